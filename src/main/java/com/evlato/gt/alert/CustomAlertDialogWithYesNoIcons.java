/*
 * Shows a confirm dialog from the custom_alert_dialog_with_icons layout, offering two buttons and
 * two image views named pdf and xls. It stores the same message, labels and listeners as the
 * yes/no dialog, and setText must be called after showing to display them. The pdf image acts like
 * the positive button and xls like the negative one, so a listener cannot tell which of its two
 * views was pressed.
 */
package com.evlato.gt.alert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.gt.R;

public class CustomAlertDialogWithYesNoIcons extends Dialog implements
        View.OnClickListener {


    private final Activity activity;
    private Button btnPositive,btnNegative;

    private String message,positiveText,negativeText;
    private TextView txtMessage;

    private OnPositiveClickListener onPositiveClickListener;
    private OnNegativeClickListener onNegativeClickListener;
    private ImageView pdf,xls;

    public CustomAlertDialogWithYesNoIcons(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CustomAlertDialogWithYesNoIcons(Activity activity, String message,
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

    /**
     * All four views are looked up after setContentView; findViewById before that point finds
     * nothing.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog_with_icons);
        btnPositive = (Button) findViewById(R.id.btnPositive);
        btnNegative = (Button) findViewById(R.id.btnNegative);
        txtMessage  = (TextView) findViewById(R.id.txtMessage);
        pdf  = (ImageView) findViewById(R.id.pdf);
        xls  = (ImageView) findViewById(R.id.xls);
        pdf.setOnClickListener(this);
        xls.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Only outside touches are blocked, so the back key still cancels the dialog without
        // calling a listener.
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View view) {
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
            // pdf shares the positive path and xls the negative path. Each callback happens before
            // dismiss, and a null listener only skips the callback.
            case R.id.pdf:
                if(onPositiveClickListener != null)
                    onPositiveClickListener.onDialogPositiveClick();
                dismiss();
                break;
            case R.id.xls:
                if(onNegativeClickListener != null)
                    onNegativeClickListener.onDialogNegativeClick();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only the message and the two button labels are set; the pdf and xls images keep what the
     * layout defines.
     */
    public void setText(){
        txtMessage.setText(message);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);
    }

}
