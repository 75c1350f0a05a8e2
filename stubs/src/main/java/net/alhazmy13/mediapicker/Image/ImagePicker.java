// Stand-in for the unserved MediaPicker library: build() picks through the system's own image
// chooser (ACTION_GET_CONTENT; every mode picks from the gallery, there is no camera screen),
// scales and compresses each image into a file, and answers the activity's onActivityResult
// under IMAGE_PICKER_REQUEST_CODE with the paths in EXTRA_IMAGE_PATH.
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ImagePicker {

    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    public enum Mode { CAMERA, GALLERY, CAMERA_AND_GALLERY }

    public enum ComperesLevel {
        HARD(20), MEDIUM(50), SOFT(80), NONE(100);

        private final int value;

        ComperesLevel(int value) {
            this.value = value;
        }
    }

    public enum Directory { DEFAULT }

    public enum Extension {
        PNG(".png", Bitmap.CompressFormat.PNG), JPG(".jpg", Bitmap.CompressFormat.JPEG);

        private final String suffix;
        private final Bitmap.CompressFormat format;

        Extension(String suffix, Bitmap.CompressFormat format) {
            this.suffix = suffix;
            this.format = format;
        }
    }

    ImagePicker() {
    }

    public static class Builder {

        private final Activity activity;
        private Mode mode = Mode.CAMERA;
        private ComperesLevel compressLevel = ComperesLevel.NONE;
        /**
         * Stored only and never read: save() always writes to the app's own Pictures folder, or to
         * its internal files folder when there is no external one, whereas the library chooses its
         * save folder from this setting.
         */
        private Directory directory = Directory.DEFAULT;
        private Extension extension = Extension.PNG;
        private int scaleWidth;
        private int scaleHeight;
        private boolean allowMultiple;
        private boolean debug;

        public Builder(Activity context) {
            this.activity = context;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder compressLevel(ComperesLevel compressLevel) {
            this.compressLevel = compressLevel;
            return this;
        }

        public Builder directory(Directory directory) {
            this.directory = directory;
            return this;
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        public Builder scale(int width, int height) {
            this.scaleWidth = width;
            this.scaleHeight = height;
            return this;
        }

        public Builder allowMultipleImages(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ImagePicker build() {
            Bundle args = new Bundle();
            args.putInt(PickFragment.ARG_QUALITY, compressLevel.value);
            args.putString(PickFragment.ARG_EXTENSION, extension.name());
            args.putInt(PickFragment.ARG_WIDTH, scaleWidth);
            args.putInt(PickFragment.ARG_HEIGHT, scaleHeight);
            args.putBoolean(PickFragment.ARG_MULTIPLE, allowMultiple);
            args.putBoolean(PickFragment.ARG_DEBUG, debug);
            PickFragment picker = new PickFragment();
            picker.setArguments(args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(picker, "mediapicker_image").commitAllowingStateLoss();
            return new ImagePicker();
        }
    }

    public static class PickFragment extends Fragment {

        static final String ARG_QUALITY = "quality";
        static final String ARG_EXTENSION = "extension";
        static final String ARG_WIDTH = "width";
        static final String ARG_HEIGHT = "height";
        static final String ARG_MULTIPLE = "multiple";
        static final String ARG_DEBUG = "debug";

        private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        deliver(result);
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getBoolean(ARG_MULTIPLE));
                launcher.launch(Intent.createChooser(intent, null));
            }
        }

        private void deliver(ActivityResult result) {
            Activity activity = requireActivity();
            Intent data = null;
            int resultCode = Activity.RESULT_CANCELED;
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                ArrayList<String> paths = new ArrayList<>();
                for (Uri uri : uris(result.getData())) {
                    String path = save(activity, uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                if (!paths.isEmpty()) {
                    data = new Intent();
                    data.putStringArrayListExtra(EXTRA_IMAGE_PATH, paths);
                    resultCode = Activity.RESULT_OK;
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            try {
                // onActivityResult is protected on Activity; the picker answers it as the
                // library's own picker screen would.
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, IMAGE_PICKER_REQUEST_CODE, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private ArrayList<Uri> uris(Intent data) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        private String save(Context context, Uri uri) {
            Bundle args = requireArguments();
            Extension extension = Extension.valueOf(args.getString(ARG_EXTENSION));
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | NullPointerException e) {
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            int width = args.getInt(ARG_WIDTH);
            int height = args.getInt(ARG_HEIGHT);
            if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                        Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            }
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension.suffix);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(extension.format, args.getInt(ARG_QUALITY), out);
            } catch (IOException e) {
                return null;
            }
            if (args.getBoolean(ARG_DEBUG)) {
                Log.d("ImagePicker", "saved " + file.getAbsolutePath());
            }
            return file.getAbsolutePath();
        }
    }
}
