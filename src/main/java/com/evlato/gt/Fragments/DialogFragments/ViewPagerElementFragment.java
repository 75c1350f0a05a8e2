/*
 * Shows a dialog with a vehicle-name text field and, only when userType is "2", a swipeable
 * five-page category pager with a dot indicator whose selected page sets a short category code.
 * Search passes the EditText and that code to the callback given in the constructor, then
 * dismisses; Cancel only dismisses. userType is carried across recreation through saved state, but
 * the callback is set only by the two-argument constructor, so a recreated dialog has none and
 * Search then just dismisses.
 */
package com.evlato.gt.Fragments.DialogFragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eftimoff.viewpagertransformers.AccordionTransformer;
import com.evlato.gt.Fragments.Common.CatVpFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

import me.relex.circleindicator.CircleIndicator;

public class ViewPagerElementFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EditText vehiclename;
    private String mParam1;
    private String mParam2;
    /**
     * Page titles in the order the pager shows them; getCount uses their length, and
     * onPageSelected maps each index to a code (0 Vehicle to V, 1 Origin to O, 2 Destination to D,
     * 3 Consignor to CR, 4 Consignee to CN), so reordering this array changes which code a page
     * sends.
     */
    final String[] arr = {"Vehicle", "Origin", "Destination", "Consignor", "Consignee"};
    /**
     * Set by the pager listener or to the literal text "null" when the pager is hidden; in the
     * pager case it stays a real null until the listener first sees a page selection.
     */
    private String cattype;
    private String userType="";
    private CircleIndicator indicator;

    /**
     * String.valueOf turns a null argument into the text "null", so the equals("2") check in
     * onCreateView cannot throw.
     */
    public ViewPagerElementFragment(String userType, VehicleLitePagerInterface vehicleLitePagerInterface) {
        this.userType=String.valueOf(userType);
        vehicleLite=vehicleLitePagerInterface;
    }

    VehicleLitePagerInterface vehicleLite;

    public ViewPagerElementFragment() {
        // Required empty public constructor
    }


    public interface VehicleLitePagerInterface{
        void onSearchButtonClick(EditText vehicleName,String type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring userType before the view is built keeps the pager shown or hidden the same way
        // after recreation.
        if (savedInstanceState != null) {
            userType = savedInstanceState.getString("userType", userType);
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userType", userType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View vehicleLiteLayout = layoutInflater.inflate(R.layout.input_vehicle_name, null, false);
        vehiclename = (EditText) vehicleLiteLayout.findViewById(R.id.vehicle_input);

        final ViewPager catselector = (ViewPager) vehicleLiteLayout.findViewById(R.id.pager);
        indicator = (CircleIndicator) vehicleLiteLayout.findViewById(R.id.indicator);
        // Any userType other than "2", including the empty default, takes the else branch and
        // hides the pager.
        if(userType.equals("2"))
        {
            {
                catselector.setPageMargin(20);

                try {
                    catselector.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {

                            return CatVpFragment.newInstance(arr[position] + "");
                        }

                        @Override
                        public int getCount() {
                            return arr.length;
                        }
                    });
                } catch (Exception e) {
                    LogUtils.debug("exception", e.getMessage() + "");
                }
                // Attached after the adapter is set, so the indicator can show one dot per page.
                indicator.setViewPager(catselector);

                catselector.setPageTransformer(true, new AccordionTransformer());

                // Jumps to the last page; the listener is not registered yet, so this selection
                // does not set cattype.
                catselector.setCurrentItem(4, true);

                // After 500 ms the pager animates back to page 0; by then the listener below is
                // registered, so this selection sets cattype to V unless the user already picked
                // another page.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                catselector.setCurrentItem(0, true);
                            }
                        }, 500);

                catselector.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                    }

                    @Override
                    public void onPageSelected(int position) {
                        switch (position) {
                            case 0:
                                cattype = "V";
                                break;
                            case 1:
                                cattype = "O";
                                break;
                            case 2:
                                cattype = "D";
                                break;
                            case 3:
                                cattype = "CR";
                                break;
                            case 4:
                                cattype = "CN";
                                break;

                            // With exactly five pages this branch is reached only if the pager
                            // reports an out-of-range position.
                            default:

                                cattype = "V";
                                break;
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
else {
            catselector.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            // The text "null", not a null reference, is what the callback receives as the type in
            // this mode.
            cattype="null";

        }

        Button btnsearch = (Button) vehicleLiteLayout.findViewById(R.id.vehicleSearch);
        Button btncancel = (Button) vehicleLiteLayout.findViewById(R.id.cancel);

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No callback after recreation by the empty constructor; the dialog still
                // dismisses.
                if (vehicleLite != null) {
                    vehicleLite.onSearchButtonClick(vehiclename,cattype);
                }
                dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        getDialog().setTitle("Search Vehicle");

        return vehicleLiteLayout;


    }


}
