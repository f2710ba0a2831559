/*
 * Displays one session loaded by the presenter, using the id passed in the launching intent, and
 * lets the user mark it as a favourite, reserve or cancel a seat, view a QR ticket or, as an
 * admin, open a scanner. When showSession receives the session, it stores it in a field. The click
 * handlers read that field and, after each presenter call, change its favourite, reserved and
 * participant-count values locally so the screen updates at once. updateReservationStatus decides
 * which of the four cards is visible. The presenter's wakeUp, sleep and destroy calls follow the
 * activity's resume, pause and destroy.
 */
package com.galretix.presentation.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSession;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.SpeakersAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.SessionPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class SessionActivity extends AppCompatActivity implements IViewSession, OnListItemClickListener {

    /**
     * Intent extra key holding the id of the session to show; onCreate finishes the activity when
     * it is absent.
     */
    public static final String SESSION_UUID = "session_uuid";

    private SessionPresenter mPresenter;

    /**
     * Null until showSession runs; the click handlers and the card and icon updates read it and
     * change its fields in place.
     */
    private SessionResponse session;

    private SpeakersAdapter mSpeakersAdapter;

    private DialogsDelegate mDialogsDelegate;

    @BindView(R.id.image_session)
    ImageView mSessionImage;
    @BindView(R.id.place_time)
    TextView mPlaceTimeText;
    @BindView(R.id.session_name)
    TextView mSessionNameText;
    @BindView(R.id.short_description)
    TextView mShortDescriptionText;
    @BindView(R.id.long_description)
    TextView mLongDescriptionText;
    @BindView(R.id.session_favourite)
    ImageButton mFavouriteButton;
    @BindView(R.id.session_back)
    ImageButton mBackButton;
    @BindView(R.id.session_add_reservation)
    Button mAddReservationButton;
    @BindView(R.id.session_reserve_title)
    TextView mSessionReserveTitle;
    @BindView(R.id.session_reservation_text)
    TextView mSessionReservationText;
    @BindView(R.id.reserved_image)
    ImageView mReservedImage;
    @BindView(R.id.session_reservation_cancel)
    TextView mSessionReservationCancel;
    @BindView(R.id.session_full_title1)
    TextView mSessionFullTitle1;
    @BindView(R.id.session_full_title2)
    TextView mSessionFullTitle2;
    @BindView(R.id.session_full_text)
    TextView mSessionFullText;
    @BindView(R.id.session_full_layout)
    LinearLayout mSessionFullLayout;
    @BindView(R.id.background_layout)
    RelativeLayout mBackgroundLayout;
    @BindView(R.id.session_reservation_layout)
    LinearLayout mSessionReservationLayout;
    @BindView(R.id.session_reserve_layout)
    LinearLayout mSessionReserveLayout;
    @BindView(R.id.session_scan_layout)
    LinearLayout mSessionScanLayout;
    @BindView(R.id.session_scan_image)
    ImageView mSessionScanImage;
    @BindView(R.id.session_scan_text)
    TextView mSessionScanText;
    @BindView(R.id.session_speakers_title)
    TextView mSessionSpeakersTitle;
    @BindView(R.id.session_speakers_list)
    public RecyclerView mSessionSpeakersListView;

    /**
     * Reports which of the requested permissions are not yet granted, so the scanner opens only
     * once the camera is allowed.
     */
    private PermissionUtils checker;
    /**
     * When false, the next scan tap only sets this back to true and does nothing else. It is set
     * to false after a denied, empty or unmatched permission result.
     */
    private boolean requiresCheck;

    /**
     * Tags the camera request so onRequestPermissionsResult can recognise its answer; a result
     * carrying any other code is handled like a refusal.
     */
    private static final int PERMISSION_REQUEST_CODE = 1387;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, which looks up the annotated views in
        // this layout.
        setContentView(R.layout.activity_session);

        ButterKnife.bind(this);

        // The presenter gets this activity as its view, and its results come back through the
        // IViewSession methods below.
        mPresenter = new SessionPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        checker = new PermissionUtils(this);
        requiresCheck = true;

        mPlaceTimeText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));
        mSessionNameText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_bold));
        mShortDescriptionText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_light));
        mLongDescriptionText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));
        mSessionReserveTitle.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));
        mSessionReservationText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_black));
        mSessionReservationCancel.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));
        mSessionFullTitle1.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_black));
        mSessionFullTitle2.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_black));
        mSessionFullText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));
        mAddReservationButton.setTypeface(ResourcesCompat.getFont(context(), R.font.lato));
        mSessionScanText.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_black));
        mSessionSpeakersTitle.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_bold));

        mSessionReserveTitle.setText(getString(R.string.session_reserve_text_1));
        // The ticket text is two strings joined by a newline; tapping it, like tapping the
        // reserved image, opens the QR ticket.
        mSessionReservationText.setText(getString(R.string.session_reservation_ticket_1) + "\n" + getString(R.string.session_reservation_ticket_2));
        mSessionReservationCancel.setText(getString(R.string.session_reservation_cancel_button));
        mSessionFullTitle1.setText(getString(R.string.session_full_title_1));
        mSessionFullTitle2.setText(getString(R.string.session_full_title_2));
        mSessionFullText.setText(getString(R.string.session_full_text));
        mSessionSpeakersTitle.setText(getString(R.string.session_speakers_title));

        // Every card and the speakers title start hidden, so nothing shows for a session that has
        // not loaded yet; showSession and updateReservationStatus reveal the ones that apply.
        mSessionFullLayout.setVisibility(View.GONE);
        mSessionReservationLayout.setVisibility(View.GONE);
        mSessionReserveLayout.setVisibility(View.GONE);
        mSessionSpeakersTitle.setVisibility(View.GONE);
        mSessionScanLayout.setVisibility(View.GONE);

        // The adapter starts with an empty list and is refilled by updateList in showSession.
        mSpeakersAdapter = new SpeakersAdapter(this, new ArrayList<SessionResponse.Speaker>());
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mSessionSpeakersListView.setLayoutManager(manager);
        mSessionSpeakersListView.addItemDecoration(new LinearDividerDecoration(this, R.drawable.divider));
        mSessionSpeakersListView.setAdapter(mSpeakersAdapter);

        // ORs in the underline flag so the cancel text keeps its other paint flags and reads like
        // a link.
        mSessionReservationCancel.setPaintFlags(mSessionReservationCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mSpeakersAdapter.setOnListItemClickListener(this);

        // Without a session id there is nothing to load, so the activity finishes; onCreate still
        // runs to its end and attaches the listeners below.
        if(getIntent().hasExtra(SESSION_UUID)) {
            mPresenter.getSession(getIntent().getStringExtra(SESSION_UUID));
        }
        else {
            finish();
        }

        mReservedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode();
            }
        });

        mSessionReservationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode();
            }
        });

        // The scan image and scan text both go through showQrScan, so they share the camera
        // permission check.
        mSessionScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrScan();
            }
        });

        mSessionScanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrScan();
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes the session's speaker list, the same list handed to the adapter in
        // showSession; a speaker with a null or empty uuid opens nothing.
        String uuid = session.getSpeakers().get(position).getUuid();
        if(uuid != null && !uuid.isEmpty()) {
            Navigator.navigateToMentorActivity(this, uuid);
        }
    }

    @OnClick({R.id.session_favourite})
    void sessionFavourite() {
        // Pseudo users are blocked only when the allow_pseudo_session_favourite resource is false.
        // The dialog's positive button closes it and opens the user switch screen, and any other
        // button just closes it.
        if(!getResources().getBoolean(R.bool.allow_pseudo_session_favourite) && Hawk.get("galretix_user_is_pseudo", false)) {
            mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(i == DialogInterface.BUTTON_POSITIVE) {
                        mDialogsDelegate.cancelAlertDialog();
                        Navigator.navigateToSwitchUserActivity(context());
                    }
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
        else if (session != null) {
            // The presenter receives the value from before the toggle, and only then is the local
            // flag flipped. Until the session has loaded, a tap does nothing.
            mPresenter.toggleSessionFavourite(session.getIsFavourite(), session.getUuid());
            session.setIsFavourite(!session.getIsFavourite());
            // Repaints the heart from the flipped flag, so the icon changes without waiting for
            // the presenter.
            updateFavouriteIcon();
        }
    }

    /**
     * Builds the same track and time label as showSession and passes it, with the stored user uuid
     * (empty if none) and the session title, to the QR ticket screen; it reads session, so
     * showSession must have run.
     */
    void showQrCode() {
        // substring(11, 16) takes characters 11 to 15 of each time; for a value laid out as
        // yyyy-MM-ddTHH:mm:ss that is the HH:mm part, and a string shorter than 16 characters
        // throws.
        String place_time = session.getTrackName() + " " + session.getStartTime().substring(11, 16) + " - " + session.getEndTime().substring(11, 16);
        Navigator.navigateToQrCodeActivity(this, Hawk.get("galretix_user_uuid", ""), getString(R.string.qrshow_ticket_title), session.getTitle(), place_time);
    }

    /**
     * With requiresCheck true, it opens the scanner at once if the camera is granted, otherwise it
     * asks and leaves the rest to onRequestPermissionsResult. After a refusal the first tap only
     * re-arms the check, and the second tap asks again.
     */
    void showQrScan() {
        if(requiresCheck) {
            String[] permissions = {Manifest.permission.CAMERA};

            if(checker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE); // Request permission and override onRequestPermissionsResult
            }
            else { // Otherwise open camera view
                Navigator.navigateToQrScanActivity(this, session.getUuid());
            }
        }
        else {
            requiresCheck = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Stays true only if there are results and none is PERMISSION_DENIED. An interrupted
        // request comes back with no results.
        boolean allowed = grantResults.length > 0;

        // Example: results {GRANTED} keep allowed true, while {} or {GRANTED, DENIED} leave it
        // false.
        for(int res : grantResults) {
            allowed = allowed && (res != PackageManager.PERMISSION_DENIED);
        }

        // A refusal, or a result under another request code, clears requiresCheck and shows the
        // toast, so the next scan tap is swallowed.
        if(requestCode == PERMISSION_REQUEST_CODE && allowed) {
            requiresCheck = true;
            Navigator.navigateToQrScanActivity(this, session.getUuid());
        }
        else {
            requiresCheck = false;
            Toast.makeText(context(), "You need to allow camera permission to use the QR reader.", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.session_add_reservation})
    void sessionAddReservation() {
        // Same pseudo-user gate and dialog as the favourite button, here controlled by the
        // allow_pseudo_session_registration resource.
        if(!getResources().getBoolean(R.bool.allow_pseudo_session_registration) && Hawk.get("galretix_user_is_pseudo", false)) {
            mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(i == DialogInterface.BUTTON_POSITIVE) {
                        mDialogsDelegate.cancelAlertDialog();
                        Navigator.navigateToSwitchUserActivity(context());
                    }
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
        else {
            // Takes one seat locally, as cancelling frees one.
            mPresenter.addSessionReservation(session.getUuid());
            session.setIsReserved(true);
            session.setParticipantCount(session.getParticipantCount() + 1);
            // With isReserved now true, the ticket card shows unless capacity is zero or the user
            // is an admin, because those rules are checked first.
            updateReservationStatus();
        }
    }

    @OnClick({R.id.session_reservation_cancel})
    void sessionRemoveReservation() {
        // Mirrors the reserve step: presenter first, then the local flag and count. Example: with
        // 5 of 20 seats taken the count drops to 4, and the reserve title would read 16/20.
        mPresenter.removeSessionReservation(session.getUuid());
        session.setIsReserved(false);
        session.setParticipantCount(session.getParticipantCount() - 1);
        updateReservationStatus();
    }

    @OnClick({R.id.session_back})
    void sessionBack() {
        // Sends the on-screen back button through the normal back handling.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mPresenter != null) {
            // wakeUp here and sleep in onPause bracket the time the screen is in the foreground.
            mPresenter.wakeUp();
        }
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public void onPause() {
        if(mPresenter != null) {
            // sleep runs before super.onPause, and destroy before super.onDestroy, so the
            // presenter is stopped while the activity is still fully set up.
            mPresenter.sleep();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mPresenter != null) {
            mPresenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so none falls through to the superclass; only the home item
        // closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The loading, empty and error callbacks do nothing, so an empty or failed load leaves every
     * card hidden, as onCreate set them.
     */
    @Override
    public void setLoadingIndicator(boolean active){}

    @Override
    public void showEmpty() {}

    @Override
    public void showRequestError(ErrorType errorType, String title, String description){}

    @Override
    public void showSession(SessionResponse session) {
        // Stored before any view update, because updateFavouriteIcon, updateReservationStatus and
        // all the click handlers read this field.
        this.session = session;

        // Falls back to an empty string when there are no images, so the equals check below never
        // meets null.
        String imageUrl = "";

        if(session.getImages() != null && session.getImages().size() > 0) {
            imageUrl = session.getImages().get(0);
        }

        Glide.with(this)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mSessionImage);

        // Only the exact value "0" hides the background layout; any other value, including the
        // empty fallback, shows it.
        if(imageUrl.equals("0")) {
            mBackgroundLayout.setVisibility(View.GONE);
        }
        else {
            mBackgroundLayout.setVisibility(View.VISIBLE);
        }

        String place_time = session.getTrackName() + " " + session.getStartTime().substring(11, 16) + " - " + session.getEndTime().substring(11, 16);
        mPlaceTimeText.setText(place_time);
        mSessionNameText.setText(session.getTitle());
        mShortDescriptionText.setText(session.getShortDescription());
        mLongDescriptionText.setText(session.getLongDescription());

        updateFavouriteIcon();

        updateReservationStatus();

        // The speakers title is only ever made visible here and never hidden again, so a later
        // call with no speakers leaves it showing.
        if(this.session.getSpeakers() != null && this.session.getSpeakers().size() > 0) {
            mSessionSpeakersTitle.setVisibility(View.VISIBLE);
        }

        mSpeakersAdapter.updateList(this.session.getSpeakers());
    }

    /**
     * Used both for the first display and after each favourite toggle.
     */
    void updateFavouriteIcon() {
        if(session.getIsFavourite()) {
            mFavouriteButton.setImageResource(R.drawable.ic_favorite_red_500_24dp);
        }
        else {
            mFavouriteButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        }
    }

    /**
     * The first matching rule wins. Zero capacity hides every card, even for admins; admins then
     * see only the scan card; a reserved user sees the ticket; a full session, with count at or
     * above capacity, shows the full card; otherwise the reserve card shows.
     */
    void updateReservationStatus() {
        // Update cards visibility
        if(session.getParticipantCapacity() == 0) {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.GONE);
        }
        else if((Boolean) Hawk.get("galretix_user_is_admin")) {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.VISIBLE);
        }
        else if(session.getIsReserved()) {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.VISIBLE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.GONE);
        }
        else if(session.getParticipantCount() >= session.getParticipantCapacity()) {
            mSessionFullLayout.setVisibility(View.VISIBLE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.GONE);
        }
        else {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.VISIBLE);
            mSessionScanLayout.setVisibility(View.GONE);
        }

        // Update card text
        String reservationTextString = getString(R.string.session_reserve_text_1) + "\n" + getString(R.string.session_reserve_text_2) + " " +
                (session.getParticipantCapacity() - session.getParticipantCount()) + "/" + session.getParticipantCapacity();
        // The reserve title shows free seats over capacity; with capacity 20 and 5 participants it
        // ends in 15/20. It is rebuilt on every call, even while that card is hidden.
        mSessionReserveTitle.setText(reservationTextString);
    }

    @Override
    public Context context() {
        return this;
    }
}
