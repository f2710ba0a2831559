/*
 * Lets a mentor pick an online or offline status. newInstance hands the caller's click listener
 * straight to the fragment rather than through arguments, so an instance rebuilt by the system has
 * none and closes itself in onCreate. Otherwise onCreateDialog binds the layout and wires the
 * set-online button. It shows and wires the set-offline button only when the current status is
 * online. Each status button passes its view id to the listener and then cancels the dialog
 * through DialogsDelegate, which also builds the dialog.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.presentation.adapters.OnCustomViewClickListener;
import com.galretix.utils.dialogs.DialogsDelegate;

public class MentorOnlineDialogFragment extends DialogFragment {

    private static final String TAG = MentorOnlineDialogFragment.class.getSimpleName();
    /**
     * Argument key for the current status; onCreateDialog reads it with a default of false.
     */
    public static final String IS_ONLINE = "isOnline";

    @BindView(R.id.set_online) Button setOnlineButton;
    @BindView(R.id.set_offline) Button setOfflineButton;

    /**
     * Held only in this field and not in the Bundle, so it does not survive the fragment being
     * recreated.
     */
    private OnCustomViewClickListener mOnClickListener;
    private DialogsDelegate mDelegate;

    /**
     * The listener is set before show, so onCreate sees it as non-null for a fresh dialog.
     */
    public static void newInstance(final FragmentManager fragmentManager, OnCustomViewClickListener onCustomViewClickListener, boolean isOnline) {
        MentorOnlineDialogFragment mentorOnlineDialogFragment = new MentorOnlineDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ONLINE, isOnline);
        mentorOnlineDialogFragment.setArguments(bundle);
        mentorOnlineDialogFragment.setCancelable(true);
        mentorOnlineDialogFragment.setDialogClickListener(onCustomViewClickListener);
        mentorOnlineDialogFragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Recreated by the system (after a rotation) the dialog has no listener, so it closes; the
        // status button opens it again.
        if (mOnClickListener == null) {
            // With showsDialog off no dialog is built, so onCreateDialog, whose buttons call the
            // listener, is not reached for this instance.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // One delegate per dialog; all three click paths close the dialog through its
        // cancelAlertDialog.
        mDelegate = new DialogsDelegate(getActivity());
        boolean isOnline = getArguments().getBoolean(IS_ONLINE, false);

        View customDialog = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mentor_online, null);
        ButterKnife.bind(this, customDialog);

        // The view id lets the listener tell set_online apart from set_offline.
        setOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onItemClick(view.getId());
                mDelegate.cancelAlertDialog();
            }
        });

        // When offline, the set-offline button keeps the visibility the layout gives it and has no
        // listener.
        if (isOnline){
            setOfflineButton.setVisibility(View.VISIBLE);
            setOfflineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickListener.onItemClick(view.getId());
                    mDelegate.cancelAlertDialog();
                }
            });
        }

        // The dialog is built by the delegate with the status title, the custom view and the
        // platform Cancel and OK labels; the listener passed here only cancels.
        return mDelegate.showCustomDialog(getString(R.string.status_title), customDialog, getString(android.R.string.cancel), getString(android.R.string.ok), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDelegate.cancelAlertDialog();
            }
        });
    }

    /**
     * Called from newInstance before show; onCreate depends on it having run.
     */
    protected void setDialogClickListener(OnCustomViewClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
