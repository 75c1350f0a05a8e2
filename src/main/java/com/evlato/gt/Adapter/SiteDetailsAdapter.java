/*
 * Lists sites as cards showing the site name and a map picture, and reports card taps to the
 * callback given at construction. The picture is not tied to the site: every bind draws a random
 * drawable from one of two arrays, chosen by the caller tag passed as 'from', so rebinding the
 * same row can show a different picture. The list is kept by reference and read on bind, on count
 * and on click, so all three see the caller's later changes. A helper writes a bitmap to a PNG
 * file on external storage.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evlato.gt.CustomObserver.SiteDetailsListInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.SiteInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class SiteDetailsAdapter extends RecyclerView.Adapter<SiteDetailsAdapter.SiteDetailViewHolder> {

    ArrayList<SiteInfo> list;
    Context context;
    SiteDetailsListInterface minterface;

    String classname;

    public SiteDetailsAdapter(Context context, ArrayList<SiteInfo> list, SiteDetailsListInterface callback, String from) {
        this.context = context;
        this.list = list;
        minterface = callback;
        classname = from;
    }

    /**
     * Returns how many columns a row should take: 2 when the site name is longer than 32
     * characters, otherwise 1. An empty list, a null entry or an out-of-range position falls back
     * to 1. For example, a 40-character name gives 2 and a 32-character name gives 1. A null site
     * name is not caught and throws NullPointerException.
     */
    public int getcolumNum(int position) {
        try {
            if (list.size() == 0 || list.get(position) == null) {
                return 1;
            }
            if (list.get(position).getSiteName().length() > 32) {
                return 2;
            } else {
                return 1;
            }
        } catch (IndexOutOfBoundsException e) {
            return 1;
        }
    }
    /**
     * Drawables that binds for any tag other than 'Ninja' pick from; it holds the same twelve
     * entries as myninja.
     */
    public static int[] mymap =
            {
                    R.drawable.geofence_101,
                    R.drawable.geofence_102,
                    R.drawable.geofence_103,
                    R.drawable.geofence_104,
                    R.drawable.geofence_105,
                    R.drawable.geofence_106,
                    R.drawable.geofence_108,
                    R.drawable.geofence_110,
                    R.drawable.geofence_111,
                    R.drawable.geofence_114,
                    R.drawable.geofence_115,
                    R.drawable.geofence_116
            };
           public static  int[] myninja = {
                R.drawable.geofence_101,
                R.drawable.geofence_102,
                R.drawable.geofence_103,
                R.drawable.geofence_104,
                R.drawable.geofence_105,
                R.drawable.geofence_106,
                R.drawable.geofence_108,
                R.drawable.geofence_110,
                R.drawable.geofence_111,
                R.drawable.geofence_114,
                R.drawable.geofence_115,
                R.drawable.geofence_116
        };
    /**
     * Shared generator for picture picks; nextInt(length) keeps each index between 0 and the array
     * length minus one.
     */
    Random random = new Random();

    @Override
    public SiteDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sitedetails_card, parent, false);
        return new SiteDetailViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final SiteDetailViewHolder holder, final int position) {
        LogUtils.debug("Site Details", "List size >> " + list.size());
        SiteInfo info = list.get(position);
        holder.siteName.setText(info.getSiteName());

        // Shows a random geofence picture as the site's map image
        if(classname.equals("Ninja")) {
            Picasso.with(context)
                    .load(myninja[random.nextInt(myninja.length)]).fit().placeholder(R.drawable.loading_your_image)
                    .into(holder.staticMap);
        }else{
            Picasso.with(context)
                    .load(mymap[random.nextInt(mymap.length)]).fit().placeholder(R.drawable.loading_your_image)
                    .into(holder.staticMap);

        }
    }

    /**
     * Writes the bitmap as a PNG named geo_<name>_fence.png in a hidden .gtropy folder under
     * external storage, deleting any existing file of that name first. mkdir creates only the last
     * folder level. A null bitmap only logs and writes nothing. An IOException is printed and
     * swallowed, and the closing log line runs either way.
     */
    private void saveitHere(Bitmap bmp, String name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.gtropy";
        try {
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdir();

            if (bmp != null) {
                File logoFile = new File(dir, "geo_" + name + "_fence.png");
                if (logoFile.exists()) {
                    LogUtils.debug("File exixts", "geo_" + name + "_fence.png");
                    logoFile.delete();

                }
                logoFile.createNewFile();

                FileOutputStream fos = null;
                fos = new FileOutputStream(logoFile);
                // Quality 100 is passed, though PNG compression is lossless and does not use it.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

            } else {
                LogUtils.debug("Logo Error", "Error Cant be creted");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.debug("File Created", "-------------------------------------------------");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SiteDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView siteName;
        ImageView staticMap;

        public SiteDetailViewHolder(View itemView) {
            super(itemView);
            siteName = (TextView) itemView.findViewById(R.id.SiteName);

            staticMap = (ImageView) itemView.findViewById(R.id.staticMap);
            // The whole card, not just the picture, is the tap target.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Uses the layout position to read the tapped site from the current list, then passes
            // that site and the tapped view to the callback.
            int pos = getLayoutPosition();
            SiteInfo info = list.get(pos);
            minterface.callback(info, view);
        }

    }
}
