/*
 * Shows a yes/no AlertDialog whose message and numeric type are kept in the fragment arguments, so
 * both come back when the framework recreates the fragment. Neither button holds a listener
 * reference. Each click looks one up at that moment and hands over the dialog itself, so the
 * receiver reads getMessageBoxType to learn which question was answered. When no listener is
 * found, the click only dismisses the dialog, as AlertDialog buttons do by default.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evlato.gt.R;

/**
 * A yes/no message box. Its type tells the listener what was asked (1 = delete all messages,
 * 2 = log out). The listener is the target or parent fragment, else the activity, that
 * implements {@link NoticeDialogListener}.
 */
public class DialogMessageBox extends DialogFragment {

    /**
     * Argument keys. The two-argument constructor writes them, and getMessageBoxType and
     * onCreateDialog read them back.
     */
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_TYPE = "type";

    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogMessageBox dialog);

        void onDialogNegativeClick(DialogMessageBox dialog);
    }

    /**
     * The framework calls this no-argument constructor when it restores the fragment. The
     * arguments bundle is restored with it, so message and type survive.
     */
    public DialogMessageBox() {
    }

    /**
     * Message and type go into the arguments rather than fields, because fields would be lost on
     * recreation.
     */
    public DialogMessageBox(String message, int type) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_TYPE, type);
        setArguments(args);
    }

    public int getMessageBoxType() {
        // Falls back to 0 when no arguments exist, a value equal to neither type 1 nor type 2.
        return getArguments() == null ? 0 : getArguments().getInt(ARG_TYPE);
    }

    /**
     * Resolved fresh on each click, so a listener recreated after a configuration change is still
     * reached. A target fragment wins over the parent, and the activity is the last choice.
     * Returns null if none implements the interface.
     */
    private NoticeDialogListener listener() {
        Fragment target = getTargetFragment() != null ? getTargetFragment() : getParentFragment();
        if (target instanceof NoticeDialogListener) {
            return (NoticeDialogListener) target;
        }
        return getActivity() instanceof NoticeDialogListener ? (NoticeDialogListener) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the message is an empty string instead of null.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getArguments() == null ? "" : getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing DialogMessageBox.this lets one listener tell several message
                        // boxes apart by their type.
                        NoticeDialogListener listener = listener();
                        if (listener != null) {
                            listener.onDialogPositiveClick(DialogMessageBox.this);
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NoticeDialogListener listener = listener();
                        if (listener != null) {
                            listener.onDialogNegativeClick(DialogMessageBox.this);
                        }
                    }
                })
                .create();
    }
}
