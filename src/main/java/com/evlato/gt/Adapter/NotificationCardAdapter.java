/*
 * Shows vehicle notifications as cards in a RecyclerView, with header rows that split the cards
 * into time groups. The constructor builds a single list of messages and headers, and
 * getItemViewType tells the two apart by a null message. onCreateViewHolder then inflates a card
 * or header layout to match the theme setting. onBindViewHolder resets each recycled card, works
 * out an icon key from the message text or its sid, and picks the background and icon from
 * codeType. Unless the login type is utils.BASIC, it also starts an animation chosen by
 * getnotificationimage. Add puts new messages at the top, and tapping a card passes its message to
 * the NotificationCardInterface callback.
 */
package com.evlato.gt.Adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.NotificationCardInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Date;

public class NotificationCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds messages and header items in display order. Binding, clicks and Add all index this
     * list, and any item whose getMessage() is null is drawn as a header.
     */
    private ArrayList<CustomMessage> list = new ArrayList<>();
    private Fragment fragment1;
    Context context;
    NotificationCardInterface mCardInterface;
    /**
     * The most recently inflated card view; each card inflation in onCreateViewHolder overwrites
     * it.
     */
    private View view;
    private GoogleMap mMap;

    private VehicleInfo myvehicleInfo;
    /**
     * Cutoff time of the current group, used with check only while the constructor walks the
     * messages. When check is true, the next message sets a new cutoff four hours before its own
     * time.
     */
    private Date checkDate;
    private Boolean check = true;


    /**
     * Copies the messages into the list and inserts a header item before the first message
     * and before every message older than four hours from the start of the current group.
     */
    public NotificationCardAdapter(Context applicationContext, ArrayList<CustomMessage> oldlist, NotificationCardInterface notificationFragment1, Fragment fragment1) {
        LogUtils.debug("Db Notification"," size  ---   "+oldlist.size());
        this.fragment1 = fragment1;

        if (oldlist.size() != 0) {
            // The first header item is stamped with the first message's time.
            Date c1 = oldlist.get(0).getAcctucalDate();
            list.add(new CustomMessage(null, null,c1,null,null,0));
            for (CustomMessage c : oldlist) {
                if (check) {
                    // 60 * 60 * 4000 ms is 14,400,000 ms, which is four hours. The cutoff is taken
                    // from the message after a new header, not from the one the header precedes.
                    // For example, times 10:00, 9:00, 5:30, 5:00 and 1:00 give a cutoff of 6:00.
                    // 5:30 then opens a new header, and 5:00 resets the cutoff to 1:00. Because
                    // the test is strictly before, 1:00 stays in that group.
                    checkDate = new Date(c.getAcctucalDate().getTime() - (60 * 60 * 4000));
                    check = false;
                }
                LogUtils.debug("",c.getAcctucalDate().getTime()+"   "+checkDate.getTime());
                if ((c.getAcctucalDate()).before(checkDate)) {
                    check = true;
                    c1 = c.getAcctucalDate();
                    // This header carries the vehicle name of the message that starts the new
                    // group, followed by that message.
                    list.add(new CustomMessage(null, c.getVehName(),c1,null,null,0));
                    list.add(c);
                } else {
                    list.add(c);
                }
            }

        } else {
            // With no messages, the adapter keeps the caller's list object itself, so later Add
            // calls insert into that same list, and the constructor adds no header.
            list = oldlist;
        }

        this.context = applicationContext;
        this.mCardInterface = notificationFragment1;

    }

    /**
     * Puts a newly arrived message at the top. An empty list gets a full refresh; otherwise
     * notifyItemInserted shifts the rows below by one.
     */
    public void Add(CustomMessage c) {
        if (list.size() == 0) {
            list.add(0, c);
            notifyDataSetChanged();
        } else {
            // Inserting at 1 keeps the leading header at position 0. If the list started empty
            // there is no header, so messages go to position 0.
            int top = list.get(0).getMessage() == null ? 1 : 0;
            list.add(top, c);
            notifyItemInserted(top);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a message card and 1 is a header. A theme value of 0 picks
        // notification_card_layout, and any other value picks the light variant.
        if (viewType == 0) {
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_layout, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_layout_light, parent, false);
            }
            return new NotificationCardViewHolder(view);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_updated_time, parent, false);
            return new NotificationHeader(v);
        }


        // Not reached, because getItemViewType only returns 0 or 1.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        LogUtils.debug("Date Format",""+list.get(position).getDate());
        // A null message is the marker the constructor leaves on header items.
        if (list.get(position).getMessage()==null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {

        final CustomMessage c = list.get(position);

        if (holder1 instanceof NotificationCardViewHolder) {

            final  NotificationCardViewHolder holder = (NotificationCardViewHolder) holder1;
            // Holders are recycled, so the background, the type label and all icons are reset to
            // their defaults before each bind.
            holder.mCardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.imageneedle.setVisibility(View.GONE);
            holder.inarrow.setVisibility(View.GONE);
            holder.fan.setVisibility(View.GONE);
            holder.fastag_icon.setVisibility(View.GONE);
            holder.notifi_type.setText("");
            // A battery card's fade restarts itself from its listener, which clearing the
            // animation calls: the listener goes first, so the loop ends here.
            if (holder.imagealert.getAnimation() != null) holder.imagealert.getAnimation().setAnimationListener(null);
            holder.imagealert.clearAnimation();
            holder.imagealert.setBackground(null);
            holder.imagealert.setImageResource(R.drawable.switch50);
            // The icon key starts as the message's sid, and the text checks below override it. The
            // first phrase that matches wins, so a message naming both "ignition on" and "battery
            // low" counts as ignition on.
            int notificationImage=c.getSid();
            if (c.getMessage().trim().toLowerCase().contains("ignition on"))
            {
                // Keys 20010 to 20013 come only from these text matches. getnotificationimage maps
                // them to key, key1, b_high and b_low.
                notificationImage=20010;
                holder.notifi_type.setText("Ignition ON");
            }
            else if (c.getMessage().trim().toLowerCase().contains("ignition off"))
            {
                notificationImage=20011;
                holder.notifi_type.setText("Ignition OFF");
            }
            else if (c.getMessage().trim().toLowerCase().contains("battery high"))
            {
                notificationImage=20012;
                holder.notifi_type.setText("Battery High");
            }
            else if (c.getMessage().trim().toLowerCase().contains("battery low"))
            {
                notificationImage=20013;
                holder.notifi_type.setText("Battery Low");
            }
            else if (c.getMessage().trim().toLowerCase().contains("toll transaction"))
            {
                // Like the match above, these searches ignore case. The amount runs from "Rs." to
                // the next "for", or to the end when none follows. For example, "Toll transaction
                // Rs.85 for ..." gives "Rs.85 " and shows "Total Paid-Rs.85 ".
                int amount_position=c.getMessage().toLowerCase().indexOf("rs.");
                int for_position=c.getMessage().toLowerCase().indexOf("for",amount_position);
                String total_amount=c.getMessage().substring(amount_position,for_position<0?c.getMessage().length():for_position);
                holder.notifi_type.setText("Total Paid-"+total_amount);

                notificationImage=2021;
                holder.fastag_icon.setVisibility(View.VISIBLE);
            }
            else if(c.getMessage().trim().toLowerCase().contains("wallet load")){
                // 2000 maps to ic_wallet_noti in getnotificationimage; no type label is set for
                // it.
                notificationImage=2000;
            }

                // codeType sets the card background. -1 gives a light grey card with the icon from
                // notificationImage. Values below 5000 or above 50017 are tinted, and 786 also
                // gets the truck icon. Values from 5000 to 50017 keep the white set above. For
                // example, codeType 2000 is below 5000 and is not 786, so it gets #ffeded.
                if (c.getCodeType()==-1)
                {
                    holder.mCardView.setCardBackgroundColor(Color.parseColor("#FAFAFA"));
                    // Only this branch draws the icon from notificationImage. Other code types
                    // keep switch50 unless a later code check replaces it.
                    utils.setDrawable(context,holder.imagealert,getnotificationimage(notificationImage));
                }
               else if (c.getCodeType() > 50017 || c.getCodeType() < 5000) {

                if (c.getCodeType() == 786) {

                    holder.mCardView.setCardBackgroundColor(Color.parseColor("#fdc5ad"));

                      utils.setDrawable(context, holder.imagealert, R.drawable.alerttruck);


                } else {
                    holder.mCardView.setCardBackgroundColor(Color.parseColor("#ffeded"));
                }
            }

            holder.message.setText(c.getMessage().trim());
           // The vehicle number is written only when the message has one.
           if (c.getVehName()!=null)
               holder.vehicle_number.setText(""+c.getVehName());


            holder.date.setText(c.getDate().trim());
            // These fixed codes replace whatever icon was set above. They are separate checks from
            // the chain below, so codes 2000, 2003 and 2021 still reach its animation branch.
            if(c.getCodeType()==2003){
                holder.imagealert.setImageResource(R.drawable.ic_low_bal_noti);
            }

            if(c.getCodeType()==2000){
                holder.imagealert.setImageResource(R.drawable.ic_wallet_noti);
            }if(c.getCodeType()==2021){
                holder.imagealert.setImageResource(R.drawable.ic_toll_noti);
            }
            // Codes 5000 to 5005 get a fixed icon and skip every animation below.
            if (c.getCodeType()==5000)
            {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_success);
            }
            else if (c.getCodeType()==5001)
            {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_fail);
            }
            else if (c.getCodeType()==5002)
            {
                holder.imagealert.setImageResource(R.drawable.ic_wtc_success);
            }
            else if (c.getCodeType()==5003)
            {
                holder.imagealert.setImageResource(R.drawable.ic_wtc_fail);
            }
            else if (c.getCodeType()==5004)
            {
                holder.imagealert.setImageResource(R.drawable.ic_spends_ico);
            }
            else if (c.getCodeType()==5005)
            {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_fail);
            }
            else {
                // The animation follows notificationImage, not codeType, and starts only when the
                // login type is not utils.BASIC. The needle and arrow views are still shown for
                // BASIC logins, just without motion.
                if (R.drawable.switch50==getnotificationimage(notificationImage))
                {

                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC) {
                        AnimationSet bell = bellAnimation();
                        // When the bell set ends, a fresh set without a listener is started. The
                        // bell therefore plays one more set and then stops.
                        bell.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.imagealert.startAnimation( bellAnimation());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.imagealert.startAnimation(bell);
                    }
                }
                else if (R.drawable.overspeed_new==getnotificationimage(notificationImage))
                {
                    holder.imageneedle.setVisibility(View.VISIBLE);
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC) {
                        AnimationSet needle=  SpeedAnim();

                        // Same pattern as the bell: one fresh needle sweep without a listener
                        // follows the first, and then the chain ends.
                        needle.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                               holder.imageneedle.startAnimation(SpeedAnim());

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.imageneedle.startAnimation(needle);
                    }
                }
                else if (R.drawable.entry==getnotificationimage(notificationImage))
                {

                    // The arrow view is shared by entry and exit codes; only the direction of the
                    // slide differs.
                    holder.inarrow.setVisibility(View.VISIBLE);
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC) {
                        // Slides the arrow in from 100 px to the left of its place over 1.5 s.
                        TranslateAnimation an = new TranslateAnimation(-100, 0, 0, 0);
                        an.setDuration(1500);
                        an.setInterpolator(new DecelerateInterpolator());
                        holder.inarrow.startAnimation(an);
                    }
                }
                else if (R.drawable.exit==getnotificationimage(notificationImage)) {
                    holder.inarrow.setVisibility(View.VISIBLE);

                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC) {
                        // Slides the arrow 80 px to the right, and fill-after leaves it there when
                        // the animation ends.
                        TranslateAnimation an = new TranslateAnimation(0, 80, 0, 0);
                        an.setDuration(1500);
                        an.setFillAfter(true);
                        an.setInterpolator(new DecelerateInterpolator());
                        holder.inarrow.startAnimation(an);
                    }
                }else if (R.drawable.key==getnotificationimage(notificationImage))
                {
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC)
                    {
                        holder.imagealert.animate().rotationX(360).setDuration(2000).setInterpolator(new DecelerateInterpolator());
                        holder.imagealert.animate().rotationX(360).setDuration(2000).setStartDelay(2000).setInterpolator(new DecelerateInterpolator());
                    }
                }
                else if (R.drawable.key1==getnotificationimage(notificationImage))
                {
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC) {
                        holder.imagealert.animate().rotationX(-360).setDuration(1500).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                holder.imagealert.animate().rotationX(-360)
                                        .setDuration(1500)
                                        .setInterpolator(new DecelerateInterpolator());
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
                else if (R.drawable.b_high==getnotificationimage(notificationImage))
                {
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC)
                    {
                        // b_high and b_low come only from the battery text matches above; the loop
                        // runs until the next bind clears it.
                        repeat_animation(holder.imagealert,R.drawable.b_high,R.drawable.b_high2);
                    }
                }
                else if (R.drawable.b_low==getnotificationimage(notificationImage))
                {
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC)
                    {
                        repeat_animation(holder.imagealert,R.drawable.b_low,R.drawable.b_low2);
                    }
                }
                else if (R.drawable.acon==getnotificationimage(notificationImage))
                {
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC)
                    {
                        // Unlike the needle and arrow, the fan view is shown only for logins that
                        // are not BASIC.
                        holder.fan.setVisibility(View.VISIBLE);

                        // 20000 degrees over 60 s is about 55.6 turns, close to one turn per
                        // second, spinning around the fan's centre.
                        RotateAnimation an = new RotateAnimation(0.0f, 20000,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                0.5f);
                        an.setDuration(60000);
                        holder.fan.setAnimation(an);
                    }
                }
                else if (R.drawable.acoff==getnotificationimage(notificationImage))
                {
                    if (GtropyLocationApplication.getLoginType(context) != utils.BASIC)
                    {
                        holder.fan.setVisibility(View.VISIBLE);

                        // A single half turn over 3 s that settles with a bounce.
                        RotateAnimation an = new RotateAnimation(0.0f, 180.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                0.5f);
                        an.setDuration(3000);
                        an.setInterpolator(new BounceInterpolator());
                        holder.fan.setAnimation(an);
                    }
                }

           }
        }
        else if (holder1 instanceof NotificationHeader) {

            NotificationHeader holder2 = (NotificationHeader) holder1;
            // A header row shows only its item's date text.
            holder2.lasttime.setText(c.getDate().trim());
        }

    }

    /**
     * Alternates im1 and im2 while fading. fadein drops alpha from 1.0 to 0.7 with im1 shown, and
     * fadeout raises it back with im2 shown, 600 ms each. Each end starts the other, so the loop
     * runs in 1.2 s cycles until its listeners are removed. Both listeners are attached in this
     * same call, before the first frame of fadein runs, so its start callback still fires.
     */
    private void repeat_animation(final ImageView imageview, final int im1, final int im2)
    {

        final AlphaAnimation fadein=new AlphaAnimation(1.0f,0.7f);
        final AlphaAnimation fadeout=new AlphaAnimation(0.7f,1.0f);

        utils.setDrawable(context,imageview,im1);
        fadein.setDuration(600);
        fadeout.setDuration(600);
        imageview.startAnimation(fadein);

        fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                utils.setDrawable(context,imageview,im1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageview.startAnimation(fadeout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                utils.setDrawable(context,imageview,im2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imageview.startAnimation(fadein);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Needle sweep pivoting at half width and 70% height. It rotates -20° from 0 ms, +90° from
     * 250, -30° from 950, +30° from 1350 and -70° from 1750, ending at 2150 ms; the five swings
     * sum to 0°.
     */
    private AnimationSet SpeedAnim() {
        AnimationSet need=new AnimationSet(true);

        RotateAnimation ran =new RotateAnimation(0f, -20f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.7f );
        ran.setDuration(350);
        ran.setInterpolator(new AccelerateInterpolator());

        need.addAnimation(ran);

        ran =new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.7f );
        ran.setDuration(700);
        ran.setStartOffset(250);
        ran.setInterpolator(new AccelerateDecelerateInterpolator());
        need.addAnimation(ran);

        ran =new RotateAnimation(0f, -30f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.7f );
        ran.setDuration(400);
        ran.setStartOffset(950);
        need.addAnimation(ran);

        ran =new RotateAnimation(0f, 30f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.7f );
        ran.setDuration(400);
        ran.setStartOffset(1350);
        need.addAnimation(ran);

        ran =new RotateAnimation(0f, -70f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.7f );
        ran.setDuration(400);
        ran.setStartOffset(1750);
        need.addAnimation(ran);
        return need;
    }

    /**
     * Bell swing pivoting near the top, at 20% height. It rotates +30°, -60°, +40°, -20° and +10°
     * back to back over 800 ms, and the swings sum to 0°.
     */
    private AnimationSet bellAnimation()
    {
        AnimationSet bell=new AnimationSet(true);

        RotateAnimation ran =new RotateAnimation(0f, 30f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.2f );
        ran.setDuration(150);
        ran.setInterpolator(new AccelerateDecelerateInterpolator());

        bell.addAnimation(ran);

        ran =new RotateAnimation(0f, -60f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.2f );
        ran.setDuration(300);
        ran.setStartOffset(150);
        ran.setInterpolator(new AccelerateDecelerateInterpolator());
        bell.addAnimation(ran);

        ran =new RotateAnimation(0f, 40f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.2f );
        ran.setDuration(200);
        ran.setStartOffset(450);
        bell.addAnimation(ran);

        ran =new RotateAnimation(0f, -20f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.2f );
        ran.setDuration(100);
        ran.setStartOffset(650);
        bell.addAnimation(ran);

        ran =new RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.2f );
        ran.setDuration(50);
        ran.setStartOffset(750);
        bell.addAnimation(ran);
        bell.setRepeatCount(2);

        return bell;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reference for drawable images depending upon notification type
     *
     * @param notification notification type (sid)
     * @return drawable resource id for the type
     */

    public int getnotificationimage(int notification) {

        // Several codes share a drawable; for example 2, 8, 12 and 128 all give entry. Any code
        // not listed gives switch50, which onBindViewHolder treats as the bell case.
        switch (notification) {
            case 6:
                return R.drawable.homeentry;
            case 7:
                return R.drawable.homeexit;
            case 20010:
                return R.drawable.key;
            case 20011:
                return R.drawable.key1;
            case 20012:
                return R.drawable.b_high;
            case 20013:
                return R.drawable.b_low;
            case 9:
            case 13:
                return R.drawable.exit;
            case 8:
            case 12:
                return R.drawable.entry;
            case 3:
                return R.drawable.exit;
            case 2:
                return R.drawable.entry;
            case 10:
            case 11:
                return R.drawable.restricted;
            case 33:
            case 34:
            case 137:
                return R.drawable.restricted;
            case 128:
                return R.drawable.entry;
            case 129:
                return R.drawable.exit;
            case 1:
                return R.drawable.unreachable;
            case 2000:
                return R.drawable.ic_wallet_noti;
            case 2003:
                return R.drawable.ic_low_bal_noti;
            case 2021:
                return R.drawable.ic_toll_noti;
            case 5:
            case 122:
                return R.drawable.overspeed_new;
            case 14:
            case 15:
                return R.drawable.acon;

            default:
                return R.drawable.switch50;

        }

    }


    /**
     * Card holder. Its needle, arrow, fan and toll views are hidden on every bind and shown only
     * by the branch that matches.
     */
    public class NotificationCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView message,vehicle_number,notifi_type;
        TextView  date;
        CardView mCardView;
        ImageView imagealert,imageneedle,inarrow,fan,fastag_icon;


        public NotificationCardViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.date);
            mCardView = (CardView) itemView.findViewById(R.id.messagecard);
            imagealert = (ImageView) itemView.findViewById(R.id.imagealert);
            imageneedle = (ImageView) itemView.findViewById(R.id.imageneedle);
            inarrow = (ImageView) itemView.findViewById(R.id.inarrow);
            fan = (ImageView) itemView.findViewById(R.id.fan);
            fastag_icon = (ImageView) itemView.findViewById(R.id.fastag_icon);
            vehicle_number = (TextView) itemView.findViewById(R.id.vehicle_number);
            notifi_type = (TextView) itemView.findViewById(R.id.notifi_type);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // The layout position is used directly as an index into list, and the tapped message
            // and view go to the interface's callback.
            int position = this.getLayoutPosition();
            CustomMessage mCustomMessage = list.get(position);
            mCardInterface.callback(mCustomMessage,v);

        }
    }

    public class NotificationHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView lasttime;

        public NotificationHeader(View itemView) {
            super(itemView);
            lasttime = (TextView) itemView.findViewById(R.id.last_list_time);
            // The header background follows the same theme setting as the cards: 0 uses black1,
            // and any other value uses card_sky_color.
            if (GtropyLocationApplication.getThemenew(context) == 0) {

                lasttime.setBackgroundColor(context.getResources().getColor(R.color.black1));
            } else {

                lasttime.setBackgroundColor(context.getResources().getColor(R.color.card_sky_color));
            }
            // The header's click handler is empty, so tapping a header reaches no callback.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
