package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewOrganisation;
import com.galretix.presentation.fragments.MentorsFragment;
import com.galretix.presentation.presenters.OrganisationPresenter;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

/**
 * One organisation: its logo, name and description, the people in it, and a join button while
 * the organisation says the user can join. Opened with the "organisation_uuid" extra.
 */
public class OrganisationActivity extends AppCompatActivity implements IViewOrganisation {

    public static final String ORGANISATION_UUID = "organisation_uuid";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.organisation_logo)
    ImageView mLogo;

    @BindView(R.id.organisation_name)
    TextView mName;

    @BindView(R.id.organisation_description)
    TextView mDescription;

    @BindView(R.id.organisation_join_button)
    Button mJoinButton;

    private OrganisationPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    private String mOrganisationUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organisation);
        ButterKnife.bind(this);

        mDialogsDelegate = new DialogsDelegate(this);
        mOrganisationUuid = getIntent().getStringExtra(ORGANISATION_UUID);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The people of the organisation; a recreated activity keeps the fragment it had.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.organisation_mentors_container, MentorsFragment.newInstance(mOrganisationUuid, null), MentorsFragment.TAG)
                    .commit();
        }

        mPresenter = new OrganisationPresenter(this);
        mPresenter.getOrganisation(mOrganisationUuid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.wakeUp();
    }

    @Override
    protected void onPause() {
        mPresenter.sleep();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showOrganisation(Organization organization) {
        mToolbar.setTitle(organization.getName());
        mName.setText(organization.getName());
        mDescription.setText(organization.getDescription());
        mJoinButton.setVisibility(organization.getCurrentUserCanJoin() ? View.VISIBLE : View.GONE);

        Glide.with(this)
                .load(organization.getLogoUrl() != null ? organization.getLogoUrl() : "")
                .error(R.drawable.ic_organisation_placeholder)
                .placeholder(R.drawable.ic_organisation_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mLogo);
    }

    @OnClick(R.id.organisation_join_button)
    void joinOrganisation() {
        // The presenter reports only a failed join, so the button goes at once.
        mJoinButton.setVisibility(View.GONE);
        mPresenter.joinOrganization(mOrganisationUuid);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        if (!isFinishing()) {
            mDialogsDelegate.hideProgressDialog();
            mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    @Override
    public Context context() {
        return this;
    }
}
