/*
 * Resets the app to a logged-out state and relaunches it, as a JobIntentService under job id 2.
 * For each queued intent onHandleWork logs out, empties every cached list in
 * GtropyLocationApplication and clears the first IMEI to "" and 0. It then deletes the ".gtropy"
 * folder in external storage and starts MainActivity in a new task.
 */
package com.evlato.gt.Services;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;

import java.io.File;
import java.util.ArrayList;

public class ReactivationService extends JobIntentService {

    public static final int JOB_ID = 2;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ReactivationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Utility.Logout_Task(getApplicationContext());
        GtropyLocationApplication.SetVehicleList(new ArrayList<>());
        GtropyLocationApplication.setDriverList(new ArrayList<>());
        GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
        ArrayList<SiteInfo> siterobj = new ArrayList<>();
        // Cleared so MainActivity does not treat the relaunch as coming from a notification.
        MainActivity.fromnotification = false;
        GtropyLocationApplication.SetSiteList(siterobj);
        GtropyLocationApplication.SetVehicleLite(new ArrayList<>());
        GtropyLocationApplication.setFirstImei(getApplicationContext(), "", 0);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
        utils.deleteRecursive(dir);
        // deleteRecursive runs first. The folder itself is then deleted if it still exists.
        if (dir.exists()){
            dir.delete();
            LogUtils.debug("Deleting The Dir","Deleting The Dir");
        }
        LogUtils.debug("Upgrade rec","Starting new class");
        try {
            Intent i = new Intent();
            // The activity is named by package and class strings rather than by a class literal.
            i.setClassName("com.evlato.gt", "com.evlato.gt.Activities.MainActivity");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context, not from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplicationContext().startActivity(i);
        }catch (IllegalArgumentException ex){
            LogUtils.debug("Upgrade rec", "Exception");
        }
    }
}
