/*
 * Loads the user's filed KYC requests and shows them as a vertical list. onCreateView binds the
 * toolbar, spinner, empty label and RecyclerView and then starts the request, so every view exists
 * before the callback touches it. The callback parses the body into DataFilledKyc and installs an
 * adapter over its Table rows. A row tap swaps the edit screen into the profile activity's
 * container, and the empty label reflects the row count.
 */
package com.evlato.gt.Fragments.tcom.ProfileKyc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.TcomProfileActivity;
import com.evlato.gt.Adapter.TcomFilledKycListAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataFilledKyc;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The KYC requests the user has filed (filedkyc/). A tap opens the request in KYC_EditFragment,
 * which lets a rejected one (status 4) be corrected and sent again.
 */
public class FilledKycListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressBar pbr;
    private RecyclerView recyclerView;
    private TextView empty;

    public FilledKycListFragment() {
    }

    /**
     * Stores both strings in the argument bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static FilledKycListFragment newInstance(String param1, String param2) {
        FilledKycListFragment fragment = new FilledKycListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filled_kyc_list, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("Filed KYC");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar back behaves exactly like the system back key for the hosting activity.
                getActivity().onBackPressed();
            }
        });
        pbr = v.findViewById(R.id.pbr);
        empty = v.findViewById(R.id.empty);
        recyclerView = v.findViewById(R.id.recyclerView);
        // A LinearLayoutManager gives the single-column vertical list that the adapter fills once
        // the response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called last so pbr, empty and recyclerView are already bound when the callback runs.
        ApiCall();
        return v;
    }

    private void ApiCall() {
        // The spinner stays up until one of the two callbacks hides it.
        pbr.setVisibility(View.VISIBLE);
        // Sends the stored user name and password plus the web user, company and provider ids
        // turned into strings; enqueue runs the call off the main thread and delivers the
        // callbacks back on it.
        Apis.getRetro(getActivity()).create(ApiList.class).filedkyc(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before parsing, so it also disappears when the body is unreadable or the
                // response is an error.
                pbr.setVisibility(View.GONE);
                try {
                    // A non-2xx response leaves the list and the empty label as they were.
                    if (response.isSuccessful()) {
                        // Any exception from here on, such as a null body or a missing Table,
                        // lands in the catch below and is only logged.
                        DataFilledKyc d = (DataFilledKyc) Utility.getJsonToClassObject(response.body().string(), DataFilledKyc.class);
                        recyclerView.setAdapter(new TcomFilledKycListAdapter(getActivity(), d.Table, new TcomFilledKycListAdapter.KycClick() {
                            @Override
                            public View onClick(DataFilledKyc.FilledKyc kyc, View view, int position) {
                                // Passes the row's Id as a string (Id 42 becomes "42") together
                                // with its Status, so the edit screen knows which request it edits
                                // and in what state.
                                Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, KYC_EditFragment.newInstance("" + kyc.Id, kyc.Status), KYC_EditFragment.class.getName(), true);
                                return null;
                            }
                        }));
                        // The empty label shows only for zero rows; with two rows it is hidden.
                        empty.setVisibility(d.Table.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.debug("exc", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the spinner changes; no adapter is set and no message
                // appears.
                pbr.setVisibility(View.GONE);
            }
        });
    }
}
