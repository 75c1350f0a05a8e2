package com.evlato.gt.Activities;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Adapter.VehicleListCardAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Home extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, ClusterManager.OnClusterClickListener<VehicleClusterInfo>, ClusterManager.OnClusterInfoWindowClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemClickListener<VehicleClusterInfo>, ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterInfo> {


    private Context context;
    SharedPreferences settings;
    private TextView title;
    Boolean nameOnVehicle;
    private VehicleClusterInfo vehicleClusterInfo;
    private Marker marker;

    public class RemoveTokenFromServer extends AsyncTask<Context, String, String> {
        /**
         * Not cancellable, so the user cannot leave the screen while the server call is running.
         * onPostExecute dismisses it on every path.
         */
        KProgressHUD dialog = KProgressHUD.create(Home.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(Home.this.getString(R.string.ser_out))

                .setCancellable(false);
        boolean isSucess = true;
        Context myContext;

        public RemoveTokenFromServer(Context context) {
            this.myContext = context;
        }

        @Override
        protected void onPreExecute() {
            LogUtils.debug("logout ", "RemoveTokenFromServer");

            dialog.show();
        }

        @Override
        protected String doInBackground(Context... params) {
            // Declared outside the loop, so each pass appends to the text read by earlier passes
            // instead of starting empty.
            StringBuilder result = new StringBuilder();

            String str = "";
            // The loop runs again only while isSucess stays true. A reply of exactly "true" or
            // "false" (any case) ends it, and so does any exception. Any other reply posts the
            // request again.
            try {
                // repeat until the server answers "true" or "false"
                while (isSucess) {


                    URL url = new URL(Gtropy.Url_Path + "removedeviceuser_v1/");

                    // Form-encoded body written raw to the POST stream. Values are joined as they
                    // are, without URL encoding.
                    String query = "" + "uname=" + GtropyLocationApplication.getUserName(myContext) + "&"
                             + "cid=" + GtropyLocationApplication.getWebCompanyId(myContext) + "&"
                             + "rid=" + GtropyLocationApplication.getWebUserId(myContext) + "&"
                            + "uimei=" + GtropyLocationApplication.GetDeviceId(myContext) + "&"
                            + "ridgcm=" + GtropyLocationApplication.getRegistrationId(myContext) + "&"
                            + "uidm=" + GtropyLocationApplication.getWebUserId(myContext) + "&"
                             + "utype=trackAndroidGt";

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.connect();

                    DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                    dStream.writeBytes(query);
                    dStream.flush();
                    dStream.close();

                    InputStream inputStream = connection.getInputStream();

                    //read the inputstream
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));


                    while ((str = reader.readLine()) != null) {
                        result.append(str);

                        Log.e("Logoutex", result.toString());
                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("DeSysnWithServer:", e.toString());
                        isSucess = false;
                        e.printStackTrace();
                    }
                    LogUtils.debug("DeSysnWithServer:", result.toString());
                    if (result.toString().equalsIgnoreCase("true")) {

                        isSucess = false;
                    } else if (result.toString().equalsIgnoreCase("false")) {

                        isSucess = false;
                    }


                }


            } catch (Exception e) {
                Log.e("Logoutex", e.toString());
                LogUtils.debug("DeSysnWithServer:", "Exception Socket");
                // Both branches return "NoInternet", so any exception during the request reaches
                // onPostExecute as the same result, whatever the connectivity check says.
                if (Utility.isConnectedToInternet(Home.this)) {
                    isSucess = false;
                    return "NoInternet";

                } else {
                    isSucess = false;
                    return "NoInternet";
                }


            }

            // Returned only when the loop ends on a "true" or "false" reply. onPostExecute treats
            // null as "go ahead with the local logout".
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // On "NoInternet" nothing local is cleared and the user stays logged in. Every other
            // result runs the full local logout below.
            if (result != null && result.equals("NoInternet")) {
                Toast.makeText(getApplicationContext(), R.string.un_out, Toast.LENGTH_LONG).show();
            } else {

                try {

                    int alertSpotLast = 1;
                    SpotlightSequence.resetSpotlights(myContext);
                    VehicleListCardAdapter.countAdapterCall = alertSpotLast;
                    if (!Utility.IsReRunEnable(myContext)) {
                        Utility.setReRunTut(myContext, true);
                    }
                    if (!Utility.IsFirstOpenNav(myContext)) {
                        Utility.setFirstOpenNav(myContext, true);
                    }

                    LogUtils.debug("Logout", "Cleaning");

                    // The in-memory lists are reset to empty lists, not null, so later readers can
                    // iterate them without null checks.
                    Utility.Logout_Task(getApplicationContext());
                    GtropyLocationApplication.SetVehicleList(new ArrayList<>());
                    GtropyLocationApplication.setDriverList(new ArrayList<>());
                    GtropyLocationApplication.setKmsSummaryList(new ArrayList<>());
                    final ArrayList<SiteInfo> listCheckpts = new ArrayList<>();
                    MainActivity.fromnotification =false;
                    GtropyLocationApplication.SetSiteList(listCheckpts);
                    GtropyLocationApplication.SetVehicleLite(new ArrayList<>());


                    // The cache folder lives under external storage. deleteRecursive runs first,
                    // and the exists check then removes the folder itself if it is still there.
                    File cacheDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy");
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("livemap", 1);
                        editor.apply();
                    }
                    utils.deleteRecursive(cacheDirectory);
                    if (cacheDirectory.exists()) {
                        cacheDirectory.delete();
                        LogUtils.debug("Deleting The Dir", "Deleting The Dir");
                    }
                    LogUtils.debug("logout", "Deleting The Dir");
                    // CLEAR_TOP with NEW_TASK brings MainActivity to the top and drops the
                    // activities above it. finish() then closes this screen.
                    Intent i = new Intent(Home.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                    // Shared preferences are cleared last, after the navigation has been started.
                    // Any exception in this block is only printed, so the logout can stop partway.
                    GtropyLocationApplication.clearAllSharedPrefrenceData(getApplicationContext());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }


    /**
     * Draws vehicles as single markers and groups of two or more as numbered cluster icons.
     */
    public class CustomClusterRenderer extends DefaultClusterRenderer<VehicleClusterInfo> {

        private final Paint clusterMedium = new Paint();
        private final Paint clusterSmall;
        private final Paint clusterLarge;


        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<VehicleClusterInfo> clusterManager) {
            super(context, map, clusterManager);
            this.clusterMedium.setColor(Color.WHITE);
            this.clusterMedium.setAlpha(255);
            this.clusterMedium.setTextAlign(Paint.Align.CENTER);
            this.clusterMedium.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC));
            this.clusterMedium.setTextSize(getApplicationContext().getResources().getDimension(R.dimen.cluster_text_size_medium));

            // The small and large paints are copies of the medium one. They share its white
            // colour, centre alignment and bold-italic monospace face, and differ only in text
            // size.
            this.clusterSmall = new Paint(this.clusterMedium);
            this.clusterSmall.setTextSize(getApplicationContext().getResources().getDimension(R.dimen.cluster_text_size_small));

            this.clusterLarge = new Paint(this.clusterMedium);
            this.clusterLarge.setTextSize(getApplicationContext().getResources().getDimension(R.dimen.cluster_text_size_large));
        }

        @Override
        protected void onBeforeClusterItemRendered(VehicleClusterInfo item, MarkerOptions markerOptions) {


            if (item != null && item.getMoving() == 1)
                BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
            else if (item != null && item.getNoDate() == 1)
                BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
            else
                BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);


            try {
                // nameOnVehicle is a Boolean. If it is null, or item is null, the exception that
                // follows is caught below and only a toast is shown.
                if (!nameOnVehicle) { // plain vehicle icon
                    // An anchor of 0.5/0.5 centres the icon on the position, so rotation by the
                    // vehicle's angle turns it about that point. flat keeps it aligned with the
                    // map when the map tilts or rotates.
                    markerOptions
                            .rotation(item.getAngle())
                            .icon(VehicleIcons.bitmapDescriptorFromVector(context, item.getVehicleType(), item))
                            .title("Vehicle:" + item.getVehicleName())
                            .flat(true)
                            .snippet("Locaton:" + item.getLocation())
                            .anchor(0.5f, 0.5f)
                            .infoWindowAnchor((float) item.getX(), (float) item.getY());
                } else { // vehicle icon drawn together with the vehicle name
                    markerOptions
                            .rotation(item.getAngle())
                            .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(context, item.getVehicleName(), VehicleIcons.getIcon(item.getVehicleType(), item))))
                            .title("Vehicle:" + item.getVehicleName())
                            .flat(true)
                            .snippet("Locaton:" + item.getLocation())
                            .anchor(0.5f, 0.5f)
                            .infoWindowAnchor((float) item.getX(), (float) item.getY());
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Something went wrong in retrieving the Vehicle Details...", Toast.LENGTH_LONG).show();

            }

        }

        @Override
        protected void onClusterItemRendered(VehicleClusterInfo clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<VehicleClusterInfo> cluster, MarkerOptions markerOptions) {


            BitmapDescriptor clusterIcon = null;

            // Icon tiers by cluster size: 2–4 icn0, 5–24 icn1, 25–99 icn2, 100–249 icn3, 250 and
            // above icn4. A size of 1 never reaches here, because shouldRenderAsCluster needs more
            // than one item.
            if (cluster.getSize() < 5) {
                clusterIcon = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(), R.drawable.icn0, cluster.getSize()));
            } else if (cluster.getSize() >= 5 && cluster.getSize() < 25) {
                clusterIcon = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(), R.drawable.icn1, cluster.getSize()));
            } else if (cluster.getSize() >= 25 && cluster.getSize() < 100) {
                clusterIcon = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(), R.drawable.icn2, cluster.getSize()));
            } else if (cluster.getSize() >= 100 && cluster.getSize() < 250) {
                clusterIcon = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(), R.drawable.icn3, cluster.getSize()));
            } else if (cluster.getSize() >= 250) {
                clusterIcon = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(getApplicationContext().getResources(), R.drawable.icn4, cluster.getSize()));
            }

            try {
                markerOptions.icon(clusterIcon);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Some problem in rendering Clusters", Toast.LENGTH_LONG).show();

            }

        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Any two or more items the manager groups are drawn as a cluster. A group of one is
            // drawn as the vehicle marker.
            return cluster.getSize() > 1;
        }

        private Bitmap getClusterBitmap(Resources res, int resId, int clusterSize) {

            // A Canvas can only draw on a mutable bitmap. inMutable asks the decoder for one, and
            // the copy below covers the case where the result is still immutable.
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                options.inMutable = true;
            }
            Bitmap myBitmap = BitmapFactory.decodeResource(res, resId, options);

            if (!myBitmap.isMutable()) {
                myBitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }



            Canvas canvas = new Canvas(myBitmap);
            Paint textPaint;
            // The text size steps down as the digit count grows. For example, 42 uses the large
            // paint with its baseline at 64% of the height, 420 uses medium at 60%, and 4200 uses
            // small at 56%. The x of half the width, together with CENTER alignment, centres the
            // number horizontally.
            if (clusterSize < 100) {
                textPaint = clusterLarge;
                canvas.drawText(String.valueOf(clusterSize), myBitmap.getWidth() * 0.50f, myBitmap.getHeight() * 0.64f, textPaint);
            } else if (clusterSize < 1000) {
                textPaint = this.clusterMedium;
                canvas.drawText(String.valueOf(clusterSize), myBitmap.getWidth() * 0.50F, myBitmap.getHeight() * 0.60F, textPaint);
            } else {
                textPaint = this.clusterSmall;
                canvas.drawText(String.valueOf(clusterSize), myBitmap.getWidth() * 0.50F, myBitmap.getHeight() * 0.56F, textPaint);
            }

            return myBitmap;
        }


    }

    /**
     * Content comes from the vehicleClusterInfo field, not from the marker argument. The field
     * must hold the clicked item before the window is requested, or this throws on a null field.
     */
    private class MyCustomAdapterForItems implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            LogUtils.debug("hello", vehicleClusterInfo.getVehicleName() + "");

            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker_new, null);

            CardView innerCard = view.findViewById(R.id.inner_card);
            TextView title = view.findViewById(R.id.title);
            TextView locaton = view.findViewById(R.id.loc);
            ImageView imageView = view.findViewById(R.id.imagealert);

            // Theme 0 uses the dark card colours and any other value uses the light ones. In both
            // themes, user type "2" with a non-dealer login gets a yellow title.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                innerCard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                locaton.setTextColor(Color.parseColor("#FFFFFF"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                    title.setTextColor(Color.parseColor("#F5BE17"));
                }
            } else {
                innerCard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                locaton.setTextColor(Color.parseColor("#193761"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                    title.setTextColor(Color.parseColor("#F5BE17"));
                }
            }

            title.setText(vehicleClusterInfo.getVehicleName());
            String location = vehicleClusterInfo.getLocation();
            // Only login type 3 shows a trip summary. All other login types show the plain
            // location text.
            if (GtropyLocationApplication.getLoginType(Home.this) != 3) {
                locaton.setText(vehicleClusterInfo.getLocation());
            } else {
                if (vehicleClusterInfo.getTripStatus().contains("No trip assigned")) {
                    locaton.setText(vehicleClusterInfo.getTripStatus());
                } else {
                    if (location.contains("Left")) {
                        // The +5 skips "Left" and the one character after it. f runs up to the
                        // first "on" after that point, and t runs from just after the first comma
                        // up to "is ". For example, "Left Depot on 10:00, Plant is 5 km away"
                        // gives f "Depot " and t " Plant ". If "on", "is " or the comma is
                        // missing, indexOf returns -1 and substring throws. Any "on" inside a word
                        // also ends f early.
                        String afterLeft = location.substring(location.indexOf("Left") + 5);
                        String f = afterLeft.substring(0, afterLeft.indexOf("on"));
                        String d = location.substring(location.indexOf(",") + 1);
                        String t = d.substring(0, d.indexOf("is "));

                        LogUtils.debug(f, t);
                        String finalLoc = f + " --> " + t +
                                "\n Etoa : " + vehicleClusterInfo.getEtoa() +
                                "\n Qty : " + vehicleClusterInfo.getQty();

                        LogUtils.debug("AxesWholeVeh", finalLoc);

                        locaton.setText(finalLoc);
                    } else {
                        locaton.setText(vehicleClusterInfo.getTripStatus());
                    }

                }
            }
            utils.setDrawable(Home.this, imageView, R.drawable.ic_pin_img);

            // Returning the view containing InfoWindow contents
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            return view;
        }

        /**
         * Because getInfoWindow always returns a view, the map uses it as the whole window and
         * does not call this method.
         */
        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }
    }

    /**
     * Info window for markers whose tag holds a VehicleInfo.
     */
    private class MyCustomInfowindow implements GoogleMap.InfoWindowAdapter {

        private Activity context;

        public MyCustomInfowindow(Activity context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            VehicleInfo vehicle;
            // A null tag makes the first getter call throw. A tag of another type throws
            // ClassCastException here.
            vehicle = (VehicleInfo) marker.getTag();
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker_new, null);

            CardView innerCard = view.findViewById(R.id.inner_card);
            TextView title = view.findViewById(R.id.title);
            TextView locaton = view.findViewById(R.id.loc);
            ImageView imageView = view.findViewById(R.id.imagealert);

            if (GtropyLocationApplication.getThemenew(context) == 0) {
                innerCard.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                locaton.setTextColor(Color.parseColor("#FFFFFF"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                    title.setTextColor(Color.parseColor("#F5BE17"));
                }
            } else {
                innerCard.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                title.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                locaton.setTextColor(Color.parseColor("#193761"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                if (GtropyLocationApplication.getUserType(context).equals("2") && GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                    title.setTextColor(Color.parseColor("#F5BE17"));
                }
            }

            title.setText(vehicle.getVehicleName());
            String location = vehicle.getLocation();
            // This uses the same trip-summary parsing as MyCustomAdapterForItems, and the same
            // missing-marker cases make substring throw.
            if (GtropyLocationApplication.getLoginType(Home.this) != 3) {
                locaton.setText(vehicle.getLocation());
            } else {
                if (vehicle.getTripStatus().contains("No trip assigned")) {
                    locaton.setText(vehicle.getTripStatus());
                } else {
                    if (location.contains("Left")) {
                        String afterLeft = location.substring(location.indexOf("Left") + 5);
                        String f = afterLeft.substring(0, afterLeft.indexOf("on"));
                        String d = location.substring(location.indexOf(",") + 1);
                        String t = d.substring(0, d.indexOf("is "));

                        LogUtils.debug(f, t);
                        String finalLoc = f + " --> " + t +
                                "\n Etoa : " + vehicle.getEtoa() +
                                "\n Qty : " + vehicle.getQty();

                        LogUtils.debug("AxesWholeVeh", finalLoc);

                        locaton.setText(finalLoc);
                    } else {
                        locaton.setText(vehicle.getTripStatus());
                    }

                }
            }
            utils.setDrawable(Home.this, imageView, R.drawable.ic_pin_img);
            // Returning the view containing InfoWindow contents
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }
    }


}
