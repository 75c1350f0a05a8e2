/*
 * Reads the VehicleInfo serialized into the arguments in onCreate. onCreateView then builds a
 * toolbar titled with the vehicle's name, whose back arrow dismisses the dialog. It also places a
 * HomeTcomChildFragment holding that vehicle's cards into hotlist_container. onResume stretches
 * the dialog window to fill the screen each time it resumes.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.evlato.gt.Fragments.tcom.home.HomeTcomChildFragment;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;

import java.util.ArrayList;

/**
 * Full-screen dialog over a vehicle list: the fuel cards allotted to one vehicle, in
 * HomeTcomChildFragment (whose card actions then open TcomActivity).
 */
public class HomePageCardsFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private VehicleInfo vehicleInfo;

    /**
     * param1 is serialized into the arguments and read back in onCreate. param2 is stored next to
     * it.
     */
    public static HomePageCardsFragment newInstance(VehicleInfo param1, String param2) {
        HomePageCardsFragment fragment = new HomePageCardsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomePageCardsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is the only place vehicleInfo is assigned, and onCreateView depends on it for
            // the title and the card list.
            vehicleInfo = (VehicleInfo) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotlist_cards_fragment, container, false);
        // Removes the dialog's own title bar so the inflated toolbar is the only header. A window
        // feature has to be requested before the window receives its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(vehicleInfo.getVehicleName());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ArrayList<Cards> cards = vehicleInfo.getFleetCards();
        // Uses the child fragment manager, so the card list lives and is destroyed with this
        // dialog. A null card list becomes an empty one. commitAllowingStateLoss lets the
        // transaction go through even after state was saved, at the cost of it possibly not being
        // restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.hotlist_container, HomeTcomChildFragment.newInstance("", cards == null ? new ArrayList<Cards>() : cards))
                .commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onResume() {
        // Sized here, once the dialog window exists and is showing, so MATCH_PARENT on both axes
        // overrides the dialog's default window size.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
