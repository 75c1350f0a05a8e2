// Stand-in for the unserved FishBun image picker: keeps the picker's options; startAlbum hands the
// pick to AlbumPickFragment, which answers the caller's onActivityResult under the request code
// with the picked files' paths in "intent_path".
package com.sangcomz.fishbun;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

public class FishBunCreator {

    public static final int ALBUM_REQUEST_CODE = 27;

    private final Fragment fragment;
    /**
     * Stored only and never read: the system chooser draws its own thumbnails, whereas FishBun
     * loads the thumbnails of its album screens through this adapter.
     */
    private final ImageAdapter imageAdapter;
    private int requestCode = ALBUM_REQUEST_CODE;
    private int pickerCount = 20;
    /**
     * This field and all the ones below it are stored only and never read, so their setters change
     * nothing; in FishBun they size, colour and lay out its album and picker screens and set how
     * those screens behave.
     */
    private int albumThumbnailSize;
    private int actionBarColor;
    private int statusBarColor;
    private int pickerSpanCount;
    private int albumPortraitSpanCount;
    private int albumLandscapeSpanCount;
    private boolean camera;
    private boolean buttonInAlbumActivity;
    private boolean reachLimitAutomaticClose;
    private String textOnNothingSelected;

    FishBunCreator(Fragment fragment, ImageAdapter imageAdapter) {
        this.fragment = fragment;
        this.imageAdapter = imageAdapter;
    }

    public FishBunCreator setAlbumThumbnailSize(int size) {
        this.albumThumbnailSize = size;
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        return this;
    }

    public FishBunCreator setPickerCount(int count) {
        this.pickerCount = count;
        return this;
    }

    public FishBunCreator setPickerSpanCount(int spanCount) {
        this.pickerSpanCount = spanCount;
        return this;
    }

    public FishBunCreator setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FishBunCreator setCamera(boolean isCamera) {
        this.camera = isCamera;
        return this;
    }

    public FishBunCreator textOnNothingSelected(String message) {
        this.textOnNothingSelected = message;
        return this;
    }

    public FishBunCreator setButtonInAlbumActivity(boolean isButton) {
        this.buttonInAlbumActivity = isButton;
        return this;
    }

    public FishBunCreator setReachLimitAutomaticClose(boolean isAutomaticClose) {
        this.reachLimitAutomaticClose = isAutomaticClose;
        return this;
    }

    public FishBunCreator setAlbumSpanCount(int portraitSpanCount, int landscapeSpanCount) {
        this.albumPortraitSpanCount = portraitSpanCount;
        this.albumLandscapeSpanCount = landscapeSpanCount;
        return this;
    }

    public void startAlbum() {
        Bundle args = new Bundle();
        args.putInt(AlbumPickFragment.ARG_REQUEST_CODE, requestCode);
        args.putInt(AlbumPickFragment.ARG_MAX_COUNT, pickerCount);
        AlbumPickFragment picker = new AlbumPickFragment();
        picker.setArguments(args);
        fragment.getChildFragmentManager().beginTransaction().add(picker, "fishbun_album").commitAllowingStateLoss();
    }
}
