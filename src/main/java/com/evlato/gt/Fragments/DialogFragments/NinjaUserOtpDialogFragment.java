/*
 * Shows a one-field code entry dialog and reports its resend and verify actions to the hosting
 * activity through the SubmitNinja callback. onAttach binds the activity as that callback,
 * onCreateView styles the dialog window, and initialise wires the buttons. The activity must
 * therefore implement SubmitNinja before the dialog is attached.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evlato.gt.R;

public class NinjaUserOtpDialogFragment extends DialogFragment {
    private SubmitNinja listener;
    private Context context;
    private TextView resend, emptyOtp;
    private Button verify;
    private EditText otp;

    public NinjaUserOtpDialogFragment() {

        // Required empty public constructor
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }


    /**
     * The callback receives an action name and a value: "resend" with "-1", or "verify" with the
     * entered code.
     */
    public interface SubmitNinja {
        void OnclickDialog(String name, String otp);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SubmitNinja fails here, at attach time, with a
            // ClassCastException naming the activity rather than later on a click.
            this.listener = (SubmitNinja) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OTPDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.otp_alert_dialog, container, false);
        // The no-title feature has to be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getDialog().getWindow();
        // The not-touch-modal flag lets touches outside the dialog's bounds reach the windows
        // behind it instead of being consumed by the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // dont dim the background
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initialise(view);
        return view;
    }


    private void initialise(final View v) {

        resend = (TextView) v.findViewById(R.id.resend);
        verify = (Button) v.findViewById(R.id.verify);
        otp = (EditText) v.findViewById(R.id.otp);
        emptyOtp = (TextView) v.findViewById(R.id.otp_empty);

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnclickDialog("resend", "-1");
            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is compared without trimming, so only a completely empty field
                // shows the warning and withholds the callback.
                if (otp.getText().toString().equals("")) {
                    emptyOtp.setVisibility(View.VISIBLE);
                } else {
                    emptyOtp.setVisibility(View.GONE);
                    listener.OnclickDialog("verify", otp.getText().toString());
                }
            }
        });

    }


}
