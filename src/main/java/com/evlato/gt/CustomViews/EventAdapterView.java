/*
 * Builds one horizontal row of an event list from an EventInfo. An id of -1 marks the header row,
 * which gets a black background and white bold cells, while other rows use black text. The row
 * holds two BorderedTextView cells: the event time with its name, and the place with optional
 * duration and remark lines. Tapping a row stores a minimal VehicleInfo for the event's vehicle
 * and position in GtropyLocationApplication and opens MapMergedActivity to show it.
 */
package com.evlato.gt.CustomViews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.EventInfo;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;

/**
 * This view handles the events
 */
public class EventAdapterView extends LinearLayout {
    public EventAdapterView(final Context mycontext, final EventInfo myEventInfo) {
        super(mycontext);
        // The view id is the event id, so the header row gets id -1.
        setId(myEventInfo.getEventInfoId());
        setOrientation(HORIZONTAL);
        setPadding(0, 0, 0, 0);
        // API 21 and above use the theme-aware getDrawable overload; older releases use the
        // deprecated setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setBackground(getResources().getDrawable(R.drawable.vehiclelist_border,null));
        }
        else if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
            setBackgroundDrawable(getResources().getDrawable(R.drawable.vehiclelist_border));
        }
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 1, 0);
        LinearLayout ll = new LinearLayout(mycontext);
        ll.setOrientation(HORIZONTAL);
        if (myEventInfo.getEventInfoId() == -1) {
            ll.setBackgroundColor(Color.BLACK);
        }
        LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsll.setMargins(10, 0, 0, 0);
        // First cell: date-time and event name joined by a space, with layout weight 0.34 taken
        // from the first float argument.
        ll.addView(GetTextView(myEventInfo.getEventInfoId(), myEventInfo.getDateTime() + " " + (myEventInfo.getEvent()), mycontext,  false, 0.34f, 14));
        String remarks;
        String duration;

        // A value of "-" means no data, so that line is dropped; otherwise each part starts on its
        // own line. The getters must not return null, since equals is called on their results.
        if (myEventInfo.getRemark().equals("-"))
            remarks = "";
        else
            remarks = "\n" + myEventInfo.getRemark();

        if (myEventInfo.getDuration().equals("-"))
            duration = "";
        else
            duration = "\n" + myEventInfo.getDuration();

        // The nearest site is shown when the nearest location is "-"; e.g. location "-", site
        // "Depot", duration "2h" and remark "-" give the text "Depot\n2h".
        if (myEventInfo.getNearestLocation().equals("-"))
            ll.addView(GetTextView(myEventInfo.getEventInfoId(), myEventInfo.getNearestSite() + duration + remarks, mycontext,  false, 0.2f, 14));
        else
            ll.addView(GetTextView(myEventInfo.getEventInfoId(), myEventInfo.getNearestLocation() + duration + remarks, mycontext,  false, 0.2f, 14));



        addView(ll, params);
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only vehicle name, latitude, longitude and nearest location come from the event;
                // every other field is empty or zero.
                VehicleInfo vehicleInfo = new VehicleInfo(1,myEventInfo.getVehicleName(),"",myEventInfo.getLat(),myEventInfo.getLong(),"","",myEventInfo.getNearestLocation(),0,0,0,"","", "", "", "", "", "", "", 0, "", "", new ArrayList<>(), 0, "", 0.0, 0.0, 0);
                GtropyLocationApplication.setVehicleInfo(vehicleInfo);

                Intent intent = new Intent(mycontext, MapMergedActivity.class);
                intent.putExtra("From_Map", "No");
                // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mycontext.startActivity(intent);
            }
        });
    }

    /**
     * Creates one cell: only the first float is read, as the layout weight, and change=true
     * centers the text and uses a fixed weight of 0.4 instead. Header cells (id -1) lose their
     * padding and become bold white.
     */
    private BorderedTextView GetTextView(int id, String title, Context context, boolean change, float...float1) {
        TableLayout.LayoutParams llParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,float1[0]);
        BorderedTextView i = new BorderedTextView(context,id);
        i.setTextSize(14);
        i.setPadding(1, 4, 1, 4);
        if (change) {
            i.setGravity(Gravity.CENTER);
            TableLayout.LayoutParams llParams1 = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.4f);
            i.setLayoutParams(llParams1);
        } else {
            i.setLayoutParams(llParams);
        }
        if (id == -1) {
            i.setPadding(0, 0, 0, 0);
            i.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            i.setTextColor(Color.WHITE);
            i.setTextSize(14);
        }else
            i.setTextColor(Color.BLACK);

        i.setText(title);
        return i;
    }
}
