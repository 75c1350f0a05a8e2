/*
 * Reacts to boot and package-replaced broadcasts differently by platform version. From Android 8
 * on, it only enqueues ReactivationService for those two actions. Below that, for any action, it
 * logs the user out, resets tutorial and navigation flags, empties the lists cached in
 * GtropyLocationApplication, and deletes the hidden ".gtropy" folder on external storage. It then
 * restarts MainActivity in a fresh task and asks the user to log in again.
 */
package com.evlato.gt.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Services.ReactivationService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SpotlightSequence;

import java.io.File;
import java.util.ArrayList;

public class UpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("UpgradeReceiver", "App got updated!");
        // On Android 8 and later, actions other than BOOT_COMPLETED and MY_PACKAGE_REPLACED fall
        // through and do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // enqueueWork takes care of instantiating the proper service
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // An empty Intent is enough because enqueueWork only needs it as a work item.
                Intent innerIntent = new Intent();
                ReactivationService.enqueueWork(context, innerIntent);
            }
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
                Intent innerIntent = new Intent();
                ReactivationService.enqueueWork(context, innerIntent);
            }
        } else {

            // Below Android 8 the reset runs for every action this receiver gets, boot as well as
            // upgrade.
            Utility.Logout_Task_Upgrade(context);
            SpotlightSequence.resetSpotlights(context);
            try {
                // Each flag is only set when it is not already on, so the tutorial runs again and
                // the navigation opens as on a first launch.
                if (!Utility.IsReRunEnable(context)) {
                    Utility.setReRunTut(context, true);
                }
                if (!Utility.IsFirstOpenNav(context)) {
                    Utility.setFirstOpenNav(context, true);
                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }

            // Resets the adapter's static call counter to 1.
            VehicleListCardAdapter.countAdapterCall = 1;


            // The cached lists are replaced with empty ones, so screens opened after the restart
            // fetch fresh data instead of showing data from before the upgrade.
            GtropyLocationApplication.SetVehicleList(new ArrayList<>());
            GtropyLocationApplication.setDriverList(new ArrayList<>());
            GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
            ArrayList<SiteInfo> list = new ArrayList<SiteInfo>();
            MainActivity.fromnotification = false;

            GtropyLocationApplication.SetSiteList(list);
            GtropyLocationApplication.SetVehicleLite(new ArrayList<>());

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
            utils.deleteRecursive(dir);
            // A second delete is tried if the folder survived deleteRecursive.
            if (dir.exists()) {
                dir.delete();
                LogUtils.debug("Deleting The Dir", "Deleting The Dir");
            }

            LogUtils.debug("Upgrade", "Starting new class");
            try {
                Intent intent_new = new Intent(context, MainActivity.class);
                intent_new.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TASK together with NEW_TASK drops any existing activity stack, so
                // MainActivity becomes the only screen.
                intent_new.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent_new.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_new);
                Toast.makeText(context, "Application has been updated. Please Login again", Toast.LENGTH_SHORT).show();
            } catch (IllegalArgumentException e) {
                LogUtils.debug("Upgrade", "Illegal argument");
            }
        }
    }
}
