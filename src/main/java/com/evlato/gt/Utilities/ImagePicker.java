package com.evlato.gt.Utilities;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The intent that lets the user pick an image from the gallery; the picked image's Uri comes back
 * in the result's data.
 */
public class ImagePicker {

    public static Intent getPickImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        return Intent.createChooser(pickIntent, null);
    }
}
