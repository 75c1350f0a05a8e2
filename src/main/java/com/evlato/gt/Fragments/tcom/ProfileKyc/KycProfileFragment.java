/*
 * Fetches the same filed-KYC list as the filed list screen and condenses it into two labels: the
 * category of the last row and a status word. The heading gets the stored user name as soon as the
 * view is built. The request starts at the end of onCreateView, after category, status and pbr are
 * bound, and its callback fills them on the main thread. Error responses, parse errors and failed
 * calls only hide the spinner.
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
 * The user's KYC profile: the profile type of the latest filed request and its state (3 verified,
 * 4 rejected, else in process), or a note that no profile was created yet.
 */
public class KycProfileFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressBar pbr;
    private TextView category, status;

    public KycProfileFragment() {
    }

    public static KycProfileFragment newInstance(String param1, String param2) {
        KycProfileFragment fragment = new KycProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kyc_profile, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ((TextView) v.findViewById(R.id.heading)).setText(GtropyLocationApplication.getUserName(getActivity()));
        category = v.findViewById(R.id.Category);
        status = v.findViewById(R.id.Status);
        pbr = v.findViewById(R.id.pbr);
        // Started after the three views are bound, since the callback writes to all of them.
        ApiCall();
        return v;
    }

    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        // Same filedkyc request with the same stored credentials and ids as the filed-KYC list.
        Apis.getRetro(getActivity()).create(ApiList.class).filedkyc(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pbr.setVisibility(View.GONE);
                try {
                    // An error status leaves both labels unchanged.
                    if (response.isSuccessful()) {
                        DataFilledKyc d = (DataFilledKyc) Utility.getJsonToClassObject(response.body().string(), DataFilledKyc.class);
                        // With no rows the category label carries the note and the status label is
                        // cleared; the return skips the last-row lookup, which would read index
                        // -1.
                        if (d.Table.size() == 0) {
                            category.setText("Profile not created yet");
                            status.setText("");
                            return;
                        }
                        // The row at the highest index is taken as the latest request; with three
                        // rows that is Table.get(2).
                        DataFilledKyc.FilledKyc last = d.Table.get(d.Table.size() - 1);
                        category.setText(last.Category);
                        // Status 3 shows Verified, 4 shows Rejected, and any other value, for
                        // example 1 or 2, shows In-Process.
                        status.setText(last.Status == 3 ? "Verified" : last.Status == 4 ? "Rejected" : "In-Process");
                    }
                } catch (Exception e) {
                    // A parse failure or a null Table is only logged, so the labels keep whatever
                    // they showed before.
                    LogUtils.debug("exc", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the spinner and leaves both labels untouched.
                pbr.setVisibility(View.GONE);
            }
        });
    }
}
