package com.evlato.gt.Fragments.Ninja;

import androidx.fragment.app.Fragment;

public class Warranty_fragment extends Fragment {
}
