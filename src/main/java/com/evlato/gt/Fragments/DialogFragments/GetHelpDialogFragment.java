/*
 * Shows a help conversation in a dialog and lets the user send a new query. The two strings given
 * to newInstance are stored in the fragment's arguments and read back in onCreate, then used as
 * request parameters. onCreateView sets up the window and calls initialise, which wires the views
 * and calls ApiCall once with an empty title and query to load existing entries. Each send calls
 * ApiCall again, and every response rebuilds the list and decides whether a title must be typed.
 * The titletext field is shared between the send handler and the response handler.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.TcomGetHelpAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.HelpData;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.apis.Apis;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetHelpDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ProgressBar pbr;
    RecyclerView recyclerView;
    TcomGetHelpAdapter tcomGetHelpAdapter;
    Toolbar toolbar;
    TcomGetHelpAdapter.GetHelpTcomInterface getHelpTcomInterface;
    TextView titletv;
    LinearLayout title_box;
    ImageView send;
    EditText et ,edit_title;



    private String mParam1;
    private String mParam2;
    private String mydata;
    private String titletext = "";

    public GetHelpDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the values as arguments rather than fields lets them survive when the system
     * recreates the fragment through the empty constructor.
     */
    public static GetHelpDialogFragment newInstance(String param1, String param2) {
        GetHelpDialogFragment fragment = new GetHelpDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this guard, a fragment built without newInstance would crash here; mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_get_help_dialog, container, false);
        // Removes the dialog's title bar and makes its window background transparent, so only the
        // inflated layout's own background shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initialise(v);
        return v;
    }

    private void initialise(View v) {
        pbr = v.findViewById(R.id.pbr);
        recyclerView = v.findViewById(R.id.recyclerView);
        title_box = v.findViewById(R.id.title_box);
        titletv = v.findViewById(R.id.title);
        toolbar = v.findViewById(R.id.toolbar);
        et = v.findViewById(R.id.edit_query);
        send = v.findViewById(R.id.iv);
        edit_title  = v.findViewById(R.id.edit_text_title);

        toolbar.setTitle("Need help?");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetHelpDialogFragment.this.dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sending an empty title and query loads the current entries without posting a message.
        ApiCall("", "");


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A typed title replaces titletext; if the field is blank, titletext keeps the
                // title taken from the first entry of the last response.
                if (edit_title.getText().toString().trim().length() != 0)
                    titletext = edit_title.getText().toString().trim();
                // Checks run in order: a visible but blank title field blocks sending first, then
                // an empty query. Example: title field hidden and query "hi" passes both checks
                // and calls ApiCall(titletext, "hi").
                if (edit_title.getVisibility() == View.VISIBLE && edit_title.getText().toString().trim().length() == 0) {
                    edit_title.setError("Field Empty ");
                    return;
                } else if (et.getText().toString().trim().length() != 0) {

                } else {
                    et.setError("Field Empty ");
                    return;
                }
                // The same call that posts the query also returns the refreshed list, so the
                // response handler redraws the conversation.
                ApiCall(titletext, "" + et.getText().toString());
                // The query field is cleared right after the request is queued, before any
                // response arrives.
                et.setText("");
            }
        });


    }

    private void ApiCall(final String title, String Query) {
        // Shown here; hidden again in onResponse or onFailure.
        pbr.setVisibility(View.VISIBLE);


        new FormBody.Builder()
                .add("usr", GtropyLocationApplication.getUserName(getActivity()))
                .add("pwd", GtropyLocationApplication.getPassword(getActivity()))
                .add("uId", String.valueOf(GtropyLocationApplication.getCurrentUserId(getActivity())))
                .add("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())))
                .build();

        LogUtils.debug("---", "BL   " + mParam1.replace("Ax", "") + "    " + Query + "  " + title);


        // Arguments are passed by position in the order helpcontent declares them. mParam1 has
        // every "AX" removed, so "AX12" is sent as "12".
        Call<ResponseBody> call = Apis.getRetro(getActivity()).create(ApiList.class).helpcontent(GtropyLocationApplication.getUserName(getActivity()),
                GtropyLocationApplication.getPassword(getActivity()),
                String.valueOf(GtropyLocationApplication.getWebUserId(getActivity())),
                String.valueOf(GtropyLocationApplication.getWebCompanyId(getActivity())),
                mParam2,
                "" + mParam1.replace("AX", ""),
                Query
                , title, String.valueOf(GtropyLocationApplication.getWebProviderId(getActivity())));
        // The request runs asynchronously, and the callbacks update the views when it completes.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                LogUtils.debug("url", "" + call.request().url().url());

                try {
                    // If the body is null or cannot be read, the exception is only logged and
                    // mydata keeps its previous value.
                    mydata = response.body().string();
                } catch (Exception e) {
                    LogUtils.debug("exc", "" + e.getMessage());
                }

                try {
                    if (response.isSuccessful()) {
                        try {
                            HelpData data = (HelpData) Utility.getJsonToClassObject(mydata, HelpData.class);

                            // An empty Table means there is no conversation yet, so the editable
                            // title field is shown. Otherwise the first entry's Title becomes
                            // titletext and is shown read-only.
                            if (data.Table.size() == 0) {
                                title_box.setVisibility(View.GONE);
                                edit_title.setVisibility(View.VISIBLE);
                            } else {
                                title_box.setVisibility(View.VISIBLE);
                                edit_title.setVisibility(View.GONE);
                                titletext = data.Table.get(0).Title;
                                titletv.setText(titletext);
                            }

                            // A new adapter is built on each successful response, replacing the
                            // whole list rather than appending to it.
                            tcomGetHelpAdapter = new TcomGetHelpAdapter(getActivity(), data.Table, getHelpTcomInterface);
                            recyclerView.setAdapter(tcomGetHelpAdapter);
                        } catch (Exception e) {
                            LogUtils.debug("exc", "" + e.getMessage());
                        }
                    } else {
                        LogUtils.debug("response " + response.isSuccessful(), response.message().toString());
                    }


                    // Parsing errors are caught by the inner try, so the progress bar is still
                    // hidden after a malformed body.
                    pbr.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the progress bar; the list and fields stay as they
                // were.
                pbr.setVisibility(View.GONE);

            }
        });

    }


}
