/*
 * Runs a Razorpay checkout as soon as the screen is created and sends the user back to the
 * dashboard with the result. onCreate preloads the Checkout resources and calls startPayment,
 * which builds the options JSON from the stored order id and amount and opens the payment sheet
 * with this activity as the result listener. Razorpay then calls onPaymentSuccess or
 * onPaymentError. Each shows a CustomAlertDialog whose positive button starts
 * DashBoardHomeActivity and finishes this one, and Back does the same without waiting for a
 * result. PaymentStatusDialog builds a separate success or failure icon dialog from a boolean.
 */
package com.evlato.gt.razorPayment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.evlato.gt.Activities.DashBoardHomeActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.alert.CustomAlertDialog;
import com.evlato.gt.alert.OnPositiveClickListener;

import org.json.JSONObject;

public class CheckOutActivity extends AppCompatActivity implements PaymentResultListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay);

        // Preloading before startPayment lets the Checkout resources load ahead of open(), so the
        // payment sheet can appear sooner.
        Checkout.preload(getApplicationContext());
        startPayment(Utility.getorderid(CheckOutActivity.this));
    }

    public void startPayment(String orderid) {
        final Checkout co = new Checkout();

        // Razorpay takes the amount in the smallest currency unit, so the stored rupee string is
        // multiplied by 100: "250" becomes 25000.0. The parse sits outside the try block, so a
        // non-numeric or null amount throws from here instead of reaching the toast below.
        float amount = Float.valueOf(Utility.getpaymentAmount(CheckOutActivity.this)) * 100;

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Locate");
            options.put("description", "Activation Charges");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("order_id", Utility.getorderid(CheckOutActivity.this));

            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");

            options.put("prefill", preFill);

            // This method object turns card, wallet and EMI on and turns netbanking and UPI off in
            // the checkout sheet.
            JSONObject paymentOptions = new JSONObject();
            paymentOptions.put("netbanking", false);
            paymentOptions.put("card", true);
            paymentOptions.put("wallet", true);
            paymentOptions.put("emi", true);
            paymentOptions.put("upi", false);
            options.put("method", paymentOptions);
            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
            co.setImage(R.drawable.appicon);
            // open() only shows the checkout UI; the outcome arrives later through the
            // PaymentResultListener callbacks below, not as a return value.
            co.open(CheckOutActivity.this, options);

        } catch (Exception e) {
            // A JSONException while building the options, or an exception thrown by open(),
            // becomes a short toast and the activity stays on screen.
            Toast.makeText(CheckOutActivity.this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {

        try {
            // The dialog is shown before its text and listener are set; the payment id is used
            // only for this message and the log line.
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.show();
            dialog.setText("Payment Successfully" + "\n" + "Your Payment id :" + razorpayPaymentID);
            dialog.setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onDialogPositiveClick() {
                    dialog.dismiss();
                    // Finishing after starting the dashboard takes the checkout screen off the
                    // back stack, so Back from the dashboard does not reopen the payment.
                    startActivity(new Intent(CheckOutActivity.this, DashBoardHomeActivity.class));
                    finish();
                }
            });
            Log.e("Response RazorPay", razorpayPaymentID);

        } catch (Exception exception) {
            Log.e("ex", "Exception in onPaymentSuccess", exception);
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.show();
            // The raw response string is shown as the dialog text and the error code is only
            // logged; success and failure lead to the same dashboard navigation.
            dialog.setText(response);
            dialog.setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onDialogPositiveClick() {
                    dialog.dismiss();
                    startActivity(new Intent(CheckOutActivity.this, DashBoardHomeActivity.class));
                    finish();
                }
            });
            Log.e("payment  a", "Payment failed: " + code + " " + response);
        } catch (Exception e) {
            Log.e("payment error", "Exception in onPaymentError", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by opening a fresh dashboard and closing this screen, instead of
        // returning to the previous one.
        startActivity(new Intent(CheckOutActivity.this, DashBoardHomeActivity.class));
        finish();
    }

    /**
     * The dialog cannot be cancelled by Back or by tapping outside; tapping the icon is the only
     * dismissal set here. A true status picks the success drawable and false the failure one, and
     * a null status throws when it is unboxed.
     */
    public void PaymentStatusDialog(Boolean status) {
        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        alertDialogbuilder.setCancelable(false);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View dialogView;
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            dialogView = layoutInflater.inflate(R.layout.view_dialog_fasttag_payment, null);
        } else {
            dialogView = layoutInflater.inflate(R.layout.view_dialog_fasttag_payment, null);
        }

        alertDialogbuilder.setView(dialogView);
        ImageView iv_icon = dialogView.findViewById(R.id.iv_logo);
        if (status) {
            iv_icon.setImageResource(R.drawable.ic_success_pay_fastag);
        } else {
            iv_icon.setImageResource(R.drawable.ic_fail_pay_fastag);
        }

        final AlertDialog alertDialog = alertDialogbuilder.create();
        alertDialog.show();
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }
}
