package com.evlato.gt.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Listeners.AxesMultiPartUpload;
import com.evlato.gt.R;

import java.io.File;
import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendTheImageToServer {

    private int fromProfile = 0;// 0 from profile, 1 from Add Post, 2 from insurance
    /**
     * Only the fields for the chosen endpoint are set by a constructor; the others stay null and
     * end up only in URLs that uploadFile builds but does not pick.
     */
    private String insid, type, postID, title, imageID;
    /**
     * A null path sends ShootTheMessage to the dummy task instead of the real upload.
     */
    private String filePath = null;
    private Context lContext;

    /**
     * Profile picture: only the context and path are needed, since the user id comes from the
     * stored login.
     */
    public SendTheImageToServer(Context context, String selectedImagePath) {// Send profile pic
        lContext = context;
        filePath = selectedImagePath;
        fromProfile = 0;
    }
    public SendTheImageToServer(Context context,String pinsid,String ptype, String selectedImagePath) {// Send insurance pic
        lContext = context;
        this.insid=pinsid;
        this.type=ptype;
        filePath = selectedImagePath;
        fromProfile = 2;
    }
    /**
     * The five-argument overload takes the file path fourth and the image id last, so arguments
     * must follow that order.
     */
    public SendTheImageToServer(Context context, String mPostID, String mtitle, String selectedImagePath, String imagrID1) {// Send Posttimeline pic
        lContext = context;
        postID = mPostID;
        title = mtitle;
        imageID = imagrID1;
        filePath = selectedImagePath;
        fromProfile = 1;
    }

    /**
     * Must be called on the UI thread, because both tasks create and show a Dialog in onPreExecute
     * and AsyncTask.execute itself requires it.
     */
    public void ShootTheMessage() {
        try {
            if (filePath != null && !filePath.contains("http://")) {
                new UploadTheImageToServer().execute();
            } else {
                new UploadTheImageDummy().execute();
            }
        } catch (Exception e) {
            // Failures while starting a task surface only as a toast; the "" + prefix turns a null
            // message into the text "null" rather than throwing.
            Toast.makeText(lContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on the UI thread after the toast, with true when the upload (or the dummy) counts as
     * successful.
     */
    public abstract void DoSomeThingWhenPicUploads(Boolean mFlagUpload);

    /**
     * Performs the real HTTP upload and keeps its own success flag, which onPostExecute reads
     * after doInBackground has finished.
     */
    private class UploadTheImageToServer extends AsyncTask<Void, Integer, String> {
        Dialog dialogForProgress;
        private ProgressBar progressBar;
        private TextView txtPercentage;
        /**
         * Filled in just before the request is sent, so the progress listener has the full body
         * size to divide by.
         */
        long totalSize = 0;
        /**
         * Starts true and every failure path in uploadFile sets it to false.
         */
        boolean flagUpload = true;

        @Override
        protected void onPreExecute() {
            // setting progress bar to zero
            dialogForProgress = new Dialog(lContext);
            // The layout must contain percentageText and progressBarUpload, or the lookups below
            // return null.
            dialogForProgress.setContentView(R.layout.custom_image_uploadialog);
            dialogForProgress.setTitle("Progress");
            dialogForProgress.show();

            txtPercentage = (TextView) dialogForProgress.findViewById(R.id.percentageText);
            progressBar = (ProgressBar) dialogForProgress.findViewById(R.id.progressBarUpload);
            progressBar.setProgress(0);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Making progress bar visible

            if (dialogForProgress.isShowing()) {
                // The bar is made visible on each update, in case the layout hides it at first.
                progressBar.setVisibility(View.VISIBLE);
                // updating progress bar value
                progressBar.setProgress(progress[0]);
                // updating percentage value
                txtPercentage.setText(String.valueOf(progress[0] + "%"));
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {

            String responseString = null;

            // A new client is created for every upload and shut down in the finally block, so no
            // connections outlive the task.
            HttpClient httpclient = new DefaultHttpClient();
            // through the system's proxy, as Android's own DefaultHttpClient routes its requests
            ((DefaultHttpClient) httpclient).setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            /*Update the image*/
            String strURL = Gtropy.Url_Path + "axestrack/tcommerce/tcomuploadprofilepic?usr=" + Uri.encode(GtropyLocationApplication.getUserName(lContext))
                    + "&pwd=" + Uri.encode(GtropyLocationApplication.getPassword(lContext))
                    + "&tUserId=" + GtropyLocationApplication.getWebUserId(lContext);
            /*Upload Post Timeline image*/
            String strURL1 =
                    Gtropy.Url_Path + "axestrack/tcommerce/tcomfilev1upload?usr=" + Uri.encode(GtropyLocationApplication.getUserName(lContext))
                            + "&pwd=" + Uri.encode(GtropyLocationApplication.getPassword(lContext))
                            + "&postId=" + postID
                            + "&title=" + Uri.encode(title) + "&imageId=" + imageID;
            /*Upload Insurance Images*/
            String strURL2 =
                    Gtropy.Url_Path + "axestrack/tcommerce/tcominsurancefileupload?usr=" + Uri.encode(GtropyLocationApplication.getUserName(lContext))
                            + "&pwd=" + Uri.encode(GtropyLocationApplication.getPassword(lContext))
                            + "&insid=" + insid
                            + "&type=" + type ;
// Only one of the three URLs is used; the switch picks it by the mode the constructor set.
String strURL3=null;
            switch (fromProfile) {
                case 0:
                    strURL3 = strURL;
                    break;
                case 1:
                    strURL3 = strURL1;
                    break;
                case 2:
                    strURL3 = strURL2;
                    break;
            }
            // the password is masked before logging
            LogUtils.debug("my url", String.valueOf(strURL3).replaceAll("pwd=[^&]*", "pwd=***"));

            // The upload endpoint and its query parameters are entirely in the URL; the body holds
            // only the file.
            HttpPost httppost = new HttpPost(strURL3);
            try {
                AxesMultiPartUpload entity = new AxesMultiPartUpload(
                        new AxesMultiPartUpload.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Percentage of bytes written so far, e.g. 512 of 2048 bytes gives
                                // (512 / 2048.0) * 100 = 25; the float cast keeps the division
                                // from truncating to 0.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                File sourceFile = new File(filePath);
                // Adding file data to http body
                entity.addPart("UploadedImage", new FileBody(sourceFile));
                // Must run after addPart so the length includes the file, and before execute so
                // the listener never divides by the initial 0.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 is read as a reply; any other code becomes an error message with
                // the code.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                    LogUtils.debug("responseString", responseString + "");
                    try {
                        final JSONArray jsonArray = new JSONArray(responseString.toString());
                        // An empty JSON array is the only success reply; a non-empty array is
                        // treated as a failure and its first object's Msg becomes the toast text.
                        if (jsonArray.length() == 0) {
                            flagUpload = true;
                        } else {
                            final JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // The value is not kept, but a missing or non-numeric Id throws
                            // JSONException and so counts as a failure.
                            jsonObject.getInt("Id");
                            final String msg = jsonObject.getString("Msg");
                            flagUpload = false;
                            responseString = msg;
                        }

                    } catch (JSONException e) {
                        // A body that is not a JSON array fails the upload, and the toast then
                        // shows the raw response text.
                        flagUpload = false;
                        e.printStackTrace();
                    }

                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                    flagUpload = false;

                }

            } catch (ClientProtocolException e) {
                // Protocol and I/O errors become the toast text through the exception's toString.
                responseString = e.toString();
                flagUpload = false;
            } catch (IOException e) {
                responseString = e.toString();
                flagUpload = false;
            } finally {
                // Runs whatever the outcome, including after an exception, releasing the client's
                // connections.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            if (dialogForProgress.isShowing()) {
                dialogForProgress.dismiss();
            }
            // On success a fixed message is shown; on failure result holds the server message,
            // status text or exception text.
            if (flagUpload) {
                Toast.makeText(lContext, "Uploaded successfully...", Toast.LENGTH_LONG).show();

            } else {


                Toast.makeText(lContext, result, Toast.LENGTH_LONG).show();

            }
            // The subclass is told the outcome only after the dialog is gone and the toast is
            // queued.
            DoSomeThingWhenPicUploads(flagUpload);
            super.onPostExecute(result);
        }

    }

    /**
     * Stands in for an upload when there is nothing local to send: it shows the same dialog,
     * waits, and always reports success.
     */
    private class UploadTheImageDummy extends AsyncTask<Void, Integer, String> {
        Dialog dialogForProgress;
        private ProgressBar progressBar;
        private TextView txtPercentage;
        long totalSize = 0;
        boolean flagUpload = true;

        @Override
        protected void onPreExecute() {
            // setting progress bar to twenty
            dialogForProgress = new Dialog(lContext);
            dialogForProgress.setContentView(R.layout.custom_image_uploadialog);
            dialogForProgress.setTitle("Progress");
            dialogForProgress.show();

            txtPercentage = (TextView) dialogForProgress.findViewById(R.id.percentageText);
            progressBar = (ProgressBar) dialogForProgress.findViewById(R.id.progressBarUpload);
            // Starts the bar at 20 so the simulated progress appears already under way.
            progressBar.setProgress(20);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // nothing to upload, only the progress is simulated
                flagUpload = true;
                // One second pause, then a single jump to 100 percent.
                Thread.sleep(1000);
                publishProgress(100);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // flagUpload is set to true on every path here, so onPostExecute always shows the
            // success toast and passes true.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Making progress bar visible

            if (dialogForProgress.isShowing()) {
                progressBar.setVisibility(View.VISIBLE);
                // updating progress bar value
                progressBar.setProgress(progress[0]);
                // updating percentage value
                txtPercentage.setText(String.valueOf(progress[0] + "%"));
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialogForProgress.isShowing()) {
                dialogForProgress.dismiss();
            }
            if (flagUpload) {
                Toast.makeText(lContext, "Uploaded successfully...", Toast.LENGTH_LONG).show();
            }
            // Same callback as the real upload, so callers handle both paths alike.
            DoSomeThingWhenPicUploads(flagUpload);
            super.onPostExecute(result);
        }

    }

}
