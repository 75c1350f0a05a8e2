/*
 * Lists the insurer quotes for one insurance request and lets the user pick one. The quotes JSON
 * and the insurance type arrive as fragment arguments. During view creation the JSON is parsed
 * once into either a third-party or a comprehensive quote model, whose list and insurance id feed
 * a FrequentQuotesAdapter that reports the chosen quote back through callback. After the user
 * confirms, the choice is posted, and the first row of the reply's "Table" array supplies details
 * that open InsuranceFormFragment. The list comes only from the arguments and is never fetched
 * from the network.
 */
package com.evlato.gt.Fragments.Insurance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evlato.gt.Adapter.FrequentQuotesAdapter;
import com.evlato.gt.CustomObserver.FrequentQuotesListInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.insuranceModels.ComprehensiveQuoteModel;
import com.evlato.gt.Vo.insuranceModels.ThirdPartyQuoteModel;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrequentQuotesFragment extends Fragment implements FrequentQuotesListInterface {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Quotes JSON received as the first argument and parsed in initializations.
     */
    private String responseData;
    /**
     * Insurance type string; it must be non-null before initializations runs, because it is
     * compared with equals.
     */
    private String insType;
    private RecyclerView rv;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeToRefresh;
    private ApiList api;
    private Call<ResponseBody> apiList;
    private ProgressDialog progressBar;
    private TextView tvNoDataFound;



    /**
     * Only one of the two lists is filled, chosen by insType. The other keeps its empty default,
     * and both are passed to the adapter together with the type.
     */
    private List<ThirdPartyQuoteModel.ThirdPartyQuote> arrayListThirdPartyQuote = new ArrayList<>();
    private List<ComprehensiveQuoteModel.QuoteList> arrayListComprehensiveQuote  = new ArrayList<>();

    /**
     * Overwritten by the parsed model's insurance id and passed to the adapter.
     */
    private String insuranceId = "";

    public FrequentQuotesFragment() {

    }


    public static FrequentQuotesFragment newInstance(String param1, String param2) {
        FrequentQuotesFragment fragment = new FrequentQuotesFragment();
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
            responseData = getArguments().getString(ARG_PARAM1);
            insType = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_frequent_quotes, container, false);
        // getIds must run first, and initializations must parse the quotes before setAdapter reads
        // the lists.
        getIds(mView);
        setUpToolBar();
        handleListeners();
        initializations();
        setAdapter();
        return mView;
    }

    private void getIds(View view) {
        rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        tvNoDataFound = (TextView) view.findViewById(R.id.tv_no_data);
    }

    private void setUpToolBar() {
        toolbar.setTitle(R.string.Final_Quotes);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initializations() {
        // Created here so that getVerifiedDataApiCall has a service when a quote is picked.
        api = Apis.getRetro(getActivity()).create(ApiList.class);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only hides the spinner; the quotes come from the arguments and are not
                // reloaded.
                swipeToRefresh.setRefreshing(false);
            }
        });
        // Insurance type "1" carries third-party quotes, any other type comprehensive quotes
        if (insType.equals("1")){
            ThirdPartyQuoteModel model = new ThirdPartyQuoteModel();
            // Only the instance returned by fromJson is used; the blank model built on the line
            // above is discarded.
            model = new Gson().fromJson(responseData, ThirdPartyQuoteModel.class);
            arrayListThirdPartyQuote = model.getThirdPartyQuotes();
            insuranceId = model.getInsuranceId();
        }else {
            ComprehensiveQuoteModel model = new ComprehensiveQuoteModel();
             // Example: any insType other than "1", such as "2", reads the same JSON as a
             // comprehensive quote list.
             model = new Gson().fromJson(responseData, ComprehensiveQuoteModel.class);
             arrayListComprehensiveQuote = model.getQuoteList();
             insuranceId = model.getInsuranceId();
        }

    }

    private void handleListeners() {

    }


    /**
     * Builds the layout manager and adapter from the already parsed lists. This fragment is passed
     * as the FrequentQuotesListInterface, so quote taps come back to callback.
     */
    public void setAdapter(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        FrequentQuotesAdapter adapter = new FrequentQuotesAdapter(getActivity(),this,arrayListThirdPartyQuote,insType,arrayListComprehensiveQuote,insuranceId);
        rv.setAdapter(adapter);
    }


    /**
     * Receives the chosen quote's insurance id, insurer name and amount, and only asks for
     * confirmation here. "No" has a null listener, so the dialog closes and nothing is sent.
     */
    @Override
    public void callback(final String strInsId, final String strInsurerName, final String strInsurerAmount) {
        AlertDialog.Builder quotesBuilder = new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure want to select this quote ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getVerifiedDataApiCall(strInsId, strInsurerName, strInsurerAmount);
                    }
                }).setNegativeButton("No", null);
        quotesBuilder.show();
    }

    /**
     * Modal spinner stored in the field so the response handlers can dismiss it; a touch outside
     * the dialog does not cancel it.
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
     * Sends the id, insurer name and amount. On a successful reply, the form opens only when the
     * first "Table" row has a non-empty InsDetails; otherwise the screen stays as it is once the
     * spinner closes.
     */
    private void getVerifiedDataApiCall(final String strInsId, String strInsurerName, String strInsurerAmount) {
        showDailog();
        apiList = api.getVerifiedInsurance(strInsId,strInsurerName,strInsurerAmount);

        apiList.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Does no UI work once the fragment is detached from the activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    progressBar.dismiss();
                    String data = null;
                    try {
                        data = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {

                        // Expects a reply shaped like {"Table":[{"InsDetails":"..."}]}; only
                        // element 0 is read.
                        JSONObject object = new JSONObject(data);
                        JSONArray array = object.optJSONArray("Table");
                        JSONObject objVal = array.getJSONObject(0);
                        // optString returns "" for an absent key, so a missing InsDetails is
                        // treated the same as an empty one.
                        String strInsDetails = objVal.optString("InsDetails");
                        if (!strInsDetails.equals("")) {
                            // Opens the form with the returned details and the same id that was
                            // posted.
                            Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.container_insurance,
                                    InsuranceFormFragment.newInstance(true,strInsDetails,strInsId), InsuranceFormFragment.class.getName(), true);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing row 0 is only printed; the user sees no
                        // message.
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx reply dismisses the spinner and shows a generic toast, the same
                    // result as a transport failure below.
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
