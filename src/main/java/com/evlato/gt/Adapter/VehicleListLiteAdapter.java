/*
 * Binds a list of VehicleLiteInfo records into RecyclerView cards and sends taps back to the
 * VehicleLiteInterface passed in by the caller. onCreateViewHolder picks one of two card layouts
 * by API level, and each holder looks up its views once. On every bind, onBindViewHolder reads the
 * login type, user type and theme from GtropyLocationApplication to choose colours, visibility and
 * text. The constructor keeps the caller's list by reference, so setTTSNum and setTTSNumAll write
 * spann_tts_num into those same records and then ask the RecyclerView to rebind. A tap stores the
 * tapped record in GtropyLocationApplication before the interface is called.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.VehicleLiteInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleLiteInfo;

import java.util.ArrayList;

public class VehicleListLiteAdapter extends RecyclerView.Adapter<VehicleListLiteAdapter.VehicleListLiteViewHolder> {
    /**
     * Used for resources, drawables and the GtropyLocationApplication settings lookups, both in
     * onBindViewHolder and in the view holder constructor.
     */
    Context context;
    /**
     * The caller's list itself, not a copy. Changes the caller makes to it appear only after a
     * notify call, and every position used here and in the holder's onClick must be within its
     * size.
     */
    private ArrayList<VehicleLiteInfo> vehicleList;
    /**
     * Receives taps from every holder: callback for a tap on the card and texttoSpeech for a tap
     * on the speaker button.
     */
    VehicleLiteInterface mVehicleCardInterface;

    public VehicleListLiteAdapter(Context context, ArrayList<VehicleLiteInfo> vehicleList, VehicleLiteInterface vehicleCardInterface) {
        this.context = context;
        this.vehicleList = vehicleList;
        mVehicleCardInterface = vehicleCardInterface;
    }

    @Override
    public VehicleListLiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Devices below Lollipop get the vehicle_list_item_demo_4 layout and the rest get
        // vehicle_list_item_demo. The holder runs the same findViewById calls on either, so each
        // layout needs every id it looks up; a missing id leaves that field null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item_demo_4, parent, false);
            VehicleListLiteViewHolder viewHolder = new VehicleListLiteViewHolder(v);
            return viewHolder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item_demo, parent, false);
            VehicleListLiteViewHolder viewHolder = new VehicleListLiteViewHolder(v);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(VehicleListLiteViewHolder vehicleListLiteViewHolder, int i) {
        final VehicleLiteInfo vehicle = vehicleList.get(i);
        // The direction arrow is shown and rotated to the record's angle only when the user type
        // equals utils.ADVANCE or the login type is 2. Otherwise it is set to GONE. Setting
        // visibility both ways matters because a recycled holder may still show the arrow from an
        // earlier row.
        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || (GtropyLocationApplication.getLoginType(context) == 2)) {
            vehicleListLiteViewHolder.angle.setVisibility(View.VISIBLE);
            vehicleListLiteViewHolder.angle.setRotation(vehicle.getAngle());
        } else {
            vehicleListLiteViewHolder.angle.setVisibility(View.GONE);
        }
        // A theme value of 0 selects the dark round backgrounds and the white speaker icon, and
        // any other value selects the gray ones. Both branches set the same nine views, so a
        // holder recycled across a theme change does not keep the old look.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            vehicleListLiteViewHolder.angle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.llDirection.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.playClick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.ll_idle_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.ll_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.ll_locatoin_message.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.play.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_speaker_icon_updated_white));
            vehicleListLiteViewHolder.ll_speed_Status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
            vehicleListLiteViewHolder.ll_groupBy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_blue_two_top_rounded_extreme_dark_theme_2));

        } else {
            vehicleListLiteViewHolder.angle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.llDirection.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.playClick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.ll_idle_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.ll_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.ll_locatoin_message.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.play.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_speaker_icon_updated));
            vehicleListLiteViewHolder.ll_speed_Status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
            vehicleListLiteViewHolder.ll_groupBy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_blue_two_top_rounded_extreme_light_theme_3));
        }
        // Status is decided in order: getMoving() == 1 wins over getNoDate() == 1, and anything
        // else counts as idle. For example, a record with moving 0 and noDate 1 gets the red tint
        // and the stopped text, while one with moving 1 and noDate 1 still shows green and moving.
        if (vehicle.getMoving() == 1) {
            vehicleListLiteViewHolder.markerimage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
            vehicleListLiteViewHolder.vehiclaStatusNew.setText(context.getResources().getString(R.string.moving));
        } else if (vehicle.getNoDate() == 1) {
            vehicleListLiteViewHolder.markerimage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
            vehicleListLiteViewHolder.vehiclaStatusNew.setText(context.getResources().getString(R.string.stoppped));
        } else {
            vehicleListLiteViewHolder.markerimage.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.yello_text)));
            vehicleListLiteViewHolder.vehiclaStatusNew.setText(context.getResources().getString(R.string.idle));
        }
        // For login type 2 together with user type "2", the status slot is relabelled "Etoa". The
        // status text set just above is replaced with the formatted ETOA, or with "-" when the
        // ETOA is empty. All other users get the "Status" label and keep the status text.
        if (GtropyLocationApplication.getLoginType(context) == 2 && GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2")) {
            vehicleListLiteViewHolder.statusLable.setText("Etoa");
            if (vehicle.getTripStatus() != null && !vehicle.getEtoa().equalsIgnoreCase("") && vehicle.getEtoa().length() > 0) {
                vehicleListLiteViewHolder.vehiclaStatusNew.setText(utils.convert_date_formate(vehicle.getEtoa()));
            } else {
                vehicleListLiteViewHolder.vehiclaStatusNew.setText("-");
            }
        } else {
            vehicleListLiteViewHolder.statusLable.setText("Status");
        }
        vehicleListLiteViewHolder.vechilename.setText(vehicle.getVehicleName());
        //set location
        if (vehicle.getLocation().length() == 0) {
            // An empty location gets a fixed notice instead of an address. A non-empty one is
            // shown as is.
            vehicleListLiteViewHolder.location.setText("In Lite Version of Vehicle List, the location is not fetched. Please use the Main Vehicle List for that.");
        } else if (vehicle.getLocation().length() > 0) {
            vehicleListLiteViewHolder.location.setText(vehicle.getLocation());
        }
        vehicleListLiteViewHolder.lasttime.setText(vehicle.getDate());
        Log.d("MAKAA", String.valueOf(GtropyLocationApplication.getLoginType(context)));
        // Idle time is shown only when it is non-empty and the login type equals utils.ADVANCE, 3
        // or utils.BASIC. The text is converted by utils.convertIntoRightTime. In any other case
        // the text becomes "0:0:0", and its visibility is not changed here.
        if (!vehicle.getIdleTime().equals("") && (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE || GtropyLocationApplication.getLoginType(context) == 3 || GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {
            vehicleListLiteViewHolder.IdleTime.setVisibility(View.VISIBLE);
            vehicleListLiteViewHolder.IdleTime.setText(utils.convertIntoRightTime(vehicle.getIdleTime()));
        } else {
            vehicleListLiteViewHolder.IdleTime.setText("0:0:0");
        }
        // An empty group name, compared without regard to case, is shown as "No Group".
        if (!vehicle.getGroup().equalsIgnoreCase("")) {
            vehicleListLiteViewHolder.groupflip.setText(vehicle.getGroup());
        } else {
            vehicleListLiteViewHolder.groupflip.setText("No Group");
        }

        // When the speed is empty or the login type is not one of the three listed, speed and its
        // km/h label are hidden with INVISIBLE rather than GONE, so the row keeps their space.
        if (!vehicle.getFltSpeed().equals("") && (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE || GtropyLocationApplication.getLoginType(context) == 3 || GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {
            vehicleListLiteViewHolder.FltSpeed.setVisibility(View.VISIBLE);
            vehicleListLiteViewHolder.kmhr.setVisibility(View.VISIBLE);
            vehicleListLiteViewHolder.FltSpeed.setText(vehicle.getFltSpeed());
        } else {
            vehicleListLiteViewHolder.FltSpeed.setVisibility(View.INVISIBLE);
            vehicleListLiteViewHolder.kmhr.setVisibility(View.INVISIBLE);
        }

        // Extra info is parsed only for dealer logins with a non-empty string. Any parse exception
        // is caught and the text is cleared.
        if (GtropyLocationApplication.getLoginType(context) == utils.DEALER && vehicle.getExtraInfo().length() > 0) {
            vehicleListLiteViewHolder.extraInfo.setVisibility(View.VISIBLE);
            try {
                String inputString = vehicle.getExtraInfo();
                // The pipe is escaped because String.split takes a regular expression, in which a
                // bare pipe means alternation.
                String[] inputStringArray = inputString.split("\\|");
                String temp = "";
                for (int j = 0; j < inputStringArray.length; j++) {
                    String s = inputStringArray[0];
                    // Each pass reads segments 0 and 1 and rebuilds temp from scratch, so the
                    // result depends only on the first two segments. For example, "A:1|B:2" gives
                    // "A - 1  B - 2  ".
                    String[] blaArays = s.split(":");
                    temp = String.valueOf(blaArays[0]) + " - " + String.valueOf(blaArays[1] + "  ");
                    String s1 = inputStringArray[1];
                    String[] blaArays1 = s1.split(":");
                    // A second segment with no value, such as "B" or "B:" (split drops trailing
                    // empty strings), renders as "B -   ".
                    if (blaArays1.length == 2) {
                        temp += String.valueOf(blaArays1[0] + " - " + blaArays1[1] + "  ");
                    } else {
                        temp += String.valueOf(blaArays1[0] + " -" + "   ");
                    }
                }
                vehicleListLiteViewHolder.extraInfo.setText(temp);
            } catch (Exception e) {
                vehicleListLiteViewHolder.extraInfo.setText("");
                e.printStackTrace();
            }
        }
        // Making the badge visible first undoes a GONE left by an earlier row on this recycled
        // holder. The branches below hide it again where needed.
        vehicleListLiteViewHolder.tvHeading.setVisibility(View.VISIBLE);
        String tripStatus = vehicle.getTripStatus();
        // Both theme branches apply the same badge rules and drawables. The theme value only
        // selects which copy runs.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            // The trip badge applies to user type "2" or login type 3 or 2. Every other user has
            // the badge hidden.
            if ((GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2") ||
                    GtropyLocationApplication.getLoginType(context) == 3 || GtropyLocationApplication.getLoginType(context) == 2 ||
                    GtropyLocationApplication.getLoginType(context) == 2)) {
                // Trip status is matched by substring against string resources, and the first
                // match wins, in this order: reached, delivered, assigned, heading, force close,
                // loading. The assigned check compares a trimmed, lower-cased copy. For example, a
                // status containing both the delivered and the heading strings gets the delivered
                // drawable.
                if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.reached_)) ||
                        vehicle.getTripStatus().contains(context.getResources().getString(R.string.reached))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_reached);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.delivered))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_delieved);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") &&
                        tripStatus.trim().toLowerCase().contains(context.getResources().getString(R.string.assigned))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_no_trip_assigned);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && tripStatus.contains(context.getResources().getString(R.string.heading))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_heading);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.force_close)) ||
                        vehicle.getTripStatus().contains(context.getResources().getString(R.string.distance_force_close))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_forced_closed);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.loading_))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_loading);
                } else {
                    // An unmatched empty status hides the badge. Unmatched non-empty text is shown
                    // with whatever background the view already has.
                    if (vehicle.getTripStatus().equalsIgnoreCase("")) {
                        vehicleListLiteViewHolder.tvHeading.setVisibility(View.GONE);
                    } else {
                        vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    }
                }
            } else {
                vehicleListLiteViewHolder.tvHeading.setVisibility(View.GONE);
            }
        } else {
            // Same rules as the dark-theme branch above.
            if ((GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2") ||
                    GtropyLocationApplication.getLoginType(context) == 3 || GtropyLocationApplication.getLoginType(context) == 2 ||
                    GtropyLocationApplication.getLoginType(context) == 2)) {
                if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.reached_)) ||
                        vehicle.getTripStatus().contains(context.getResources().getString(R.string.reached))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_reached);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.delivered))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_delieved);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") &&
                        tripStatus.trim().toLowerCase().contains(context.getResources().getString(R.string.assigned))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_no_trip_assigned);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && tripStatus.contains(context.getResources().getString(R.string.heading))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_heading);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.force_close)) ||
                        vehicle.getTripStatus().contains(context.getResources().getString(R.string.distance_force_close))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_forced_closed);
                } else if (!vehicle.getTripStatus().equalsIgnoreCase("") && vehicle.getTripStatus().contains(context.getResources().getString(R.string.loading_))) {
                    vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    vehicleListLiteViewHolder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_loading);
                } else {
                    // Unmatched status text is shown with the badge's current background;
                    // otherwise the badge is hidden.
                    if (vehicle.getTripStatus() != null && !vehicle.getTripStatus().equalsIgnoreCase(""))
                        vehicleListLiteViewHolder.tvHeading.setText(vehicle.getTripStatus());
                    else {
                        vehicleListLiteViewHolder.tvHeading.setVisibility(View.GONE);
                    }
                }
            } else {
                vehicleListLiteViewHolder.tvHeading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Caches the card's views so binding does no lookups. It is also the click listener for the
     * whole card and, for some users, for the speaker button.
     */
    public class VehicleListLiteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView mCardView;
        private TextView vechilename, lasttime, location, vehiclaStatusNew, vehicleStatus, etoa,
                qnt, IdleTime, extraInfo, kmhr, FltSpeed, tvHeading, statusLable, groupflip, group;
        private ImageView markerimage, angle;
        private LinearLayout playClick, llHeader, llDirection, ll_status, ll_locatoin_message, ll_idle_status, ll_speed_Status, ll_groupBy;
        private ImageView play;
        private FrameLayout frameLayout;
        private RelativeLayout relativeLayout;
        ImageView line1, line2, line3, line4;

        public VehicleListLiteViewHolder(View itemView) {
            super(itemView);
            this.statusLable = itemView.findViewById(R.id.status_lable);
            this.ll_status = itemView.findViewById(R.id.ll_status);
            this.ll_locatoin_message = itemView.findViewById(R.id.ll_locatoin_message);
            this.ll_idle_status = itemView.findViewById(R.id.ll_idle_status);
            this.llDirection = itemView.findViewById(R.id.ll_direction);
            this.ll_speed_Status = itemView.findViewById(R.id.ll_speed_status);
            this.ll_groupBy = itemView.findViewById(R.id.ll_groupby);
            this.frameLayout = itemView.findViewById(R.id.frame_layout);
            this.relativeLayout = itemView.findViewById(R.id.rlayout2);
            this.group = itemView.findViewById(R.id.group);
            this.llHeader = itemView.findViewById(R.id.ll_flip);
            this.tvHeading = itemView.findViewById(R.id.tv_heading);
            this.groupflip = itemView.findViewById(R.id.group_flip);
            this.vechilename = itemView.findViewById(R.id.vehicleName);
            this.location = itemView.findViewById(R.id.vehicleLocation);
            this.mCardView = itemView.findViewById(R.id.vehicleinfoCard);
            this.markerimage = itemView.findViewById(R.id.imageviewmarker);
            this.vehiclaStatusNew = itemView.findViewById(R.id.vehicleStatusNew);
            this.vehicleStatus = itemView.findViewById(R.id.vehicleStatus);
            this.lasttime = itemView.findViewById(R.id.vehicle_last_time);
            this.IdleTime = itemView.findViewById(R.id.IdleTime);
            this.FltSpeed = itemView.findViewById(R.id.FltSpeed);
            this.extraInfo = itemView.findViewById(R.id.extraInfo);
            this.angle = itemView.findViewById(R.id.direction);
            this.playClick = itemView.findViewById(R.id.playClick);
            this.play = itemView.findViewById(R.id.play);
            // The whole card reports taps to onClick, which uses the clicked view's id to tell
            // card taps from speaker taps.
            itemView.setOnClickListener(this);
            // The speaker button gets a listener under the same condition that shows the direction
            // arrow in onBindViewHolder. For any other user, this holder attaches no listener to
            // the button.
            if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || (GtropyLocationApplication.getLoginType(context) == 2)) {
                this.playClick.setOnClickListener(this);
            }
            this.statusLable = itemView.findViewById(R.id.status_lable);
            this.etoa = itemView.findViewById(R.id.etoa);
            this.qnt = itemView.findViewById(R.id.qnt);
            this.kmhr = itemView.findViewById(R.id.kmhr);
            this.line1 = itemView.findViewById(R.id.line1);
            this.line2 = itemView.findViewById(R.id.line2);
            this.line3 = itemView.findViewById(R.id.line3);
            this.line4 = itemView.findViewById(R.id.line4);
        }

        @Override
        public void onClick(View v) {
            // The record is picked by layout position, while the speaker callback is given
            // getAdapterPosition. Both index the same vehicleList.
            int adapterPosition = getLayoutPosition();
            final VehicleLiteInfo vehicle = vehicleList.get(adapterPosition);
            // The tapped record is stored in GtropyLocationApplication before either interface
            // method runs.
            GtropyLocationApplication.setVehicleLiteInfo(vehicle);
            if (v.getId() == R.id.playClick) {
                // The speaker callback also receives this holder's location TextView along with
                // the position and record.
                mVehicleCardInterface.texttoSpeech(getAdapterPosition(), vehicle, location);
            } else {
                mVehicleCardInterface.callback(vehicle, v);
            }
        }
    }

    /**
     * Sets the Text To Speech num of the item at the given position.
     **/
    public void setTTSNum(int position, int i) {
        // The position must be within the list. The value is written straight into the shared
        // record, and only that row is rebound.
        LogUtils.debug("-----pos--", ":   " + i);
        vehicleList.get(position).spann_tts_num = i;
        notifyItemChanged(position);
    }

    /**
     * Sets spann_tts_num to 0 on each non-null record, skipping null entries, then rebinds every
     * visible row with notifyDataSetChanged.
     */
    public void setTTSNumAll() {
        for (VehicleLiteInfo element : vehicleList) {
            if (element != null) {
                element.spann_tts_num = 0;
            }
        }
        notifyDataSetChanged();
    }
}
