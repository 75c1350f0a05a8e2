/*
 * Runs as an AsyncTask, so the three phases run in a fixed order: onPreExecute records the bucket
 * prefix on the main thread, doInBackground streams the file to S3 with a plain HTTP PUT off that
 * thread, and onPostExecute reports the result to the Workdone callback on the main thread. A null
 * result from the background step, whether from an error status or from an exception, always
 * becomes FAILED.
 */
package com.evlato.gt.Utilities;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Puts one local file into an S3 bucket (execute(localPath, objectName)) and tells the caller how
 * it went: COMPLETED with the object's URL, or FAILED. The object is at AWS_BASE_URL + bucket + "/"
 * + name; Path holds the part before the name of the upload last started, which callers cut off.
 */
public class AWS_ImageUpload extends AsyncTask<String, Void, Uri> {

    public interface Workdone {
        void WorkFinish(int id, TransferState state, Uri url);
    }

    public static String AWS_BASE_URL = "http://s3-ap-southeast-1.amazonaws.com/";
    public static String Path = AWS_BASE_URL;
    /**
     * Shared by all instances and raised only in the constructor, so uploads created one after
     * another get ids 1, 2, 3 and so on; the caller gets the id back in WorkFinish to tell its
     * uploads apart.
     */
    private static int lastId = 0;

    private final String bucket;
    private final Workdone workdone;
    private final int id;

    public AWS_ImageUpload(Context context, String bucket, Workdone workdone) {
        this.bucket = bucket;
        this.workdone = workdone;
        this.id = ++lastId;
    }

    @Override
    protected void onPreExecute() {
        // Set when the task starts, so a later upload to another bucket overwrites the prefix seen
        // by callers of an earlier one.
        Path = AWS_BASE_URL + bucket + "/";
    }

    @Override
    protected Uri doInBackground(String... params) {
        // The returned URL keeps the raw name, while the request encodes it: URLEncoder turns a
        // space into "+", a literal character in a URL path, so the replace makes "a b.jpg" go out
        // as "a%20b.jpg".
        String objectUrl = AWS_BASE_URL + bucket + "/" + params[1];
        try (InputStream in = new FileInputStream(params[0])) {
            HttpURLConnection connection = (HttpURLConnection) new URL(AWS_BASE_URL + bucket + "/"
                    + URLEncoder.encode(params[1], "UTF-8").replace("+", "%20")).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            // Any 2xx counts as success, since 200 / 100 == 2; a 403 or 500 gives null.
            return status / 100 == 2 ? Uri.parse(objectUrl) : null;
        } catch (Exception e) {
            LogUtils.debug("AWS_ImageUpload", "" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uploaded) {
        workdone.WorkFinish(id, uploaded != null ? TransferState.COMPLETED : TransferState.FAILED, uploaded);
    }
}
