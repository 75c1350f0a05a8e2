/*
 * Downloads an APK over HTTP on a background thread, saves it as Track.apk in a Download folder on
 * external storage, then opens the package installer on it. setContext must be called before the
 * task runs, because doInBackground uses that context to start the installer. Any exception is
 * logged and the task returns null.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.evlato.gt.Utilities.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp extends AsyncTask<Void,Void,Void> {

    /**
     * Used only to start the installer activity; it is null unless setContext ran first.
     */
    private Context context;

    public void setContext(Context contextf){
        context = contextf;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            URL url = new URL("AndroidApp/Track.apk");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();

            String PATH = "/mnt/sdcard/Download/";
            File file = new File(PATH);
            file.mkdirs();
            File outputFile = new File(file,"Track.apk");
            // A previous download is removed so the new copy starts from an empty file.
            if(outputFile.exists()){
                outputFile.delete();
            }
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                fos = new FileOutputStream(outputFile);

                is = c.getInputStream();

                // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                // Nested finally blocks let each close and the disconnect run even if an earlier
                // close throws.
                try {
                    if (fos != null) fos.close();
                } finally {
                    try {
                        if (is != null) is.close();
                    } finally {
                        c.disconnect();
                    }
                }
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File("/mnt/sdcard/Download/Track.apk")), "application/vnd.android.package-archive");
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            LogUtils.debug("UpdateAPP", "Update error! " + e.getMessage());
        }
        return null;
    }
}
