// Stand-in for the unserved FishBun image picker: a headless fragment that starts the system's
// image chooser, copies each picked image (up to the picker count) to a file in the cache, and
// hands the paths to the parent fragment's onActivityResult as "intent_path".
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumPickFragment extends Fragment {

    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_MAX_COUNT = "max_count";
    public static final String INTENT_PATH = "intent_path";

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
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getInt(ARG_MAX_COUNT) > 1);
            launcher.launch(Intent.createChooser(intent, null));
        }
    }

    private void deliver(ActivityResult result) {
        int requestCode = requireArguments().getInt(ARG_REQUEST_CODE);
        Fragment target = getParentFragment();
        Intent data = null;
        int resultCode = Activity.RESULT_CANCELED;
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            ArrayList<String> paths = copyAll(requireContext(), result.getData(), requireArguments().getInt(ARG_MAX_COUNT));
            if (!paths.isEmpty()) {
                data = new Intent();
                data.putStringArrayListExtra(INTENT_PATH, paths);
                resultCode = Activity.RESULT_OK;
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (target != null) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static ArrayList<String> copyAll(Context context, Intent data, int maxCount) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(context.getCacheDir(), "fishbun");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (paths.size() >= maxCount) {
                break;
            }
            File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException | NullPointerException e) {
                file.delete();
            }
        }
        return paths;
    }
}
