/*
 * Shows the TCommerce menu screen and sends each tapped row to its screen. Profile, product list,
 * add-product and wish-list rows swap their fragment into the host's container_body and push it on
 * the back stack. The insurance row starts its own activity, and the logout row asks for
 * confirmation before clearing the ecommerce flag. onCreate checks that same flag first and opens
 * the ecommerce login when it is off. After every tap, setName writes the screen's name into
 * whichever home toolbar matches the login type.
 */
package com.evlato.gt.Fragments.Tcommerse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evlato.gt.Activities.EcomerceLoginActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.InsuranceActivityNew;
import com.evlato.gt.Activities.MainLandingActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Services.ServiceForApi;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;

public class TEcommerceFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The six menu rows. initialise makes this fragment the click listener of all of them, and
     * onClick tells them apart by view id.
     */
    RelativeLayout rv_about,rv_insu,rv_logout,rv_wish,rv_upload,rv_list;
    private String mParam1,mParam2;

    /**
     * Both strings go into the arguments bundle rather than fields, so they are still there when
     * the framework re-creates the fragment; onCreate reads them back.
     */
    public static TEcommerceFragment newInstance(String param1, String param2) {
        TEcommerceFragment fragment = new TEcommerceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TEcommerceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // When the ecommerce flag is off, the login activity is launched on top and the fragment
        // still goes on to build its view; when it is on, ServiceForApi is started instead.
        if(!Utility.IsEcomerceEnabled(getContext())){
            startActivity(new Intent(getActivity(),EcomerceLoginActivity.class));
        } else {
            getActivity().startService(new Intent(getActivity(), ServiceForApi.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tecommerce, container, false);
        // Runs on every view creation, so coming back to this menu through the back stack resets
        // the toolbar title to "TCommerce".
        setName("TCommerce");
        initialise(v);
        return v;
    }

    private void initialise(View v) {
        rv_about = (RelativeLayout)v.findViewById(R.id.rv_about);
        rv_wish = (RelativeLayout)v.findViewById(R.id.rv_wish);
        rv_upload = (RelativeLayout)v.findViewById(R.id.rv_upload);
        rv_list = (RelativeLayout)v.findViewById(R.id.rv_list);
        rv_insu = (RelativeLayout)v.findViewById(R.id.rv_insu);
        rv_logout = (RelativeLayout)v.findViewById(R.id.rv_logout);


        rv_about.setOnClickListener(this);
        rv_wish.setOnClickListener(this);
        rv_upload.setOnClickListener(this);
        rv_list.setOnClickListener(this);
        rv_insu.setOnClickListener(this);
        rv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts as "TCommerce" and only the navigation cases overwrite it, so after the insurance
        // or logout rows the toolbar goes back to "TCommerce"; for logout this happens before the
        // user answers the dialog.
        String Pagename="TCommerce";
        switch (v.getId()){
            case R.id.rv_about:
                // Replaces whatever is in container_body and pushes the change on the back stack
                // under the fragment's class name, so Back returns to this menu; every screen
                // opened from here uses the same "TECommerce" tag.
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_body, ProfileFragment.newInstance("",""),"TECommerce")
                        .addToBackStack(ProfileFragment.class.getName())
                        .commit();
                Pagename="My Profile";
                break;

            // Insurance opens as a separate activity, so the fragment back stack is left as it is.
            case R.id.rv_insu:
                Intent intent = new Intent(TEcommerceFragment.this.getActivity(), InsuranceActivityNew.class);
                TEcommerceFragment.this.getActivity().startActivity(intent);
                break;
           case R.id.rv_list:
                fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_body, BuyProductFragment.newInstance("",""),"TECommerce")
                        .addToBackStack(BuyProductFragment.class.getName())
                        .commit();
               Pagename="Product List";
                break;
           case R.id.rv_logout:
                // Only "Yes" acts; "No" passes a null listener, so the dialog just closes.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Logout")
                        .setMessage("Dou You Want to Log Out from TCommerce ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // With the flag cleared, the next creation of this fragment goes
                                // to EcomerceLoginActivity in onCreate; the landing screen is
                                // started and then the host is finished, so Back does not return
                                // to it.
                                Utility.setEcomerceEnabled(getActivity(),false);

                                startActivity(new Intent(TEcommerceFragment.this.getActivity(), MainLandingActivity.class));
                                TEcommerceFragment.this.getActivity().finish();
                            }
                        })
                        .setNegativeButton("No", null).show();
                break;
            case R.id.rv_upload:
                fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_body, SellProductsFragment.newInstance("",""),"TECommerce")
                        .addToBackStack(SellProductsFragment.class.getName())
                        .commit();
                Pagename="Add Product";
                break;

            case R.id.rv_wish:
                // Only this case is wrapped: a failed transaction is logged, and the title still
                // becomes "Wish List".
                try {
                    FragmentManager fragmentManager1 = getFragmentManager();
                    fragmentManager1.beginTransaction()
                            .replace(R.id.container_body, WishListFragment.newInstance("", ""), "TECommerce")
                            .addToBackStack(WishListFragment.class.getName())
                            .commit();
                }catch (Exception e){
                    LogUtils.debug("exception",""+e.getMessage());
                }
                    Pagename="Wish List";

                break;
        }
        setName(Pagename);
    }

    /**
     * Login types 0 and 1 both title the static toolbar of Home_Basic, and every other value
     * titles Home's. Each is null-checked, so nothing happens while the matching toolbar is unset.
     */
    public void setName(String name) {
        switch (GtropyLocationApplication.getLoginType(getActivity())){
            case 0:
                if(com.evlato.gt.Activities.Home_Basic.mToolbar != null){
                    com.evlato.gt.Activities.Home_Basic.mToolbar.setTitle(name);
                }
                break;
            case 1:
                if(com.evlato.gt.Activities.Home_Basic.mToolbar != null){
                    com.evlato.gt.Activities.Home_Basic.mToolbar.setTitle(name);
                }

                break;
            default:
                if(Home.mToolbar != null){
                    Home.mToolbar.setTitle(name);
                }

                break;
        }
    }
}
