// Stand-in for the unserved esafirm image picker: start() opens the system's own image chooser
// (ACTION_GET_CONTENT) from the activity; getImages copies each picked image (up to the limit)
// into a file under the image directory in the app's cache. No folder screens, no camera.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    public static final int RC_IMAGE_PICKER = 553;

    private static Context appContext;
    private static String directory = "Camera";
    private static int maxCount = Integer.MAX_VALUE;
    private static boolean logEnabled = true;

    private final Activity activity;
    private boolean folderMode;
    private String folderTitle;
    private String imageTitle;
    private int arrowColor;
    private boolean multiple;
    private int limit = Integer.MAX_VALUE;
    private boolean showCamera;
    private String imageDirectory = "Camera";
    private boolean log = true;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    /**
     * Toolbar titles, arrow colour and folder mode are only stored and never shown, unlike the
     * library, whose picker screens use them.
     */
    public ImagePicker toolbarFolderTitle(String title) {
        this.folderTitle = title;
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        this.imageTitle = title;
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        this.arrowColor = color;
        return this;
    }

    public ImagePicker multi() {
        this.multiple = true;
        return this;
    }

    public ImagePicker limit(int count) {
        this.limit = count;
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        this.showCamera = show;
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        this.imageDirectory = directory;
        return this;
    }

    public ImagePicker enableLog(boolean isEnable) {
        this.log = isEnable;
        return this;
    }

    public void start() {
        appContext = activity.getApplicationContext();
        directory = imageDirectory;
        maxCount = multiple ? limit : 1;
        logEnabled = log;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(Intent.createChooser(intent, null), RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        List<Image> images = new ArrayList<>();
        // This reads the static fields that start set in this process, so a call with no earlier
        // start fails on the null context, unlike the library, which reads the images from the
        // result intent.
        File dir = new File(appContext.getCacheDir(), directory);
        dir.mkdirs();
        for (Uri uri : uris) {
            if (images.size() >= maxCount) {
                break;
            }
            long id = System.currentTimeMillis() + images.size();
            File file = new File(dir, "IMG_" + id + ".jpg");
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                images.add(new Image(id, file.getName(), file.getAbsolutePath()));
            } catch (IOException | NullPointerException e) {
                if (logEnabled) {
                    Log.e("ImagePicker", "cannot copy " + uri, e);
                }
                file.delete();
            }
        }
        return images;
    }
}
