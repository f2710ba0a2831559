/*
 * Base fragment for screens that show a refreshable list, implementing the view callbacks that
 * presenters call. It inflates one layout holding a swipe-refresh container, a RecyclerView and a
 * no-data view; the binding class fills these fields. Subclasses drive their requests with the
 * public paging fields. Most callbacks first check isAdded, so results that arrive after the
 * fragment is detached leave its views alone.
 */
package com.galretix.presentation.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

public class BaseListFragment extends Fragment implements BaseView {

    @BindView(R.id.refresh_layout_items)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view_items_list)
    public RecyclerView mRecyclerView;

    @BindView(R.id.no_data_screen_view)
    public NoDataScreenView mNoDataScreenView;

    @BindDrawable(R.drawable.ic_no_favorites_image)
    Drawable mNoFavoritesDrawable;

    public DialogsDelegate mDialogsDelegate;
    public boolean shouldGetNextPage;
    /**
     * Paging defaults: sort 0, 20 items per page, and pages counted from 1.
     */
    public int mSort = 0;
    public int mLimit = 20;
    public int mPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mentors, container, false);
    }

    public void setupSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccentYellow,
                R.color.colorPrimary);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(getActivity());
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // isAdded guards against callbacks that arrive after the fragment has left its activity.
        if (isAdded())
            mSwipeRefreshLayout.setRefreshing(active);
    }

    @Override
    public void showEmpty() {
        if (isAdded()) {
            mNoDataScreenView.setVisibility(View.VISIBLE);
            // The empty state always uses the no-favorites image and hides the list.
            mNoDataScreenView.setImage(mNoFavoritesDrawable);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRequestError(ErrorType errorType, String code, String message) {
        // Nothing is shown when the fragment is detached, when the activity is finishing, or when
        // mDialogsDelegate is unset.
        if (!isAdded() || getActivity().isFinishing())
            return;
        if (mDialogsDelegate != null) {
            mDialogsDelegate.showError(code, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The dialog's button cancels the dialog, then tells the delegate to drop its
                    // alert.
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    @Override
    public Context context() {
        // Returns the application context, or null when the fragment is not attached, so callers
        // must handle null.
        if (isAdded()) {
            return getActivity().getApplicationContext();
        } else {
            return null;
        }
    }
}
