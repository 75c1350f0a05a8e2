/*
 * Feeds a RecyclerView of vehicle status cards from its own copy of a VehicleInfo list. When the
 * list passed in is empty, two null placeholders are added, so getItemViewType maps position 0 to
 * a hidden header row and position 1 to an "empty" message row, while non-null entries become
 * cards. onCreateViewHolder picks the card layout from the API level and the stored theme.
 * onBindViewHolder then fills each card according to the user type and login type read from
 * GtropyLocationApplication. setTTSNum and setTTSNumAll change an entry's spann_tts_num and
 * request a rebind, which sets how much of the location text is bold and which speaker icon frame
 * is shown.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bikomobile.donutprogress.DonutProgress;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;

public class DashBoardVehicleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int   countAdapterCall=1;
    Context context;
    SpotlightSequence sls;
    /**
     * Speaker frame index shared by every bound card, not kept per row. A card with spann_tts_num
     * 0 shows frame 0 and resets it to 1. Each later nonzero bind shows frames 1, 2, 3, then wraps
     * back to 1 after reaching 4.
     */
    int count = 0;

    private String hintText;
    /**
     * The adapter's own list: the constructor copies the caller's entries into it, so later adds
     * or removes on the caller's list don't reach the adapter, though the VehicleInfo objects
     * themselves are shared.
     */
    private ArrayList<VehicleInfo> vehicleList = new ArrayList<>();


    public DashBoardVehicleCardAdapter(Context context, ArrayList<VehicleInfo> list) {
        this.context = context;
        vehicleList.clear();

        vehicleList.addAll(list);
        // An empty input becomes two nulls: the header slot at 0 and the empty-message slot at 1.
        // getItemCount then reports 2 instead of 0.
        if(list.size()==0)
        {
            vehicleList.add(null);
            vehicleList.add(null);
        }


        LogUtils.debug("vehicleList Adapter", String.valueOf(list.size()));
        hintText = context.getResources().getString(R.string.new_text);
    }

    @Override
    public int getItemViewType(int position) {

        // The type depends on both the index and the entry being null, so a real list with
        // vehicles at 0 and 1 yields only TYPE_CARD rows.
        if (position == 0 && vehicleList.get(position) == null) {
            return TYPE_TOP;
        } else if (position == 1 && vehicleList.get(position) == null) {
            return TYPE_EMPTY;
        }
        return TYPE_CARD;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LogUtils.debug("VehicleList ", "OnCreate");

        // The header row is inflated but set GONE, so it takes no space in the list.
        if (viewType == TYPE_TOP) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_list_updated_time, parent, false);
            VehicleListLastTime vlt = new VehicleListLastTime(v);
            v.setVisibility(View.GONE);
            return vlt;

        } else if (viewType == TYPE_CARD) {

            // Below Lollipop the light card is always used; otherwise theme value 0 selects the
            // dark card and any other value the light one.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_vehicle_card_item_light, parent, false);
                VehicleListCardViewHolder vlc = new VehicleListCardViewHolder(v);
                return vlc;
            } else {
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.dashboard_vehicle_card_item_dark, parent, false);
                    VehicleListCardViewHolder vlc = new VehicleListCardViewHolder(v);
                    return vlc;
                } else {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.dashboard_vehicle_card_item_light, parent, false);
                    VehicleListCardViewHolder vlc = new VehicleListCardViewHolder(v);
                    return vlc;
                }
            }

        } else if (viewType == TYPE_EMPTY) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_empty, parent, false);
            VehicleListEmpty vle = new VehicleListEmpty(v);
            return vle;
        }
        // Reached only for a view type other than the three constants, which getItemViewType never
        // returns.
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position1) {

        // For the placeholder rows this is null; it is only dereferenced inside the card branch.
        final VehicleInfo vehicle = vehicleList.get(position1);

        if (position1 == -2) {
            VehicleListLastTime vlt = (VehicleListLastTime) holder;
            vlt.lasttime.setTextColor(Color.WHITE);
            vlt.lasttime.setText(context.getResources().getString(R.string.vlist) +" "+ Utility.getlastupdatetime(context));
        } else if (holder instanceof VehicleListCardViewHolder) {
            try {

                final VehicleListCardViewHolder v = (VehicleListCardViewHolder) holder;

                // The direction arrow shows for advance users or login type 2, turned by the
                // heading plus 180 degrees, so a heading of 90 draws the arrow at 270.
                if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2)
                {
                    v.angle.setVisibility(View.VISIBLE);
                    v.angle.setRotation(vehicle.getAngle() + 180);
                }
                else
                {
                    v.angle.setVisibility(View.GONE);
                }


                // Marker colour is chosen in priority order: non-GPS is black and also hides the
                // arrow, then moving is green, then no-date is red, and anything else is yellow. A
                // non-GPS vehicle that is also moving therefore stays black.
                if (Utility.getNonGpsCheck(vehicle)) {
                    v.markerimage.setBackgroundColor(Color.parseColor("#000000"));
                    v.angle.setVisibility(View.GONE);

                } else if (vehicle.getMoving() == 1) {
                    v.markerimage.setBackgroundResource(R.drawable.rounded_one_side_inner_green);

                } else if (vehicle.getNoDate() == 1) {
                    v.markerimage.setBackgroundResource(R.drawable.rounded_one_side_red);

                } else {
                    v.markerimage.setBackgroundResource(R.drawable.rounded_one_side_inner_yellow);
                }

                // INVISIBLE rather than GONE keeps the group label's space, so card rows line up
                // whether or not a group is set.
                if(vehicle.getGroup().equals(""))
                {
                    v.group.setVisibility(View.INVISIBLE);
                }
                else
                {

                    v.group.setVisibility(View.VISIBLE);
                    v.group.setText("  "+vehicle.getGroup());}

                v.vechilename.setText(vehicle.getVehicleName());
                LogUtils.debug("Vehicle Card","Angle ?"+vehicle.getAngle());

                v.location.setText(vehicle.getLocation());

                final int[] img_arr = {R.drawable.speaker_0, R.drawable.speaker_1, R.drawable.speaker_2, R.drawable.speaker_3};

                if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {

                    try {
                         v.play.setVisibility(View.VISIBLE);
                      v.location.setText("");

                     // Bolds the first spann_tts_num characters of the location; for example "Main
                     // Road" with 4 gives a bold "Main". A count larger than the text length makes
                     // setSpan throw, and the catch below leaves the location blank because it was
                     // cleared just above.
                     Spannable spanText = Spannable.Factory.getInstance().newSpannable(vehicle.getLocation());

                     spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, vehicle.spann_tts_num ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                     v.location.setText( spanText);


                      // A zero count means no speech is in progress, so the idle frame is shown
                      // and the shared frame index restarts at 1.
                      if(vehicle.spann_tts_num==0)
                      {
                          v.play.setBackgroundResource(img_arr[0]);
                          count = 1;
                      }
                      else {

                          v.play.setBackgroundResource(img_arr[count]);
                          count = count + 1;

                          if(count==4)
                              count=1;
                      }
                     LogUtils.debug("spanText",spanText.toString());
                    } catch (Exception e) {
                        LogUtils.debug("Exc", "" + e.getMessage());
                    }
                }
                speedanim();


                RotateAnimation r_anim = new RotateAnimation(0.0f, 70.0f, 0.5f, 0.7f);

                r_anim.setDuration(900);
                r_anim.setFillAfter(true);


                // Dealer extra info is expected as two "label:value" pairs joined by "|". For
                // example "Min:10|Max:80" is shown as "Min - 10  Max - 80  ". A string with fewer
                // parts throws an index exception, which is printed, and the view stays visible
                // with whatever text it held.
                if (GtropyLocationApplication.getLoginType(context) == utils.DEALER && vehicle.getExtraInfo().length() > 0) {

                    v.extraInfo.setVisibility(View.VISIBLE);

                    try {
                        String[] splitSpeed = vehicle.getExtraInfo().split("\\|");
                        String speedValue = "";
                        String[] s1 = splitSpeed[0].split("\\:");
                        speedValue = speedValue + s1[0] + " - " + s1[1] + "  ";
                        String[] s2 = splitSpeed[1].split("\\:");
                        speedValue = speedValue + s2[0] + " - " + s2[1] + "  ";
                        v.extraInfo.setText(speedValue);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // Tapping the card opens Home and sets the donut value to "4". The Dashboard extra
                // is added only when the default page setting is 0.
                v.vehiclelist_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context,Home.class);
                        GtropyLocationApplication.setDonut("4");
                        if(Utility.getDefaultpage(context)==0)
                            i.putExtra("Dashboard",true);
                        context.startActivity(i);
                    }
                });



                v.lasttime.setSelected(true);
                v.lasttime.requestFocus();
                v.lasttime.setText((vehicle.getDate()));


                // Trip status is shown only for ADVANCE or DEALER login types, and only when the
                // status is longer than two characters. Non-GPS vehicles get black text; otherwise
                // Utility.setColorNdDrawable styles the status and the play icon from the status
                // string.
                if ((GtropyLocationApplication.getLoginType(context) == utils.ADVANCE || GtropyLocationApplication.getLoginType(context) == utils.DEALER) && vehicle.getTripStatus().length() > 2) {

                 v.vehicleStatus.setVisibility(View.VISIBLE);
                 v.vehicleStatus.setText("   " + vehicle.getTripStatus() + "   ");

                 LogUtils.debug("--" + GtropyLocationApplication.getLoginType(context), "-vehicleStatus-" + utils.ADVANCE);

                   if (Utility.getNonGpsCheck(vehicle)) {
                       v.vehicleStatus.setTextColor(Color.parseColor("#000000"));

                   } else  {



                        Utility.setColorNdDrawable(v.play, v.play, v.vehicleStatus, vehicle.getTripStatus(), context);

                                                 }

                   }


                    else
               v.vehicleStatus.setVisibility(View.INVISIBLE);

               LogUtils.debug("--" + GtropyLocationApplication.getLoginType(context), "--" + utils.ADVANCE + " " + vehicle.getTripStatus());


                // Labels and separator lines are reset to their defaults before the branches
                // below, because holders are recycled and would otherwise keep the previous
                // vehicle's layout.
                v.etoa.setText("IDLE TIME");
                v.qnt.setText("SPEED");
                v.kmhr.setText("km/hr");
                v.IdleTime.setText("");
                v.etoa.setVisibility(View.VISIBLE);
                v.qnt.setVisibility(View.VISIBLE);
                v.kmhr.setVisibility(View.VISIBLE);
                v.line1.setVisibility(View.VISIBLE);
                v.line2.setVisibility(View.VISIBLE);
                v.line3.setVisibility(View.VISIBLE);
                v.line4.setVisibility(View.VISIBLE);


                // Dealers with an ETOA get the ETOA/QUANTITIES labels. ADVANCE or BASIC logins
                // with idle time get the formatted idle time. Empty idle time hides the first
                // three lines and the label. In any other case the labels stay visible with empty
                // idle text.
                if (!vehicle.getEtoa().equals("") && GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
                    v.IdleTime.setVisibility(View.VISIBLE);
                    v.etoa.setText("ETOA");
                    v.qnt.setText("QUANTITIES");
                    v.kmhr.setText(" ");
                    v.IdleTime.setText((vehicle.getEtoa()));
                } else if (!vehicle.getIdleEngineTime().equals("") && ((GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) ||
                        GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {

                    v.IdleTime.setVisibility(View.VISIBLE);
                    v.IdleTime.setText(utils.convertIntoRightTime(vehicle.getIdleEngineTime()));

                } else if (vehicle.getIdleEngineTime().equals(""))
                {
                    v.line1.setVisibility(View.INVISIBLE);
                    v.line2.setVisibility(View.INVISIBLE);
                    v.line3.setVisibility(View.INVISIBLE);
                    v.etoa.setVisibility(View.INVISIBLE);
                }

                // The speed string is parsed as an int. A non-numeric value throws into the outer
                // catch, which skips the rest of the bind, including the dealer quantity below.
                if (!vehicle.getFltSpeed().equals("") && ((GtropyLocationApplication.getLoginType(context) == utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {
                    v.FltSpeed.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(vehicle.getFltSpeed()) > 0) {
                        v.FltSpeed.setText(vehicle.getFltSpeed());
                    } else {
                        v.FltSpeed.setText(vehicle.getFltSpeed());
                    }

                } else if (vehicle.getFltSpeed().equals(""))
                {
                    v.FltSpeed.setVisibility(View.GONE);
                    v.kmhr.setVisibility(View.INVISIBLE);
                    v.line4.setVisibility(View.INVISIBLE);
                    v.qnt.setVisibility(View.INVISIBLE);

                }


                // For dealers the speed field is reused to show quantity, even when the speed
                // branch above hid it.
                if (GtropyLocationApplication.getLoginType(context) == utils.DEALER)    // case of dealer
                {

                    v.FltSpeed.setVisibility(View.VISIBLE);

                    v.FltSpeed.setText(String.valueOf(vehicle.getQty()));
                    LogUtils.debug("Vehicle List ", "qty " + vehicle.getQty());
                     if(position1==0&&v.FltSpeed!=null) {
                   sls.addSpotlight(v.FltSpeed, "Qty", "Dealer Vehicle Quantity", "Speed");
                 }
               }
                // The spotlight sequence is started only while binding the first row, after any
                // dealer spotlight has been queued for it.
                if (position1==0)
                    sls.startSequence();


            } catch (Exception e) {
                // Any failure in the card branch ends here, so the remaining steps are skipped and
                // those views keep what the recycled holder last showed.
                LogUtils.debug("Exception", e.getMessage());

            }
        } else if (holder instanceof VehicleListEmpty) {


            VehicleListEmpty vle = (VehicleListEmpty) holder;
            // The empty-row message depends only on whether the login is a dealer.
            if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {

                vle.text.setText(R.string.no_trips);
            } else {
                vle.text.setText(R.string.no_vehicles);
            }


        }

    }


    /**
     * Caches the card's child views once per holder so binding does no repeated lookups. The
     * holder also acts as the click handler for the whole item and, for some users, the play area.
     */
    public class VehicleListCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView group;
        private TextView vechilename;
        private TextView location;
        private CardView mCardView;
        private LinearLayout markerimage;
        private TextView vehicleStatus;
        private TextView lasttime;
        private TextView IdleTime;
        private TextView FltSpeed;
        private TextView kmhr,qnt,etoa;
        ImageView line1,line2,line3,line4;
        private TextView extraInfo;
        private ImageView angle;
        private LinearLayout playClick;
        private final LinearLayout groupLayout;
        private final LinearLayout groupLayout1;
        private ImageView play;

        private CardView vehiclelist_card;


        public VehicleListCardViewHolder(View itemView) {
            super(itemView);


            etoa = (TextView) itemView.findViewById(R.id.etoa);
            qnt = (TextView) itemView.findViewById(R.id.qnt);
            kmhr = (TextView) itemView.findViewById(R.id.kmhr);
            line1 = (ImageView) itemView.findViewById(R.id.line1);
           line2 = (ImageView) itemView.findViewById(R.id.line2);
           line3 = (ImageView) itemView.findViewById(R.id.line3);
           line4 = (ImageView) itemView.findViewById(R.id.line4);
            group = (TextView) itemView.findViewById(R.id.group);
            vechilename = (TextView) itemView.findViewById(R.id.vehicleName);
            location = (TextView) itemView.findViewById(R.id.vehicleLocation);
            mCardView = (CardView) itemView.findViewById(R.id.vehicleinfoCard);
            markerimage = (LinearLayout) itemView.findViewById(R.id.imageviewmarker);
            vehicleStatus = (TextView) itemView.findViewById(R.id.vehicleStatus);
            lasttime = (TextView) itemView.findViewById(R.id.vehicle_last_time);
            IdleTime = (TextView) itemView.findViewById(R.id.IdleTime);
            FltSpeed = (TextView) itemView.findViewById(R.id.FltSpeed);
            extraInfo = (TextView) itemView.findViewById(R.id.extraInfo);

            itemView.setOnClickListener(this);
            angle = (ImageView) itemView.findViewById(R.id.direction);
            playClick = (LinearLayout) itemView.findViewById(R.id.playClick);
            play = (ImageView) itemView.findViewById(R.id.play);

            vehiclelist_card=(CardView) itemView.findViewById(R.id.vehiclelist_card);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.group_layout1);
            groupLayout1 = (LinearLayout) itemView.findViewById(R.id.group_layout2);
                     // The play area only gets this click handler for advance users or login type
                     // 2, the same condition that shows the play icon during bind.
                     if(GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2)
                         playClick.setOnClickListener(this);


        }

        @Override
           public void onClick(View v) {

            LogUtils.debug("click","click");
            // The layout position indexes straight into vehicleList, and that entry is stored
            // app-wide as the selected vehicle.
            int pos=getLayoutPosition();
            GtropyLocationApplication.setVehicleInfo(vehicleList.get(pos));

        }
    }


    /**
     * Holder for the empty-list message; it hides the toolbar included in that layout, and its
     * click handler does nothing.
     */
    public class VehicleListEmpty extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        Toolbar toolbar;

        public VehicleListEmpty(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.empty_text);
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {


        }
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }


    /**
     * Holder for the header row, looking up the last-update label and four DonutProgress views
     * from that layout.
     */
    public class VehicleListLastTime extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView lasttime;
        DonutProgress donutProgress_idle, donutProgress_running, donutProgress_unreachable, donutProgress_all;

        public VehicleListLastTime(View itemView) {
            super(itemView);
            lasttime = (TextView) itemView.findViewById(R.id.last_list_time);
            donutProgress_running = (DonutProgress) itemView.findViewById(R.id.donut_progress_running);
            donutProgress_idle = (DonutProgress) itemView.findViewById(R.id.donut_progress_idle);
            donutProgress_unreachable = (DonutProgress) itemView.findViewById(R.id.donut_progress_unreachable);
            donutProgress_all = (DonutProgress) itemView.findViewById(R.id.donut_progress_all);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {


        }
    }

    /**
     * Builds a linear 0 to 70 degree rotation pivoting at 50% width and 70% height of the target
     * view. The second setDuration wins, so it lasts 10000 ms.
     */
    private AnimationSet speedanim() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation r_anim = new RotateAnimation(0.0f, 70.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);

        r_anim.setInterpolator(new LinearInterpolator());
        r_anim.setDuration(100);
        r_anim.setDuration(10000);

        set.addAnimation(r_anim);
        return set;
    }


    /**
     * The position must hold a real vehicle, since a placeholder null would throw here. Only that
     * row is rebound.
     */
    public void setTTSNum(int position,int number)
    {
        LogUtils.debug("-----pos--", ":   "+number);
        vehicleList.get(position).spann_tts_num=number;
        notifyItemChanged(position);


    }

    /**
     * Clears the spoken-character count on every real entry, skipping placeholder nulls, then
     * rebinds the whole list.
     */
    public void setTTSNumAll()
    {

        for (VehicleInfo vehicleInfo : vehicleList) {

            if (vehicleInfo != null) {

                vehicleInfo.spann_tts_num= 0;
            }
        }
        notifyDataSetChanged();
    }


      /**
       * View type codes: 0 is the header, -1 the empty message and 1 a vehicle card.
       */
      private static final int TYPE_CARD = 1;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_EMPTY = -1;


}
