/*
 * Shows a fuel wallet screen. initialise binds and wires the views, then onViewCreated runs
 * ApiCall, which fills the three amount views and may trigger CallTutorialApi. CallTutorialApi
 * shows a tutorial dialog and records a "popup1" preference so later non-empty wallets skip it.
 * Tiles and buttons either swap in other fragments through Utility.replaceFragment on
 * TcomActivity.FM, or start CallNumbersApi or BulkLoadFastWork, which fetch data and then open a
 * call dialog or a card list. All network work uses asynchronous Retrofit calls that share the
 * mydata field and toggle pbr, so views must be bound before any call starts.
 */
package com.evlato.gt.Fragments.tcom.fuel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.DialogFragments.RequestCardsFragment;
import com.evlato.gt.Fragments.DialogFragments.TcomTutorialListFragment;
import com.evlato.gt.Fragments.tcom.earnings.EarningsFragment;
import com.evlato.gt.Fragments.tcom.notification.tcom_notification_list;
import com.evlato.gt.Fragments.tcom.spend.SpendCardsFragment;
import com.evlato.gt.Fragments.tcom.wallet.FuelTransactionFragment;
import com.evlato.gt.Fragments.tcom.wallet.RaiseTransactionFragment;
import com.evlato.gt.Fragments.tcom.wallet.WalletTransactionsFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.CustomTypefaceSpan;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DataGetCards;
import com.evlato.gt.Vo.tcom.DataGetNumbers;
import com.evlato.gt.Vo.tcom.DataGetWallet;
import com.evlato.gt.Vo.tcom.DataTutorialCards;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class FuelFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate; the two must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    /**
     * Set only by BulkLoadFastWork after a successful card response. If reading or parsing the
     * body throws, it keeps whatever an earlier call stored, and the card loop then reads that
     * older value.
     */
    DataGetCards dataGetCards;
    private String mParam2;
    private LinearLayout one, two, three, four, five;
    /**
     * Rebuilt after each successful balance load: an amount line in a custom font followed by a
     * smaller, colored footer.
     */
    private Spannable[] listofcashback;
    private TextView money, cashback_money;
    /**
     * Raw text of the most recent response body. Every callback overwrites it, so it is only
     * meaningful inside the callback that just set it. If reading a body throws, it still holds
     * the previous call's text.
     */
    private String mydata;
    private TextView pen_money;
    Response response;
    LinearLayout support;
    private DataTutorialCards dataTutorialCards;
    /**
     * Shown when a request starts and hidden in its callbacks. Bound in initialise, so no request
     * may run before that.
     */
    ProgressBar pbr;
    private ImageView fuel_prices;
    private ImageView more;
    public FuelFragment() {
    }

    /**
     * Packs both strings into the fragment arguments so they survive re-creation and reach
     * onCreate.
     */
    public static FuelFragment newInstance(String param1, String param2) {
        FuelFragment fragment = new FuelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so a keyboard left open elsewhere is closed
        // whenever this screen comes back.
        utils.HideTheKeyboard(getActivity());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        response = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fuel, container, false);
        utils.HideTheKeyboard(getActivity());
        // Views must be bound here before onViewCreated starts ApiCall, because its callbacks
        // write to pbr and the amount TextViews.
        initialise(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs each time the view is created, so the balances are fetched anew whenever this
        // fragment's view is rebuilt.
        ApiCall();
    }

    /**
     * Fetches wallet balances with the stored credentials and IDs. It fills money, pen_money and
     * cashback_money, decides whether to request the tutorial, and builds listofcashback. A
     * non-successful response or a network failure closes the host activity.
     */
    private void ApiCall() {

        pbr.setVisibility(View.VISIBLE);

        Apis.getRetro(getActivity()).create(ApiList.class).getbal(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                LogUtils.debug("response " + response.isSuccessful(), "" + call.request().url().url().toString());

                try {
                    if (response.isSuccessful()) {
                        // string() consumes the body, so it is read once into mydata and parsed
                        // from there.
                        mydata = response.body().string();
                        DataGetWallet dataGetWallet = (DataGetWallet) Utility.getJsonToClassObject(mydata, DataGetWallet.class);

                        // Only the first Table row is used. An empty Table throws here; the catch
                        // below logs it and the rest of this block is skipped, but the progress
                        // bar is still hidden afterwards.
                        money.setText("\u20B9  " + dataGetWallet.Table[0].Fuel_Bal);
                        pen_money.setText( "\u20B9 " + dataGetWallet.Table[0].Pen_Fuel_Bal);
                        cashback_money.setText("\u20B9 " + dataGetWallet.Table[0].CashbackAmount);


                        // Show the tutorial for an empty wallet, or when it has not been shown yet
                        if (dataGetWallet.Table[0].Fuel_Bal == 0.0f && dataGetWallet.Table[0].Pen_Fuel_Bal == 0.0f && dataGetWallet.Table[0].CashbackAmount == 0.0f) {
                            checkandApicall();
                        } else {
                            // Any stored value other than "data", ignoring case, means the
                            // tutorial has not been recorded as shown; CallTutorialApi writes
                            // "data" once it handles a successful reply.
                            String name = Utility.getDefaultString(getActivity(), "popup1");
                            if (!name.equalsIgnoreCase("data")) {
                                checkandApicall();
                            }
                        }

                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fake_receipt.ttf");
                        Spannable str = new SpannableString("Cashback earned for last month\n\t\u20B9 " + dataGetWallet.Table[0].CashbackAmount);
                        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", tf);
                        // Offset 34 is where the amount starts: "Cashback earned for last month"
                        // is 30 characters, then newline, tab, currency sign and space take it to
                        // 34. For example, with amount 12.5 the font covers only "12.5".
                        str.setSpan(typefaceSpan, 34, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        Spannable footer = new SpannableString("Note : Cashback is processed on 7th of every month.");
                        // Scales the whole footer to 80% of the normal text size; the next span
                        // colors the same range.
                        footer.setSpan(new RelativeSizeSpan(0.8f), 0, footer.length(), 0);
                        footer.setSpan(new ForegroundColorSpan(Color.parseColor("#3498db")), 0, footer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        listofcashback = new Spannable[]{str, footer};

                    } else {
                        // A non-2xx reply closes the whole host activity rather than showing an
                        // error on this screen.
                        getActivity().finish();
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                    }
                } catch (Exception e) {
                    // If logging itself throws, the return skips hiding the progress bar, which
                    // then stays visible.
                    try {
                        LogUtils.debug("exc", "" + e.getMessage());
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        return;
                    }
                }
                try {
                    pbr.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    pbr.setVisibility(View.GONE);
                    // A network failure also closes the host activity. The try covers errors from
                    // the view or the activity reference.
                    getActivity().finish();
                } catch (Exception e) {
                    LogUtils.debug("exc", "" + e.getMessage());
                }
            }
        });

    }

    /**
     * Single entry point for the tutorial request, used by both branches of the wallet check in
     * ApiCall.
     */
    private void checkandApicall() {

        CallTutorialApi();

    }

    /**
     * Requests tutorial cards for the "Fuel" category. It does not touch pbr, so it runs without a
     * visible spinner alongside the balance load.
     */
    private void CallTutorialApi() {

        Apis.getRetro(getActivity()).create(ApiList.class).getmsg(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), "Fuel", String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    LogUtils.debug("response", "" + call.request().url().url());
                    // For a non-2xx reply Retrofit's body() is null, so this throws and is caught.
                    // mydata then keeps its old text, and the isSuccessful check below ignores it.
                    mydata = response.body().string();
                    LogUtils.debug("mydata", mydata);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {
                    try {
                        // Bodies of 10 characters or fewer show no dialog, yet the flag below is
                        // still set, so the tutorial is not requested again for non-empty wallets.
                        if (mydata.length() > 10) {
                            TcomTutorialListFragment.newInstance(((DataTutorialCards) Utility.getJsonToClassObject(mydata, DataTutorialCards.class)).Table, 0).show(getChildFragmentManager(), TcomTutorialListFragment.class.getName());
                        }
                        // Reached only if parsing and showing did not throw. After a failure the
                        // flag stays unset and the next balance load asks again.
                        Utility.setDefaultString(getActivity(), "popup1", "data");

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }

            // Failures are ignored. The "popup1" flag stays unset, so the next load retries.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Fetches support phone numbers and lists them as "Department : Number" rows. Picking a row
     * places a call to that entry's number.
     */
    private void CallNumbersApi() {
        pbr.setVisibility(View.VISIBLE);
        Apis.getRetro(getActivity()).create(ApiList.class).numbers(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
                try {
                    // The spinner is hidden before parsing. If the list is empty or parsing fails,
                    // nothing further is shown.
                    pbr.setVisibility(View.GONE);
                    LogUtils.debug("response", "" + call.request().url().url());
                    mydata = response.body().string();
                    LogUtils.debug("mydata", mydata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {

                    try {
                        final DataGetNumbers dataGetWallet = (DataGetNumbers) Utility.getJsonToClassObject(mydata, DataGetNumbers.class);

                        ArrayList<String> nums = new ArrayList<>();
                        if (dataGetWallet != null && dataGetWallet.Table.size() > 0) {
                            for (DataGetNumbers.SupportNumbers data : dataGetWallet.Table) {
                                LogUtils.debug("" + data.Department, " : " + data.Number);
                                // Rows are added in Table order, so the dialog's `which` index
                                // maps directly back to Table.get(which) in the click handler.
                                nums.add(data.Department + " : " + data.Number);
                            }

                            ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, android.R.id.text1, nums);
                            final AlertDialog builder = new AlertDialog.Builder(getActivity())
                                    .setTitle("Call us at")
                                    .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataGetWallet.Table.get(which).Number));
                                            try {
                                                getActivity().startActivity(callIntent);
                                            } catch (SecurityException e) {
                                                // ACTION_CALL needs the CALL_PHONE permission and
                                                // throws SecurityException without it. The dialer
                                                // opens instead with the same tel: number filled in.
                                                getActivity().startActivity(new Intent(Intent.ACTION_DIAL, callIntent.getData()));
                                            }
                                        }
                                    }).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds views and attaches every click handler. It also starts a one-time pulse animation on
     * the cashback view each time the view is inflated.
     */
    private void initialise(View v) {
        one = (LinearLayout) v.findViewById(R.id.one);
        two = (LinearLayout) v.findViewById(R.id.two);
        three = (LinearLayout) v.findViewById(R.id.three);
        four = (LinearLayout) v.findViewById(R.id.four);
        five = (LinearLayout) v.findViewById(R.id.five);
        money = (TextView) v.findViewById(R.id.money);
        pen_money = (TextView) v.findViewById(R.id.pen_money);
        cashback_money = (TextView) v.findViewById(R.id.cashback_money);
        fuel_prices = v.findViewById(R.id.fuel_prices);


        pbr = (ProgressBar) v.findViewById(R.id.pbr);

        support = v.findViewById(R.id.support);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request; nothing prevents several overlapping dialogs from
                // repeated taps.
                CallNumbersApi();

            }
        });
            more=v.findViewById(R.id.more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // Menu rows are matched by position in the handler below, so the order of this
                // array must stay in step with the which == 0, 1, 2 branches.
                ArrayAdapter arrayAdapter=new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, new String[]{"Notifications","Download User-manual","Order More Cards"});
                final AlertDialog alertDialog=new AlertDialog.Builder(getActivity())
                        .setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                       if(which==0){
                           Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, new tcom_notification_list(), FuelCardsListFragment.class.getName(), true);

                       }      else if(which==1) {
                           Intent intent = new Intent(Intent.ACTION_VIEW,
                                   Uri.parse("http://docs.example/usrmanual/usr_v1.pdf"));
                           startActivity(intent);

                       }
                         else if(which==2){
                                // Shown on the activity's fragment manager rather than this
                                // fragment's child manager, unlike the tutorial dialog.
                                RequestCardsFragment.newInstance("",0).show(getActivity().getSupportFragmentManager(), FuelTransactionFragment.class.getName());
                            }


                            }
                        }).show();
                }
            });
        final ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(v.findViewById(R.id.cashback), "scaleX", 1.0f, 1.1f);
        // Two repeats in REVERSE mode run three passes: up to 1.1, back to 1.0, up again. The view
        // therefore ends at scale 1.1.
        scaleAnimation.setRepeatCount(2);
        scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);

        final ObjectAnimator scaleAnimation1 = ObjectAnimator.ofFloat(v.findViewById(R.id.cashback), "scaleY", 1.0f, 1.1f);
        scaleAnimation1.setRepeatCount(2);
        scaleAnimation1.setRepeatMode(ValueAnimator.REVERSE);


        final AnimatorSet animatorSet = new AnimatorSet();
        // An AnimatorSet duration applies to each child, so every pass takes 500 ms and the whole
        // pulse lasts about 1500 ms.
        animatorSet.setDuration(500);
        animatorSet.play(scaleAnimation).with(scaleAnimation1);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.start();


        v.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the full balance load, so an empty wallet requests the tutorial again on
                // each refresh.
                ApiCall();
            }
        });
        try{
                v.findViewById(R.id.cashback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        }catch(Exception e){
            e.printStackTrace();
        }
        v.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The floating button and its label (below) open the same card list.
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelCardsListFragment.newInstance("", ""), FuelCardsListFragment.class.getName(), true);

            }
        });
        v.findViewById(R.id.fab_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelCardsListFragment.newInstance("", ""), FuelCardsListFragment.class.getName(), true);

            }
        });
        v.findViewById(R.id.one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, EarningsFragment.newInstance("", ""), EarningsFragment.class.getName(), true);
            }
        });
        v.findViewById(R.id.two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, RaiseTransactionFragment.newInstance("", ""), RaiseTransactionFragment.class.getName(), true);

            }
        });
        v.findViewById(R.id.three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tiles, this one fetches cards first and only navigates once the
                // response arrives.
                BulkLoadFastWork();

            }
        });
        v.findViewById(R.id.four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as the first argument, where most other tiles pass an empty string.
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, FuelHistoryFragment.newInstance(null, ""), FuelHistoryFragment.class.getName(), true);

            }
        });
        v.findViewById(R.id.five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, WalletTransactionsFragment.newInstance("main", ""), WalletTransactionsFragment.class.getName(), true);

            }
        });
        v.findViewById(R.id.six).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, SpendCardsFragment.newInstance(null, ""), SpendCardsFragment.class.getName(), true);
            }
        });
        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        fuel_prices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, new tcom_notification_list(), FuelCardsListFragment.class.getName(), true);

            }
        });

    }

    /**
     * Fetches "FUEL" cards, keeps only those whose CardType contains the fixed marker, and opens
     * TcomBulkLoadCardsFragment with them. A failed request just hides the spinner.
     */
    private void BulkLoadFastWork() {
        pbr.setVisibility(View.VISIBLE);
        Apis.getRetro(getActivity()).create(ApiList.class).fetchcardinfo(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()), String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())), "FUEL", String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    // The body is read before the success check. On a non-2xx reply body() is
                    // null, so this throws and is caught, and the later isSuccessful checks skip
                    // the loop and navigation.
                    mydata = response.body().string();
                    if (response.isSuccessful()) {
                        dataGetCards = (DataGetCards) Utility.getJsonToClassObject(mydata, DataGetCards.class);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                ArrayList<Cards> cardsArrayList = new ArrayList<>();
                try {
                    if (response.isSuccessful()) {
                        for (Cards item :
                                dataGetCards.Table) {

                            // Cards with a null CardType are skipped. For example, five cards of
                            // which two match give a list of two.
                            if (item.CardType != null && item.CardType.contains("BPCL")) {
                                cardsArrayList.add(item);
                            }


                        }
                    }
                    if (response.isSuccessful()) {
                        try {
                            // The list can be empty when nothing matches; the fragment is still
                            // opened.
                            Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, TcomBulkLoadCardsFragment.newInstance(cardsArrayList, ""), TcomBulkLoadCardsFragment.class.getName(), true);
                        } catch (Exception e) {
                            LogUtils.debug("exc", "" + e.getMessage());
                        }
                    } else {
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                    }
                    // This runs only if nothing above in this try throws. Any exception from the
                    // loop jumps to the catch, which also hides the progress bar.
                    pbr.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    pbr.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure no message is shown and the screen stays as it was.
                pbr.setVisibility(View.GONE);

            }
        });
    }

}
