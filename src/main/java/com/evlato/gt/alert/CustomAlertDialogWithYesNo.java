/*
 * Shows a two-button confirm dialog from the custom_alert_dialog_with_yes_no layout. The full
 * constructor stores the message, both button labels and both listeners. onCreate only finds the
 * views and wires the clicks, so setText must be called after the dialog is shown to put the
 * stored strings on screen. Each button calls its listener, if one is set, and then dismisses the
 * dialog.
 */
package com.evlato.gt.alert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evlato.gt.R;

public class CustomAlertDialogWithYesNo extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private Button btnPositive,btnNegative;

    private String message,positiveText,negativeText;
    private TextView txtMessage;

    private OnPositiveClickListener onPositiveClickListener;
    private OnNegativeClickListener onNegativeClickListener;

    public CustomAlertDialogWithYesNo(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CustomAlertDialogWithYesNo(Activity activity, String message,
                                      String positiveText, String negativeText,
                                      OnPositiveClickListener onPositiveClickListener,
                                      OnNegativeClickListener onNegativeClickListener) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.onPositiveClickListener = onPositiveClickListener;
        this.onNegativeClickListener = onNegativeClickListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog_with_yes_no);
        btnPositive = (Button) findViewById(R.id.btnPositive);
        btnNegative = (Button) findViewById(R.id.btnNegative);
        txtMessage  = (TextView) findViewById(R.id.txtMessage);

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setCancelable is not called here, so the back key still cancels the dialog without
        // calling either listener.
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View view) {
        // Each button calls only its own listener. A null listener just skips the callback, and
        // the dialog still closes.
        switch (view.getId()){
            case R.id.btnNegative:
                if(onNegativeClickListener != null)
                    onNegativeClickListener.onDialogNegativeClick();
                dismiss();
                break;
            case R.id.btnPositive:
                if(onPositiveClickListener != null)
                    onPositiveClickListener.onDialogPositiveClick();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the constructor's strings into the views. With the one-argument constructor all three
     * strings are null, so the views show no text.
     */
    public void setText(){
        txtMessage.setText(message);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);
    }

}
