/*
 * Fetches the earnings rows with the stored login and shows them in a vertical list through
 * TcomEarningsAdapter. The views are bound in onCreateView before the request starts. The
 * callback, back on the main thread, hides the spinner, installs the adapter over the parsed Table
 * and toggles the empty label. A failed call or an unparsable body only hides the spinner.
 */
package com.evlato.gt.Fragments.tcom.earnings;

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

import com.evlato.gt.Adapter.TcomEarningsAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataEarnings;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The monthly earnings and cashback of the fuel wallet, read with getearnings/.
 */
public class EarningsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressBar pbr;
    private RecyclerView recyclerView;
    private TextView empty;

    public EarningsFragment() {
    }

    public static EarningsFragment newInstance(String param1, String param2) {
        EarningsFragment fragment = new EarningsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_earnings, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("Earnings");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar back behaves like the system back key.
                getActivity().onBackPressed();
            }
        });
        pbr = v.findViewById(R.id.pbr);
        empty = v.findViewById(R.id.empty);
        recyclerView = v.findViewById(R.id.recyclerView);
        // Vertical single-column layout; the adapter arrives later from the callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs after pbr, empty and recyclerView are bound, because the callback uses all three.
        ApiCall();
        return v;
    }

    private void ApiCall() {
        pbr.setVisibility(View.VISIBLE);
        // Sends the user name, password and three web ids as strings; enqueue keeps the network
        // work off the main thread.
        Apis.getRetro(getActivity()).create(ApiList.class).getearnings(GtropyLocationApplication.getUserName(getActivity()), GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())), String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity()))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before parsing, so an exception below cannot leave it spinning.
                pbr.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        // Reads the body text once and maps it onto DataEarnings, whose Table
                        // holds the rows to list.
                        DataEarnings d = (DataEarnings) Utility.getJsonToClassObject(response.body().string(), DataEarnings.class);
                        recyclerView.setAdapter(new TcomEarningsAdapter(getActivity(), d.Table));
                        // The empty label shows only when Table has zero rows.
                        empty.setVisibility(d.Table.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    // A null body or Table, or malformed JSON, ends here and is only logged; the
                    // list keeps its previous state.
                    LogUtils.debug("exc", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure nothing but the spinner changes.
                pbr.setVisibility(View.GONE);
            }
        });
    }
}
