/*
 * Shows a single-button modal message dialog built from the custom_alert_dialog layout. Text comes
 * from the constructor or from the setText calls. Pressing the button runs an optional
 * OnPositiveClickListener and then dismisses the dialog.
 */
package com.evlato.gt.alert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evlato.gt.R;

public class CustomAlertDialog extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private Button btn_ok;
    private OnPositiveClickListener listener;
    private TextView txt_dia;

    private String text;
    private String btntext;
    private Spanned text_;

    public CustomAlertDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CustomAlertDialog(Activity activity, String text) {
        super(activity);
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views exist only after this runs, which Dialog does on first show or on create().
        // setText and setTextBtnTxt therefore need the dialog shown first, because txt_dia and
        // btn_ok are null before then.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        txt_dia = (TextView) findViewById(R.id.txt_dia);
        btn_ok.setOnClickListener(this);
        txt_dia.setText(text);
        // The back key and outside touches cannot close the dialog, which leaves the button as the
        // only way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setText(String text){
        this.text = text;
        txt_dia.setText(text);
    }

    /**
     * Shows styled text directly, without storing it in the text field.
     */
    public void setText(Spanned text){
        txt_dia.setText(text);
    }
    public void setTextBtnTxt(String text,String btntext){
        this.text = text;
        this.btntext = btntext;
        txt_dia.setText(text);
        btn_ok.setText(btntext);
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The listener runs before dismiss, so it still sees the dialog showing.
                if(listener != null){
                    listener.onDialogPositiveClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
