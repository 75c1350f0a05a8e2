// Stand-in for the unserved nabinbhandari permissions library: checks with ContextCompat, shows
// the rationale in a plain AlertDialog where Android asks for one, and requests the missing
// permissions through a headless fragment; no settings screen after a permanent denial.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {

    public static class Options {

        private String rationaleDialogTitle = "Permissions Required";
        private String settingsDialogTitle = "Permissions Required";

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        /**
         * The title is stored but never shown, since this stub builds no settings dialog.
         */
        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }
    }

    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // Any context other than a FragmentActivity gets onDenied at once with no request shown,
        // whereas the library starts its own activity and can ask from any context.
        if (!(context instanceof FragmentActivity)) {
            handler.onDenied(context, missing);
            return;
        }
        final FragmentActivity activity = (FragmentActivity) context;
        boolean explain = false;
        for (String permission : missing) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (rationale == null || !explain) {
            request(activity, missing, handler);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(options == null ? new Options().rationaleDialogTitle : options.rationaleDialogTitle)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(activity, missing, handler);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.onDenied(context, missing);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void request(FragmentActivity activity, ArrayList<String> missing, PermissionHandler handler) {
        RequestFragment fragment = new RequestFragment();
        fragment.handler = handler;
        Bundle args = new Bundle();
        args.putStringArrayList(RequestFragment.ARG_PERMISSIONS, missing);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions_request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {

        static final String ARG_PERMISSIONS = "permissions";
        PermissionHandler handler;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        ArrayList<String> denied = new ArrayList<>();
                        for (String permission : requireArguments().getStringArrayList(ARG_PERMISSIONS)) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                denied.add(permission);
                            }
                        }
                        Context context = requireContext();
                        getParentFragmentManager().beginTransaction().remove(RequestFragment.this).commitAllowingStateLoss();
                        if (handler == null) {
                            return;
                        }
                        if (denied.isEmpty()) {
                            handler.onGranted();
                        } else {
                            // Every denial, permanent or not, goes straight to onDenied; the
                            // library first offers its settings dialog after a permanent denial.
                            handler.onDenied(context, denied);
                        }
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                launcher.launch(requireArguments().getStringArrayList(ARG_PERMISSIONS).toArray(new String[0]));
            }
        }
    }
}
