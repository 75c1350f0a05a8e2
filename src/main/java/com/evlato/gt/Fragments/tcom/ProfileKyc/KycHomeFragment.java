/*
 * Shows the signed-in user's name and three tiles that lead into the KYC screens, each click
 * swapping a new fragment into tcom_main_container through Utility.replaceFragment on
 * TcomProfileActivity.FM. The first tile asks for a profile type in a list dialog. Individual
 * opens a second yes/no dialog and then KycIndividualFragment. Every other type opens
 * Pvt_ltdFragment with the chosen label as its first argument. The second and third tiles open
 * KycProfileFragment and FilledKycListFragment, and the back view leaves the screen.
 */
package com.evlato.gt.Fragments.tcom.ProfileKyc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evlato.gt.Activities.TcomProfileActivity;
import com.evlato.gt.Adapter.ProfileTypeAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link KycHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class KycHomeFragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These four labels are both what the dialog shows and the type value passed onward.
     * KycIndividualFragment compares its third argument with the Individual text ignoring case, so
     * changing a label changes both the display and how the next screen branches.
     */
    public static final String Private_Limited = "Private Limited";
    public static final String Partnership = "Partnership";
    public static final String Proprietor = "Proprietor";
    public static final String Individual = "Individual";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    TextView heading;
    LinearLayout one, two, three;

    public KycHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment KycHomeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static KycHomeFragment newInstance(String param1, String param2) {
        KycHomeFragment fragment = new KycHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor, and then
        // both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kyc_home, container, false);
        heading = (TextView) view.findViewById(R.id.heading);
        // The heading shows the user name held by GtropyLocationApplication, not a fixed title.
        heading.setText(GtropyLocationApplication.getUserName(getActivity()));

        one = (LinearLayout) view.findViewById(R.id.one);
        two = (LinearLayout) view.findViewById(R.id.two);
        three = (LinearLayout) view.findViewById(R.id.three);
        // The fragment itself is the listener for all three tiles and the back view, and onClick
        // branches on the view id.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);

        view.findViewById(R.id.back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one:
                // The dialog callback looks the tapped row up in this same list, so the order of
                // these adds is the order of the rows; for example, index 3 is Individual.
                final ArrayList<String> hello = new ArrayList<>();
                hello.add(Private_Limited);
                hello.add(Partnership);
                hello.add(KycHomeFragment.Proprietor);
                hello.add(KycHomeFragment.Individual);

                final ProfileTypeAdapter adapter = new ProfileTypeAdapter(getActivity(), R.layout.user_type_row, R.id.userType, hello);

                new AlertDialog.Builder(getActivity())
                        .setTitle("Select Profile type")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The 'which' argument contains the index position
                                // of the selected item

                                // create profile directly
                                // the go for it other its individual.
                                String type = hello.get(which);
                                // Individual needs one more answer before navigating. The two
                                // buttons differ only in the fourth argument, "true" for Yes,
                                // which KycIndividualFragment puts into the request it sends.
                                if (type.equalsIgnoreCase(Individual)) {
                                    dialog.dismiss();
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage("Are you an existing user of BPCL fleet cards?")
                                            .setCancelable(true)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, KycIndividualFragment.newInstance("", "", Individual, "true"), KycIndividualFragment.class.getName(), true);
                                                }
                                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, KycIndividualFragment.newInstance("", "", Individual, "flase"), KycIndividualFragment.class.getName(), true);

                                        }
                                    }).show();
                                } else {
                                    // For the other three types the tapped label becomes
                                    // Pvt_ltdFragment's first argument; for example, tapping index
                                    // 1 passes Partnership.
                                    Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, Pvt_ltdFragment.newInstance(hello.get(which) + "", ""), Pvt_ltdFragment.class.getName(), true);
                                }
                            }
                        })
                        .show();

                break;
            case R.id.two:
                Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, KycProfileFragment.newInstance("", ""), KycProfileFragment.class.getName(), true);
                break;
            case R.id.three:
                Utility.replaceFragment(TcomProfileActivity.FM, R.id.tcom_main_container, FilledKycListFragment.newInstance("", ""), FilledKycListFragment.class.getName(), true);
                break;

            case R.id.back:
                // If asking the activity to go back throws, the activity is finished instead.
                try {
                    getActivity().onBackPressed();
                } catch (Exception ex) {
                    getActivity().finish();
                }
                break;
        }
    }
}
