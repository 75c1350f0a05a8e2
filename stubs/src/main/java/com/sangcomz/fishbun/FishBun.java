// Stand-in for the unserved FishBun image picker: picks through the system's own chooser
// (ACTION_GET_CONTENT) and returns copies of the images as file paths; no album screens.
package com.sangcomz.fishbun;

import androidx.fragment.app.Fragment;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

public class FishBun {

    private final Fragment fragment;

    private FishBun(Fragment fragment) {
        this.fragment = fragment;
    }

    public static FishBun with(Fragment fragment) {
        return new FishBun(fragment);
    }

    public FishBunCreator setImageAdapter(ImageAdapter imageAdapter) {
        return new FishBunCreator(fragment, imageAdapter);
    }
}
