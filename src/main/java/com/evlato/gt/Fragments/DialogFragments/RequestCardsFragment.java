/*
 * Shows a dialog for ordering fuel cards. The user types into the vname field, and Submit sends
 * that text, together with the single fixed entry from the disabled spinner, to the card request
 * API. The first result row decides the outcome: either an error alert is shown and the dialog
 * stays open, or the dialog closes and a confirmation alert appears. A history icon closes the
 * dialog and opens the card order history screen in the main activity's container, and the
 * keyboard is hidden around these steps.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.tcom.fuel.CardOrderHistoryFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.tcom.DataGetStatus;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RequestCardsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RequestCardsFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private int mParam2;

    private final String[] val = {"link", "delink", "move"};
    TextInputEditText vname;
    ImageView history;
    TextView Submit;

    public Spinner txn_spinner;
    Toolbar toolbar;
    private View pbr;
    private String mydata;
    private ApiList api;

    public RequestCardsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RequestCardsFragment.
     */
    public static RequestCardsFragment newInstance(String param1, int param2) {
        RequestCardsFragment fragment = new RequestCardsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_request_cards, container, false);
        // The no-title feature is requested here because DialogFragment sets the dialog's content
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LogUtils.debug("hello ", "AddNonGPSVehiclesFragment");
        initialise(view);
        return view;
    }

    private void initialise(View v) {
        pbr = v.findViewById(R.id.pbr);
        Submit = v.findViewById(R.id.submit);
        vname = v.findViewById(R.id.vname);
        history = v.findViewById(R.id.history);

        toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("Order Fuelpay Cards");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.HideTheKeyboardEditText(getActivity(), vname);
                // Blank input, including input of only spaces, marks the field with an error and
                // sends nothing; the keyboard is hidden first in either case.
                if (vname.getText().toString().trim().length() == 0) {

                    vname.setError("Field Empty");
                } else {
                    ApiCall();
                }

            }
        });


        // The spinner holds one fixed entry and is disabled, so getSelectedItem in ApiCall always
        // returns that entry; the selection listener does nothing.
        String txn[] = {"BPCL"};

        txn_spinner = v.findViewById(R.id.txn_spinner);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, txn);

        txn_spinner.setAdapter(adapter);
        txn_spinner.setEnabled(false);

        txn_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the history fragment replaces the contents of the
                // main container through TcomActivity's fragment manager.
                dismiss();
                Utility.replaceFragment(TcomActivity.FM, R.id.tcom_main_container, CardOrderHistoryFragment.newInstance(null, ""), CardOrderHistoryFragment.class.getName(), true);

            }
        });


    }


    /**
     * Sends the card request. The description argument joins the spinner entry, two spaces, "Fuel
     * Card: " and the trimmed input; for example, entry X and input "  Truck 7 " give "X  Fuel
     * Card: Truck 7".
     */
    private void ApiCall() {

        utils.HideTheKeyboard(getActivity());
        pbr.setVisibility(View.VISIBLE);
        api = Apis.getRetro(getActivity()).create(ApiList.class);
        api.requestcards(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity())
                , String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(txn_spinner.getSelectedItem().toString() + "  Fuel Card: " + vname.getText().toString().trim())
                , String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        // If reading the body fails, the exception is only printed, mydata keeps
                        // its previous value, and the parsing below proceeds with that value.
                        mydata = response.body().string();


                        LogUtils.debug("mydata", mydata);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {

                        utils.HideTheKeyboard(getActivity());
                        utils.HideTheKeyboard(getActivity());

                        DataGetStatus data = (DataGetStatus) Utility.getJsonToClassObject(mydata, DataGetStatus.class);
                        // A first row whose success is null counts as a rejection: its error text
                        // is shown and the dialog stays open with the input intact. Otherwise the
                        // dialog closes before the success alert is shown.
                        if (data.Table.get(0).success == null) {
                            Utility.showAlerts(getActivity(), "Error", data.Table.get(0).error + "");

                        } else {
                            dismiss();
                            Utility.showAlerts(getActivity(), "Request Raised", data.Table.get(0).success + "");
                        }

                    } catch (Exception e) {
                        // Any parse failure, such as an empty Table, sends a back press to the
                        // hosting activity.
                        LogUtils.debug("exc", "" + e.getMessage());
                        getActivity().onBackPressed();
                    }
                } else {
                    // An unsuccessful HTTP status is only logged; the dialog stays open and no
                    // alert is shown.
                    LogUtils.debug("response " + response.isSuccessful(), response.message().toString());

                }
                // The progress bar is hidden after every response, successful or not, and also on
                // failure below.
                pbr.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbr.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard each time the dialog's view is destroyed, whether through dismiss,
        // the history icon or a back press.
        utils.HideTheKeyboard(getActivity());

        super.onDestroyView();
    }
}
