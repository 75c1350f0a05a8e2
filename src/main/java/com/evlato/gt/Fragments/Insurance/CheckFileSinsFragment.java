/*
 * Shows the user's filed insurance requests as a list and sends a tapped row to its next step
 * according to its status. On view creation, and again on each swipe-to-refresh, it fetches the
 * list with the stored credentials and ids, parses it into CheckFiledInsuranceModelNew rows and
 * hands them to a CheckFilesSinsAdapter, which reports taps back through callback. The callback
 * shows a toast, opens the quotes or form screen, or asks for a payment mode. A payment choice
 * posts a status change and, on success, opens the payment link or the proof upload screen. The
 * chosen mode and the parsed insurance details sit in fields that the dialog writes and the
 * status-change response reads.
 */
package com.evlato.gt.Fragments.Insurance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evlato.gt.Adapter.CheckFilesSinsAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.InsuranceQuoteListInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.insuranceModels.QuotesModel;
import com.evlato.gt.Vo.tcom.AwsImagesContainer;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckFileSinsFragment extends Fragment implements InsuranceQuoteListInterface {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ProgressDialog progressBar;

    private RecyclerView rv;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeToRefresh;
    private ApiList api;
    private Call<ResponseBody> apiList;
    private String data;

    /**
     * Parsed from the tapped row's details in callback. The payment dialog writes the chosen
     * method into it, and the status-change success path reads its payment link, so it must be set
     * before either of them runs.
     */
    private AwsImagesContainer awsImagesContainer;
    private QuotesModel quotesModel;
    private ArrayList<QuotesModel> quotearrayList;
    private ProgressBar pbr;
    private TextView tvNoDataFound;

    /**
     * Index order matters: the dialog's click index 0 is handled as link payment and 1 as bank
     * transfer.
     */
    private CharSequence[] paymentMode = {"Through Link", "Bank Transfer"};

    /**
     * Written by the payment-mode dialog and read when the status change succeeds, to choose the
     * next screen. While it holds any value other than "link" or "bank", neither screen opens.
     */
    private String strPaymentMode = "";
    /**
     * Replaced wholesale by each successful fetch; new rows are never merged into the old list.
     */
    private List<CheckFiledInsuranceModelNew.Table> arrayList = new ArrayList<>();
    /**
     * Holds the status code picked in the payment dialog; empty until a mode is chosen.
     */
    private String strStatus = "";

    public CheckFileSinsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle so they survive fragment re-creation;
     * onCreate reads them back.
     */
    public static CheckFileSinsFragment newInstance(String param1, String param2) {
        CheckFileSinsFragment fragment = new CheckFileSinsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_check_file_sins, container, false);
        // Order matters: views must be looked up before the toolbar and refresh listener use them,
        // and initializations must create api before the first fetch uses it.
        getIds(mView);
        setUpToolBar();
        handleListeners();
        initializations();
        getCheckFiledInsApiCall();
        return mView;
    }

    private void getIds(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv_check_list);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        tvNoDataFound = (TextView) view.findViewById(R.id.tv_no_data);
    }

    private void setUpToolBar() {
        toolbar.setTitle(R.string.My_Insurance);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initializations() {
        // Builds the Retrofit service once per view creation; every request in this fragment goes
        // through it.
        api = Apis.getRetro(getActivity()).create(ApiList.class);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the same fetch, which replaces both the list and the adapter.
                getCheckFiledInsApiCall();
            }
        });
        swipeToRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_purple);

    }

    private void handleListeners() {

    }

    /**
     * Builds a fresh layout manager and adapter on every call rather than updating the old ones.
     * Passing this fragment as the InsuranceQuoteListInterface lets the adapter report row taps to
     * callback.
     */
    public void setAdapter(List<CheckFiledInsuranceModelNew.Table> arrayList) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        CheckFilesSinsAdapter adapter = new CheckFilesSinsAdapter(getActivity(), arrayList, this);
        rv.setAdapter(adapter);

    }




    private void getCheckFiledInsApiCall() {
        // Shows the spinner for the first load as well as for pulls; each response branch below
        // turns it off again.
        swipeToRefresh.setRefreshing(true);
        // Sends the stored user name and password, plus the numeric user, company and provider ids
        // converted to strings.
        api.getCheckFileSins(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {

                            try {
                                // string() reads the whole body at once; if reading fails, the
                                // error is only printed and data keeps its previous value.
                                data = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Hides the empty-state text on any successful response, even when the
                            // returned table has no rows.
                            tvNoDataFound.setVisibility(View.GONE);
                            CheckFiledInsuranceModelNew model = new CheckFiledInsuranceModelNew();
                            model = new Gson().fromJson(data, CheckFiledInsuranceModelNew.class);
                            arrayList = model.getTable();
                            setAdapter(arrayList);
                            swipeToRefresh.setRefreshing(false);
                        } else {
                            // A non-2xx reply is only logged, so the previous list and the
                            // empty-state text stay as they were.
                            LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                            swipeToRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        swipeToRefresh.setRefreshing(false);
                        // A transport or conversion failure shows the empty-state text but leaves
                        // any earlier list in the RecyclerView.
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Receives a tapped row's quotes JSON, id, status, type, details JSON, email and amount. The
     * details are parsed for every status, and then the status picks the action: 5 shows a toast,
     * 2 or 3 opens the quote list, 4 opens the filled insurance form, and 8 asks for a payment
     * mode. Any other status produces nothing visible.
     */
    @Override
    public void callback(String strQuotes,final Integer insId, final Integer status, String strInsuranceType, final String strInsDetails, final String strEmailId, final String strAmount) {
        awsImagesContainer = new AwsImagesContainer();
        awsImagesContainer = new Gson().fromJson(strInsDetails, AwsImagesContainer.class);
        if (status == 5) {
            Toast.makeText(getActivity(), "In Process", Toast.LENGTH_SHORT).show();
        } else if (status == 2 || status == 3) {
            // Passes the raw quotes JSON and the insurance type; FrequentQuotesFragment decides
            // from the type which quote model to parse.
            Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance,
                    FrequentQuotesFragment.newInstance(strQuotes, strInsuranceType), FrequentQuotesFragment.class.getName(), true);
        } else if (status == 4) {
            // Opens the form with true, the raw details JSON and the id converted to a string.
            Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance,
                    InsuranceFormFragment.newInstance(true, strInsDetails, String.valueOf(insId)), InsuranceFormFragment.class.getName(), true);
        } else if (status == 8) {

            AlertDialog.Builder paymentModeDialog = new AlertDialog.Builder(getActivity());
            paymentModeDialog.setTitle("Payment Mode");
            // The items come from paymentMode, so which is always 0 or 1.
            paymentModeDialog.setItems(paymentMode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Link payment moves the insurance to status 11, bank transfer to status 9
                    switch (which) {
                        case 0:
                            strPaymentMode = "link";
                            strStatus = "11";
                            break;
                        case 1:
                            strPaymentMode = "bank";
                            strStatus = "9";
                            break;
                    }
                    // Writes the chosen method into the parsed details and re-serialises the whole
                    // object, so the server receives the full details with the payment method
                    // added. Example: tapping "Bank Transfer" gives which 1, mode "bank" and
                    // status "9", and the JSON sent now carries the bank method.
                    awsImagesContainer.setPaymentMethod(strPaymentMode);
                    Gson gson = new GsonBuilder().create();
                    String JSON = gson.toJson(awsImagesContainer);
                    updateStatusApiCall(String.valueOf(insId), strStatus, JSON,strEmailId,strAmount);
                }
            });
            paymentModeDialog.show();
        }
    }

    /**
     * Modal spinner stored in the progressBar field so the request callbacks can dismiss it; a
     * touch outside the dialog does not cancel it.
     */
    private void showDailog(){
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Please Wait ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }
    /**
     * Posts the new status with the id, details JSON and email. strAmount is not sent here; it is
     * only forwarded to the proof upload screen.
     */
    private void updateStatusApiCall(final String strInsId, final String strStatus, final String JSON, final String strEmailId, final String strAmount) {
        showDailog();
        // Kept in apiList. Retrofit on Android delivers the Callback below on the main thread, so
        // it may touch views directly.
        apiList = api.changeStatus(strInsId, strStatus, JSON, strEmailId);

        apiList.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stops once the fragment is detached, because the toast and the fragment
                // transactions need the activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    progressBar.dismiss();
                    try {
                        // The body is read only to consume it; its content is not used.
                        response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), "Status Updated", Toast.LENGTH_SHORT).show();
                    // Reads the strPaymentMode field rather than a parameter, so the screen that
                    // opens follows the most recent dialog choice.
                    if (strPaymentMode.equals("link")) {
                        // The payment link comes from the details parsed in callback, not from
                        // this response.
                        Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance,
                                WebViewInsurancePaymentFragment.newInstance(awsImagesContainer.getPaymentLink(), ""), WebViewInsurancePaymentFragment.class.getName(), true);
                    } else if (strPaymentMode.equals("bank")) {
                        // Bank transfer forwards everything the proof upload screen needs,
                        // including status "9", the updated JSON and the amount.
                        Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance,
                                UploadProofInsuranceFragment.newInstance(strInsId, strStatus, strPaymentMode,JSON, strEmailId, strAmount), UploadProofInsuranceFragment.class.getName(), true);
                    }

                } else {
                    progressBar.dismiss();
                    Toast.makeText(getActivity(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) return;
                progressBar.dismiss();
                Toast.makeText(getActivity(), "Somthing Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
