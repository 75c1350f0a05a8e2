/*
 * Shows the e-commerce login layout, fragment_ecomerce_login, with no behaviour of its own; the
 * view is inflated without being attached, and the fragment framework adds it to the container.
 */
package com.evlato.gt.Fragments.Tcommerse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evlato.gt.R;

public class EcomerceLoginActivityFragment extends Fragment {

    public EcomerceLoginActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ecomerce_login, container, false);
    }
}
