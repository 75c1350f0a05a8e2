/*
 * Shows one card and lets the user enter an amount to add to it (mode "c") or withdraw from it
 * (any other mode, with "d" also driving the live balance preview). Once the views are bound,
 * ApiCall2 fetches the wallet balances into fuelbal. A text watcher checks each typed amount
 * against fuelbal (add) or the card's own Balance (withdraw) and drops the last typed character
 * when the limit is exceeded. Submit validates the amount, asks for confirmation and runs ApiCall.
 * On success ApiCall updates the card's Credit or Debit, posts the card on the default EventBus
 * and navigates back. The mode string from newInstance must be non-null, since initialise and the
 * callbacks call equalsIgnoreCase on it.
 */
package com.evlato.gt.Fragments.tcom.fuel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DecimalDigitsInputFilter;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.Vo.tcom.DataGetWallet;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddMoneyToCardsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddMoneyToCardsFragment extends Fragment {
    /**
     * Raw response text shared by both API callbacks; each onResponse overwrites it before
     * parsing.
     */
    private String mydata;
    private ApiList api;
    ImageView submit,CardType,bg_iv,side_img,small_car;
    TextView CardNumber, removeVehicle, VehicleName, addVehicle, avail;
    TextView moveVehicle, Balance, curr,credit_debit;
    /**
     * Spendable wallet balance derived in ApiCall2; it stays 0 until that call succeeds, so in add
     * mode any positive amount typed earlier counts as exceeding the balance.
     */
    float fuelbal;
    ProgressBar pbr;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Card being topped up or drawn from, read from the serializable argument in onCreate.
     */
    private Cards mParam1;
    /**
     * Mode code: "c" (case-insensitive) means add, anything else is treated as withdraw in titles,
     * dialogs and the success update.
     */
    private String mParam2;
    Toolbar toolbar;
    EditText amtEdittext;

    public AddMoneyToCardsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddMoneyToCardsFragment.
     */
    public static AddMoneyToCardsFragment newInstance(Cards param1, String param2) {
        // Arguments go in a Bundle so they survive recreation; onCreate reads them back with the
        // same keys.
        AddMoneyToCardsFragment fragment = new AddMoneyToCardsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null, and initialise then throws on mParam2 and
        // mParam1.
        if (getArguments() != null) {
            mParam1 = (Cards) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_money_to_cards, container, false);
        initialise(v);
        return v;
    }

    /**
     * Binds all views, fills the card details, wires the toolbar, submit button and amount
     * watcher, and finally starts the balance request, so the watcher and views exist before
     * ApiCall2's callback writes to curr and avail.
     */
    private void initialise(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        amtEdittext= v.findViewById(R.id.amtEdittext);
        submit= v.findViewById(R.id.submit);
        pbr= v.findViewById(R.id.pbr);
        CardNumber = v.findViewById(R.id.CardNumber);

        CardType = v.findViewById(R.id.CardType);

        bg_iv = v.findViewById(R.id.bg_iv);
        removeVehicle = v.findViewById(R.id.removeVehicle);
        VehicleName = v.findViewById(R.id.VehicleName);
        addVehicle = v.findViewById(R.id.addVehicle);
        small_car = v.findViewById(R.id.small_car);


        moveVehicle = v.findViewById(R.id.moveVehicle);
        side_img = v.findViewById(R.id.side_img);
        Balance = v.findViewById(R.id.Balance);
        curr = v.findViewById(R.id.curr);
        avail = v.findViewById(R.id.avail);
        credit_debit = v.findViewById(R.id.credit_debit);

        // Only "c" gives the add title; every other mode string gets the withdraw title.
        toolbar.setTitle(mParam2.equalsIgnoreCase("c")? "Add Money to Card":"Withdraw Money from Card");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity() .onBackPressed();
            }
        });

        CardNumber.setText(String.valueOf(mParam1.CardNumber));

        // A card with an empty VehicleName hides the vehicle row and its actions; otherwise the
        // add-vehicle control is hidden and the name shown.
        if (mParam1.VehicleName.length() == 0) {
            VehicleName.setVisibility(View.INVISIBLE);
            removeVehicle.setVisibility(View.GONE);
            small_car.setVisibility(View.INVISIBLE);
            moveVehicle.setVisibility(View.GONE);
            side_img.setVisibility(View.GONE);
        } else {
            addVehicle.setVisibility(View.GONE);
            side_img.setVisibility(View.VISIBLE);
            small_car.setVisibility(View.VISIBLE);
            VehicleName.setVisibility(View.VISIBLE);
            VehicleName.setText(mParam1.VehicleName);
        }

        // Clears the icon first so a card type matching none of the substrings below is left with
        // no icon; matching is case-insensitive and the first matching branch wins.
        CardType.setImageResource(0);
        if (mParam1.CardType.toLowerCase().contains("bpcl")) {
            bg_iv.setImageResource(R.drawable.gradient_bpcl);
            CardType.setImageResource(R.drawable.bpcl_ico);
        } else if (mParam1.CardType.toLowerCase().contains("iocl")) {
            bg_iv.setImageResource(R.drawable.gradient_iocl);
            CardType.setImageResource(R.drawable.iocl_ico);
        } else if (mParam1.CardType.toLowerCase().contains("hpcl")) {
            bg_iv.setImageResource(R.drawable.gradient_hpcl);
            CardType.setImageResource(R.drawable.hpcl_ico);
        } else if (mParam1.CardType.toLowerCase().contains("happay")) {
            bg_iv.setImageResource(R.drawable.gradient_happcy);
            CardType.setImageResource(R.drawable.happay_ico);
        }

        // The card's own balance, padded with spaces around the currency sign.
        Balance.setText(String.valueOf("\u0020\u0020\u20b9\u0020 " + mParam1.Balance+ "   " +"\u0020"));

        try {
            // Net card movement shown as Credit minus Debit; for example Credit 700 and Debit 200
            // display 500.
            String str= String.valueOf("\u0020\u0020\u20b9\u0020 " + (mParam1.Credit - mParam1.Debit));
            SpannableString spannable= new SpannableString(str);
            credit_debit.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verb used in the error and confirmation texts, "Add" for mode "c" and "withdraw"
                // otherwise.
                String action=mParam2.equalsIgnoreCase("c")?"Add":"withdraw";

                LogUtils.debug("hello","click   "+amtEdittext.getText()+"  "+amtEdittext.getText().length());
                // Whitespace-only input is rejected the same way as an empty field, because the
                // text is trimmed before the length check.
                if (amtEdittext.getText().toString().trim().length() == 0) {
                    amtEdittext.setError("Enter Amount To "+action);
                    return;
                }
                // A parsed value of exactly 0 (for example "0" or "0.00") is rejected before any
                // dialog appears.
                if (Float.parseFloat(amtEdittext.getText().toString().trim()) == 0) {
                    amtEdittext.setError("Amount can not be 0");
                    return;
                }
                LogUtils.debug("hello","click------------");

                // The request is only sent from the dialog's Yes button; No just closes the
                // dialog, leaving the entered amount in place.
                new AlertDialog.Builder(getActivity())
                        .setMessage("Confirm To "+action+" \u20b9 " + amtEdittext.getText().toString().trim()
                                +(mParam2.equalsIgnoreCase("c")?" In ":" From ")+mParam1.CardNumber
                        )
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                ApiCall();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });


        // Input goes through DecimalDigitsInputFilter before the watcher sees it, so the watcher
        // only parses text that filter has accepted.
        amtEdittext.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        amtEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                LogUtils.debug("amt","beforeTextChanged " + s.toString().trim());
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                LogUtils.debug("amt","hello " + s.toString().trim());
                // An unparsable or empty field leaves amtEntered at 0, so clearing the field shows
                // the full balance again.
                float amtEntered=0, bal=0;
                try {
                    amtEntered=Float.parseFloat(s.toString().trim());
                } catch (Exception ignored){}
                // Add mode measures against the wallet balance fetched by ApiCall2, not against
                // the card's Balance.
                bal= fuelbal;
                if(mParam2.equalsIgnoreCase("c")){
                    float balance= bal- amtEntered;

                    // Example: fuelbal 900, field "950" gives -50, so submit is hidden, an alert
                    // is shown and the field is cut to "95". That setText fires this watcher again
                    // with 95, giving 805, which restores submit and shows 805.
                    if (balance < 0) {
                        balance=0;
                        submit.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity()).setMessage("Not Enough Balance").show();
                        try {
                            String mobileNo = String.valueOf(amtEdittext.getText().toString());
                            if (mobileNo.length() > 0) {
                                // Removes only the last character, so a paste that overshoots by
                                // several digits is cut back one character per watcher pass, each
                                // pass re-checking the balance.
                                String text2 = mobileNo.substring(0, mobileNo.length() - 1);
                                LogUtils.debug("hello",mParam1.Balance + "  " + amtEntered + "   " + amtEdittext.getText());
                                amtEdittext.setText("" + text2);
                                amtEdittext.setSelection(text2.length()
                                );
                                // Returning here skips the avail update for the rejected value;
                                // the nested watcher call triggered by setText has already shown
                                // the balance for the shortened text.
                                return;
                            }
                        } catch (Exception e) {
                            LogUtils.debug("Exc", "" + e.getMessage());
                        }
                    }
                    else{
                        // Submit reappears as soon as the amount fits within fuelbal again.
                        submit.setVisibility(View.VISIBLE);
                    }
                    avail.setText("Avail. Bal. \n\u20b9 " + (balance));
                }
                else   if(mParam2.equalsIgnoreCase("d")){
                    // Withdraw mode limits the amount by the card's own Balance; for example
                    // Balance 500 and "600" alert and cut the field to "60".
                    if (mParam1.Balance < amtEntered) {
                        new AlertDialog.Builder(getActivity()).setMessage("Not Enough Balance to withdraw").show();
                        try {
                            String mobileNo = String.valueOf(amtEdittext.getText().toString());
                            if (mobileNo.length() > 0) {
                                String text2 = mobileNo.substring(0, mobileNo.length() - 1);
                                LogUtils.debug("hello",mParam1.Balance + "  " + amtEntered + "   " + amtEdittext.getText());
                                amtEdittext.setText("" + text2);
                                amtEdittext.setSelection(text2.length());
                            }
                        } catch (Exception e) {
                            LogUtils.debug("Exc", "" + e.getMessage());
                        }
                    }
                    // amount now in the field, 0 when it can't be parsed
                    float currentAmt = 0;
                    try {
                        currentAmt = Float.parseFloat(amtEdittext.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the wallet balance plus the amount left in the field after any
                    // trimming; for example fuelbal 900 and "60" show 960.
                    avail.setText("Would Be. Bal.\n\u20b9 " + (bal + currentAmt));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.debug("amt","beforeTextafterTextChangedChanged " + s.toString().trim());
            }
        });

        // Runs on every view creation, so returning to this fragment's view refetches the wallet
        // balance.
        ApiCall2();

    }

    /**
     * Sends the add or withdraw request with the stored credentials, the card ids, the mode code,
     * the trimmed amount, the device IP and the fixed category "fuel". The progress bar stays
     * visible until a callback hides it.
     */
    private void ApiCall() {

        pbr.setVisibility(View.VISIBLE);
        // A fresh ApiList is built for each request and kept in the api field.
        api = Apis.getRetro(getActivity()).create(ApiList.class);
        api.addmoney(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(mParam1.CardId),
                String.valueOf(mParam1.CardNumber),
                String.valueOf(mParam2),
                String.valueOf(amtEdittext.getText().toString().trim()),
                String.valueOf(Utility.getLocalIpAddress()),
                "fuel",
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    LogUtils.debug("response",   call.request().url().url()+"");
                    // The body can be read only once, so it is stored as a string first; a missing
                    // body becomes an empty string.
                    mydata = response.body() != null ? response.body().string() : "";
                    LogUtils.debug("mydata", mydata);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A non-success HTTP status only logs the message; the fragment stays open with
                // the entered amount.
                if (response.isSuccessful()) {

                    try {
                        DataGetStatus  data = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);
                         // The server reports failure by leaving success null in the first table
                         // row; its error value is then shown and nothing on the card changes.
                         if(data.Table.get(0).success ==null){

                             Utility.showAlerts(getActivity(),"Error",""+data.Table.get(0).error);
                         }
                         else {

                             // Navigates back before the card is updated and posted; the amount is
                             // still read from amtEdittext below.
                             getActivity().onBackPressed();
                             // add the amount to the card's credit or debit and post the updated card
                             Cards c = mParam1;
                             // c and mParam1 are the same object, so the Credit or Debit change is
                             // made on the card passed in as the argument.
                             if (mParam2.equalsIgnoreCase("c")) {
                                 c.Credit+= Float.parseFloat(amtEdittext.getText().toString().trim());
                             }
                             else{
                                 // Withdraw success also sets the card's Status to 8 before adding
                                 // the amount to Debit.
                                 c.Status=8;
                                 c.Debit+= Float.parseFloat(amtEdittext.getText().toString().trim());
                             }
                             // The updated card goes out on the default EventBus, where any
                             // registered subscriber for Cards receives it.
                             EventBus.getDefault().post(c);
                             Utility.showAlerts(getActivity(),"Request Raised",data.Table.get(0).success);
                         }

                     }catch (Exception e){
                        LogUtils.debug("exc",e.getMessage()+"");
                        // Any parsing or update failure also leaves this screen, so the user is
                        // never left on it after an exception here.
                        getActivity().onBackPressed();
                    }
                }

                else {
                    LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                }
                // Hides the progress bar after every onResponse path; only onFailure hides it
                // separately.
                pbr.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
                // Checks getActivity() for null, since the fragment may already be detached when
                // the network call fails.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        });

    }


    /**
     * Fetches the wallet balances for the current user and company, then fills the curr and avail
     * labels.
     */
    private void ApiCall2() {

        pbr.setVisibility(View.VISIBLE);
        Apis.getRetro(getActivity()).create(ApiList.class)
                .getbal(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))

        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reading the body can throw IOException; that skips straight to the outer
                    // catch, so the progress bar stays visible in that case.
                    mydata = response.body() != null ? response.body().string() : "";
                    try {
                        if (response.isSuccessful()) {
                            DataGetWallet data = null;
                            data = (DataGetWallet) Utility.getJsonToClassObject(mydata, DataGetWallet.class);
                            LogUtils.debug("hello balance",data.Table[0].Fuel_Bal+" "+data.Table[0].Pen_Fuel_Bal+"  "+data.Table[0].Pen_FuelCard_Bal);
                            // Spendable balance is Fuel_Bal plus Pen_Fuel_Bal minus
                            // Pen_FuelCard_Bal; for example 1000 + 200 - 300 gives 900.
                            fuelbal = (data.Table[0].Fuel_Bal+data.Table[0].Pen_Fuel_Bal-data.Table[0].Pen_FuelCard_Bal);
                            curr.setText("Curr. Bal. \n\u20b9 " + data.Table[0].Fuel_Bal);
                            // Before any typing, both modes show the same figure, labelled as
                            // available in add mode and as the resulting balance otherwise.
                            if(mParam2.equalsIgnoreCase("c")) {
                                avail.setText("Avail. Bal. \n\u20b9 " + (fuelbal));
                            }else{
                                avail.setText("Would Be. Bal.\n\u20b9 " + (fuelbal));
                            }
                        }

                        else {
                            // An unsuccessful balance response finishes the whole host activity,
                            // not just this fragment.
                            getActivity().finish();
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                        }

                    } catch (Exception e) {
                        LogUtils.debug("exc", "" + e.getMessage());
                    }

                    // Reached whenever the body was read, including after a parse exception caught
                    // above.
                    pbr.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    pbr.setVisibility(View.GONE);
                    // A failed balance request also finishes the host activity; the try block
                    // absorbs an exception if the fragment is already detached.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
