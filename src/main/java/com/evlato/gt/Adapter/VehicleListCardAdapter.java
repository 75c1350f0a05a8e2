/*
 * Shows a list of vehicles as RecyclerView cards, with a hidden header row and an empty-state row
 * when there is no data. The constructor copies the caller's list and adds two null placeholders
 * when that list is empty. getItemViewType maps those placeholders to the header and empty
 * layouts. onBindViewHolder fills each card from its VehicleInfo, choosing content by theme, login
 * type and user type, and builds the tutorial spotlight sequence while binding the first row.
 * setTTSNum and setTTSNumAll change each item's text-to-speech progress and rebind, so the
 * location text is bolded up to the spoken position; card taps go to VehicleCardInterface.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bikomobile.donutprogress.DonutProgress;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.VehicleCardInterface;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class VehicleListCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int countAdapterCall = 1;

	/**
	 * Index into the per-theme speaker icon array used in onBindViewHolder. It is one adapter-wide
	 * value, so every row bound with non-zero speech progress moves the same index forward.
	 */
	int count = 0;

	int key = 0;

	Activity context;

	// tutorial spotlight sequence
    SpotlightSequence sls;

	/**
	 * The adapter's own list: the constructor copies references into it, so later changes to the
	 * caller's list are not seen. It may hold nulls, which stand for the header and empty-state
	 * rows.
	 */
	private ArrayList<VehicleInfo> vehicleList = new ArrayList<VehicleInfo>();

	/**
	 * Receives card taps and speaker-icon taps from VehicleListCardViewHolder.onClick.
	 */
	VehicleCardInterface mVehicleCardInterface;
	private String hintText;

	/**
	 * Copies the given vehicles and gets the spotlight sequence that the first bound row fills.
	 * The hint text is read from resources once, here.
	 */
	public VehicleListCardAdapter(Activity context, ArrayList<VehicleInfo> vehicleinfolist, VehicleCardInterface vanInterface) {
		super();

		this.context = context;
        sls=SpotlightSequence.getInstance(context,null);
        vehicleList.clear();
        vehicleList.addAll(vehicleinfolist);
        // With no vehicles, two nulls are added so getItemViewType yields the header type at
        // position 0 and the empty type at position 1. getItemCount is then 2 rather than 0, so
        // the empty message is shown.
        if(vehicleinfolist.size()==0){
            vehicleList.add(null);
            vehicleList.add(null);
        }
        LogUtils.debug("vehicleList Adapter",String.valueOf(vehicleinfolist.size()));
		this.mVehicleCardInterface=vanInterface;

		hintText=context.getResources().getString(R.string.new_text);
	}

    /**
     * Picks a row type from null placeholders: a null at 0 gives 0 (header), a null at 1 gives -1
     * (empty message), and any other case gives 1 (vehicle card). With an empty input the types
     * are therefore 0 then -1. With data, every row is a card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && vehicleList.get(position)==null) {
           return 0;
        } else if(position==1 && vehicleList.get(position)==null){
            return -1;
        }else {
            return 1;
        }
    }

	/**
	 * Inflates the layout for the type from getItemViewType: header, vehicle card or empty
	 * message. The card type has two layouts chosen by platform level.
	 */
	@Override
	public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                               int viewType) {

		View v = null;

		LogUtils.debug("VehicleList ","OnCreate");

		if (viewType == 0) {
			// just header
			v = LayoutInflater.from(parent.getContext())
					.inflate(
							R.layout.vehicle_list_updated_time,
							parent, false);
			// The header row is inflated but hidden, so it takes no space above the empty message.
			v.setVisibility(View.GONE);
			return new VehicleListLastTime(v);
		} else if (viewType == 1) {

            // Devices below Lollipop get the demo_6 card layout; Lollipop and later get
            // vehicle_list_item_demo. Both are bound by the same holder, so both layouts must
            // contain every view id that VehicleListCardViewHolder looks up.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                // prior to Lollipop
                v = LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.vehicle_list_item_demo_6,
                                parent, false);
                return new VehicleListCardViewHolder(v);

            } else {
                // Lollipop and up
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vehicle_list_item_demo,parent, false);
                return new VehicleListCardViewHolder(v);

            }



		} else if (viewType == -1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(
                            R.layout.fragment_empty,
                            parent, false);
            return new VehicleListEmpty(v);

        }

        return null;

	}

	/**
	 * Fills a row by holder type. For a card, the steps are: theme backgrounds, group, labels,
	 * trip heading, direction arrow, status colour, vehicle name, speech highlight, extra info,
	 * ETOA, speed or quantity, and union live data. When the row is position 0, the steps also add
	 * tutorial spotlights and start the sequence. Later steps can overwrite text set by earlier
	 * ones, so the order decides what is finally shown.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
		final VehicleInfo info = vehicleList.get(position);

		if (position == -2) {
			VehicleListLastTime holder = (VehicleListLastTime) holder1;
			holder.lasttime.setTextColor(Color.WHITE);
			holder.lasttime.setText(context.getResources().getString(R.string.vlist)+" "+Utility.getlastupdatetime(context));

		} else if (holder1 instanceof VehicleListCardViewHolder) {
			// Everything for a card runs inside one try. An exception at any step, for example a
			// null field or a bad number, leaves the rest of this row unbound, and the error is
			// only logged by the catch at the end.
			try {

                VehicleListCardViewHolder holder = (VehicleListCardViewHolder) holder1;

                // At position 0, a listener is added that marks the tutorial as seen and
                // broadcasts TutStartLate once the spotlight sequence ends. The same row's binding
                // adds the spotlights, and startSequence is called at the bottom.
                if(position==0) {
                    sls.addListener(new SpotlightSequence.sequenceEnd() {
                        @Override
                        public void OnSequenceEnd() {
                            LogUtils.debug("tut","ended");
                            Utility.savetutvalue(context,"tutorial","true");
                            context.sendBroadcast(new Intent(VehicleListActivity.TutStartLate));
                        }
                    });
                }

//------------------here the color change choices are made for the dark theme
                if(GtropyLocationApplication.getThemenew(context)==0){
                    // Theme value 0 selects the dark drawables; any other value selects the light
                    // ones. The drawables are set on every bind because a recycled view keeps
                    // whatever it was given before.
                    holder.angle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.llDirection.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.playClick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.ll_idle_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.ll_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.ll_locatoin_message.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.play.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_speaker_icon_updated_white));
                    holder.ll_speed_Status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_dark));
                    holder.ll_groupBy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_blue_two_top_rounded_extreme_dark_theme_2));
                }else {
                    //-------------------------------here are the light Theme--------------
                    holder.angle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.llDirection.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.playClick.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.ll_idle_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.ll_status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.ll_locatoin_message.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.play.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_speaker_icon_updated));
                    holder.ll_speed_Status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_simple_gray));
                    holder.ll_groupBy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_blue_two_top_rounded_extreme_light_theme_3));
                }

				// Dealers get no group label. Other users see the item's group name, or "No Group"
				// when the name is empty.
				if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) { // DEALER

                    holder.groupflip.setVisibility(View.GONE);
				}else {
					if(!info.getGroup().equalsIgnoreCase("")){
						holder.groupflip.setText(info.getGroup());
					}else{
						holder.groupflip.setText("No Group");
					}
                }

				// Login type 3 turns the speed and idle columns into quantity and ETOA. The ETOA
				// is formatted, or a zero date placeholder is shown when it is empty. The status
				// block and the unit label are hidden. All other login types get the status block
				// back and show idle time and speed.
				if (GtropyLocationApplication.getLoginType(context) == 3) {
					holder.speelable.setText(R.string.quantities);
					holder.idellabel.setText(R.string.etoa);
					if(!info.getEtoa().equalsIgnoreCase("")){
						holder.IdleTime.setText(utils.convert_date_formate(info.getEtoa()));
					}else{
						holder.IdleTime.setText("00/00/0000 00:00");
					}
					holder.ll_status.setVisibility(View.GONE);
					holder.FltSpeed.setText(String.valueOf(info.getQty()));
					holder.kmhr.setVisibility(View.GONE);
				}else {
					holder.ll_status.setVisibility(View.VISIBLE);
					holder.IdleTime.setText(utils.convertIntoRightTime(info.getIdleEngineTime()));
					holder.FltSpeed.setText(info.getFltSpeed());
				}
                // The bold typeface is applied after the text so that both branches above end up
                // styled the same.
                holder.IdleTime.setTypeface(Typeface.DEFAULT_BOLD);
                holder.FltSpeed.setTypeface(Typeface.DEFAULT_BOLD);
                holder.kmhr.setTypeface(Typeface.DEFAULT_BOLD);
				final String tripStatus = info.getTripStatus();
				Log.d("MASA", GtropyLocationApplication.getUserType(context)+"--"+ GtropyLocationApplication.getLoginType(context));

                        Log.e("Status",""+info.getVehicleName()+"--"+info.getEtoa()+"---"+info.getIdleEngineTime());
                // The heading is made visible before the checks because a recycled view may have
                // been hidden by an earlier row whose trip status was empty.
                holder.tvHeading.setVisibility(View.VISIBLE);
                if(GtropyLocationApplication.getThemenew(context)==0) {// here is the setting of new theme which is basically * Dark Theme *
                    // Trip headings appear only for user type "2" or login types 3, 2 and
                    // UNIONVEHICLE; everyone else has the heading hidden. The status text is
                    // matched by substring in a fixed order, and the first match sets the
                    // background.
                    if (GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2") ||
                            GtropyLocationApplication.getLoginType(context) == 3 || GtropyLocationApplication.getLoginType(context) == 2
                            || GtropyLocationApplication.getLoginType(context) == 2
                            || GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
                        // The order matters. For example, "Trip assigned, Heading to depot"
                        // matches "assigned" before "Heading", so it gets the no-trip-assigned
                        // background. "Vehicle reached" matches this first branch through its
                        // lowercase check.
                        if ((!info.getTripStatus().equalsIgnoreCase("") && info.getTripStatus().contains("Reached")) || info.getTripStatus().contains("reached")) {

                            holder.tvHeading.setText(info.getTripStatus());
                            holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_reached);

                        } else if ((!info.getTripStatus().equalsIgnoreCase("")) && info.getTripStatus().contains("Delivered")) {

                            holder.tvHeading.setText(info.getTripStatus());
                            holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_delieved);

                        }else if((!info.getTripStatus().equalsIgnoreCase(""))&&tripStatus.trim().toLowerCase().contains("assigned")){

                            holder.tvHeading.setText(info.getTripStatus());
                            holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_no_trip_assigned);

                        }else if((!info.getTripStatus().equalsIgnoreCase(""))&&tripStatus.contains("Heading")){

                            holder.tvHeading.setText(info.getTripStatus());
                            holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_heading);

                        }
                        else if ((!info.getTripStatus().equalsIgnoreCase(""))&& info.getTripStatus().contains("Forced Close")||info.getTripStatus().contains("Distance force close")) {

                            // The condition above groups as (not empty and contains "Forced
                            // Close") or contains "Distance force close", so the second phrase
                            // alone is enough to pick the forced-close background.
                            holder.tvHeading.setText(info.getTripStatus());
                            holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_forced_closed);

                        }

                        else if ((!info.getTripStatus().equalsIgnoreCase(""))&& info.getTripStatus().contains("Loading")) {

                            holder.tvHeading.setText(info.getTripStatus());
                            holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_loading);

                        }
                        else if ((info.getTripStatus().equalsIgnoreCase(""))) {
                            // An empty status hides the heading instead of showing an empty
                            // coloured badge.
                            holder.tvHeading.setVisibility(View.GONE);

                        } else  {

                            // Any other non-empty status is shown as text without changing the
                            // background.
                            holder.tvHeading.setText(info.getTripStatus());

                        }


                    } else {

                        holder.tvHeading.setVisibility(View.GONE);

                    }
                }else {

                        // The light theme uses the same matching order as the dark branch. Its
                        // final fallback also checks the status for null before showing it.
                        if (GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2") ||
                                GtropyLocationApplication.getLoginType(context) == 3 || GtropyLocationApplication.getLoginType(context) == 2
                                || GtropyLocationApplication.getLoginType(context) == 2
                                || GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
                            if ((!info.getTripStatus().equalsIgnoreCase("") && info.getTripStatus().contains("Reached")  ) || info.getTripStatus().contains("reached") ){

                                holder.tvHeading.setText(info.getTripStatus());
                                holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_reached);

                            } else if ((!info.getTripStatus().equalsIgnoreCase("")) && info.getTripStatus().contains("Delivered")) {

                                holder.tvHeading.setText(info.getTripStatus());
                                holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_delieved);

                            }else if((!info.getTripStatus().equalsIgnoreCase(""))&&tripStatus.trim().toLowerCase().contains("assigned")){

                                holder.tvHeading.setText(info.getTripStatus());
                                holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_no_trip_assigned);

                            }else if((!info.getTripStatus().equalsIgnoreCase(""))&&tripStatus.contains("Heading")){

                                holder.tvHeading.setText(info.getTripStatus());
                                holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_heading);

                            }else if ((!info.getTripStatus().equalsIgnoreCase(""))&& info.getTripStatus().contains("Forced Close")||info.getTripStatus().contains("Distance force close")) {

                                holder.tvHeading.setText(info.getTripStatus());
                                holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_forced_closed);

                            }

                            else if ((!info.getTripStatus().equalsIgnoreCase(""))&& info.getTripStatus().contains("Loading")) {

                                holder.tvHeading.setText(info.getTripStatus());
                                holder.tvHeading.setBackgroundResource(R.drawable.bg_round_flip_loading);

                            }  else if((info.getTripStatus()!=null&&!info.getTripStatus().equalsIgnoreCase("")) ){

                                holder.tvHeading.setText(info.getTripStatus());

                            }else {

                                holder.tvHeading.setVisibility(View.GONE);

                            }


                        } else {

                            holder.tvHeading.setVisibility(View.GONE);

                        }
                    }
						// When binding the first row, four spotlights are queued on the summary
						// donuts. These are looked up in the activity's own view tree, not in this
						// row.
						if (position == 0) {

					sls.addSpotlight(context.findViewById(R.id.donut_progress_running),
							context.getString(R.string.vehicle_status),context.getString(R.string.text_shows_the_vehicles_that_are_currently_running), "donut_running");

					sls.addSpotlight(context.findViewById(R.id.donut_progress_idle),
							context.getString(R.string.vehicle_status),context.getString(R.string.text_shows_the_vehicles_that_are_currently_idle), "donut_idle");

					sls.addSpotlight(context.findViewById(R.id.donut_progress_unreachable),
							context.getString(R.string.vehicle_status),context.getString(R.string.text_shows_the_vehicles_that_are_currently_unreachable), "donut_unreachable");

					sls.addSpotlight(context.findViewById(R.id.donut_progress_all),
							context.getString(R.string.vehicle_status),context.getString(R.string.text_shows_all_the_vehicles), "donut_all");

				}

                // The direction arrow is shown only for user type "2", login type 2 and
                // UNIONVEHICLE.
                if (GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2") ||
						GtropyLocationApplication.getLoginType(context) == 2
						|| GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {

				    holder.angle.setVisibility(View.VISIBLE);
					// The arrow is turned 180 degrees from the reported angle, so an angle of 90
					// gives a rotation of 270.
					holder.angle.setRotation(info.getAngle()+180);

					if (position == 0)
						sls.addSpotlight(holder.angle,
								"Direction Arrow","Gives the direction of the vehicle","dir");
				} else {

					holder.angle.setVisibility(View.GONE);
				}

				// The status colour is checked in priority order: a non-GPS vehicle is black with
				// no status text and no arrow; moving == 1 is green; noDate == 1 is red and
				// "stopped"; anything else is yellow and "idle". The marker and arrow tints always
				// match the status.
				if (Utility.getNonGpsCheck(info)) {

					holder.markerimage
							.setBackgroundColor(Color.parseColor("#000000"));
					holder.markerimage
							.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor( R.color.black)));
                    holder.vehiclaStatusNew.setText("");
                    holder.angle.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.black)));
                    holder.angle.setVisibility(View.GONE);

                } else if (info.getMoving() == 1) {

					holder.markerimage
							.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor( R.color.green)));
                    holder.angle.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                    holder.vehiclaStatusNew.setText(context.getResources().getString(R.string.moving));

                } else if (info.getNoDate() == 1) {

					holder.markerimage
							.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor( R.color.red)));
                    holder.angle.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
                    holder.vehiclaStatusNew.setText(context.getResources().getString(R.string.stoppped));

                } else {

					holder.markerimage
							.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor( R.color.yello_text)));
                    holder.angle.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.yello_text)));
                    holder.vehiclaStatusNew.setText(context.getResources().getString(R.string.idle));

				}
                holder.vehiclaStatusNew.setTypeface(Typeface.DEFAULT_BOLD);
				/*******************etoa setting for users******************/
                Log.e("RAJESHMMM",GtropyLocationApplication.getLoginType(context)+"--"+GtropyLocationApplication.getUserType(context));
				// For user type "2" with login type 2 or UNIONVEHICLE, the status label becomes
				// ETOA, and the moving or idle text set just above is replaced by the formatted
				// ETOA, or "-" when it is empty.
				if (GtropyLocationApplication.getLoginType(context) == 2 && GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2")) {

					holder.statusLable.setText(context.getString(R.string.etoa));
					if(info.getTripStatus()!=null &&!info.getEtoa().equalsIgnoreCase("")&&info.getEtoa().length()>0){
						holder.vehiclaStatusNew.setText(utils.convert_date_formate(info.getEtoa()));
					}else{
						holder.vehiclaStatusNew.setText("-");
					}

				}else if(GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE && GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2")){


					holder.statusLable.setText(context.getString(R.string.etoa));
					if(info.getTripStatus()!=null &&!info.getEtoa().equalsIgnoreCase("")&&info.getEtoa().length()>0){
						holder.vehiclaStatusNew.setText(utils.convert_date_formate(info.getEtoa()));
					}else{
						holder.vehiclaStatusNew.setText("-");
					}



				}else {
					holder.statusLable.setText(context.getString(R.string.status));
				}

				// The screen height in pixels picks the text size for long vehicle names: 13 when
				// the height is above 2000, and 12 otherwise.
				DisplayMetrics dm = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics( dm);
                int height = dm.heightPixels;
				int width = dm.widthPixels;


				// A name longer than 10 characters, counted with all whitespace removed, is split
				// over two lines. The second line is small and bold. Shorter names are shown as
				// they are, in bold.
				if (info.getVehicleName() != null) {

					String temp = info.getVehicleName().trim()
							.replaceAll("\\s", "");


					if (temp.length() > 10) {

						if (height > 2000) {
							if (info.getVehicleName().contains("(")) {

							    holder.vechilename.setTextSize(13);
								// For names containing "(", the text before the first "(" goes on
								// line one and the bracketed part goes on line two. For example,
								// "Truck 7 (North)" becomes "Truck 7 " then "(North)" in small
								// bold.
								String strArr[] = info.getVehicleName().split(
										"\\(");

								String next = strArr[0]
										+ "<br /><small><b> ("
										+ strArr[1]
										+ "</b></small>";


                                holder.vechilename.setText(Html.fromHtml(next));
							} else {

							    holder.vechilename.setTextSize(13);
								// Without a bracket, the whitespace-free name is cut after 10
								// characters. For example, "KA01AB12345" shows "KA01AB1234" and
								// then "5" in small bold on the next line.
								holder.vechilename.setText(Html.fromHtml(
										temp.substring(0, 10)
												+ "<br /><small><b>"
												+ temp.substring(10,
												temp.length())
												+ "</b>"
												+ "</small>"));
							}
						} else {

							if (info.getVehicleName().contains("(")) {
                                holder.vechilename.setTextSize(12);
								String strArr[] = info.getVehicleName().split(
										"\\(");

								String next = strArr[0]
										+ "<br /><small><b> ("
										+ strArr[1]
										+ "</b></small>";


                                holder.vechilename.setText(Html.fromHtml(next));
							} else {
                                holder.vechilename.setTextSize(12);
								holder.vechilename.setText(Html.fromHtml(
										temp.substring(0, 10)
												+ "<br /><small><b>"
												+ temp.substring(10,
												temp.length())
												+ "</b>"
												+ "</small>"));
							}
						}

					} else {

						holder.vechilename.setText(info.getVehicleName());
                        holder.vechilename.setTypeface(Typeface.DEFAULT_BOLD);
					}

				} else {
					holder.vechilename.setText("");
				}

                // The name colour follows the theme: white for dark (0) and black otherwise.
                if (GtropyLocationApplication.getThemenew(context)==0) {
                    holder.vechilename.setTextColor(Color.WHITE);
                } else {
                    holder.vechilename.setTextColor(Color.BLACK);
                }

				LogUtils.debug("Vehicle Card", "Angle ?" + info.getAngle());
				holder.location.setText(info.getLocation());


				// There are four icons per theme so that the speaker can cycle through speak[1..3]
				// while speech is in progress. In the code shown, all four entries are the same
				// drawable.
				int speak[]=null;
				if (GtropyLocationApplication.getThemenew(context)==0) {
				  speak=new int[]{R.drawable.ic_speaker_icon_updated_white,R.drawable.ic_speaker_icon_updated_white,R.drawable.ic_speaker_icon_updated_white,R.drawable.ic_speaker_icon_updated_white};
				}else {
                    speak=new int[]{R.drawable.ic_speaker_icon_updated,R.drawable.ic_speaker_icon_updated,R.drawable.ic_speaker_icon_updated,R.drawable.ic_speaker_icon_updated};
                }
				// Speech controls are shown only for user type "2", login type 2 and UNIONVEHICLE.
				// Their errors are caught here, so a failure only skips the highlight and the rest
				// of the card still binds.
				if (GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2") ||
						GtropyLocationApplication.getLoginType(context) == 2
						|| GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {
                    try {
                        holder.play.setVisibility(View.VISIBLE);
                        if (position == 0)
                            sls.addSpotlight(holder.play,
                                    "Text To Speech", "Click To Listen The Vehicle Status", "ttx");


                        // The location is cleared first, so if building the span throws, the row
                        // shows an empty location instead of stale text.
                        holder.location.setText("");
                        // bold the location text up to the current text-to-speech position
                        Spannable spannable = Spannable.Factory
                                .getInstance().newSpannable(
                                        info.getLocation());
                        // The first spann_tts_num characters of the location are bolded, and the
                        // span grows as setTTSNum reports progress. A value larger than the
                        // location's length makes setSpan throw, and the inner catch handles it.
                        spannable.setSpan(new StyleSpan(
                                        android.graphics.Typeface.BOLD),
                                0, info.spann_tts_num,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.location.setText(spannable);

                        // Zero progress shows speak[0] and resets the index to 1. While speech is
                        // in progress, each rebind shows speak[count] and advances it 1, 2, 3, 1,
                        // and so on, wrapping before it reaches 4.
                        if (info.spann_tts_num == 0) {

                            holder.play
                                    .setBackgroundResource(speak[0]);
                            count = 1;
                        } else {

                            holder.play
                                    .setBackgroundResource(speak[count]);
                            if (++count == 4) {
                                count = 1;
                            }
                        }

                        LogUtils.debug("spanText",
                                spannable.toString());
                    }catch (Exception e){
                        LogUtils.debug("Exc", ""+e.getMessage());
                    }
				}

				speedanim();
				RotateAnimation rotate = new RotateAnimation(0, 70, 0.5f, 0.7f);
				rotate.setDuration(900);
				rotate.setFillAfter(true);
				// The last-update text is marked selected and focused before its text is set. A
				// TextView needs to be selected before it scrolls a marquee.
				holder.lasttime.setSelected(true);
				holder.lasttime.requestFocus();
				Log.e("RAJESHLASTTIME",info.getDate());
				holder.lasttime.setText(info.getDate());
				// Dealers with non-empty extra info see it as two "key - value" pairs taken from a
				// "key:value|key:value" string.
				if (GtropyLocationApplication.getLoginType(context) == utils.DEALER && info.getExtraInfo().length()>0) {
					holder.extraInfo.setVisibility(View.VISIBLE);
				    try{
					// For example, "Driver:Ravi|Phone:12345" becomes "Driver - Ravi  Phone - 12345
					// ". A second part with no colon, such as "Phone", gives "Phone -   ".
					// Malformed input is caught and only printed.
					String extrainfo[]=info.getExtraInfo().split("\\|");
					String extrainfo1[]=extrainfo[0].split(":");
					String extrainfo11=extrainfo1[0]+" - "+extrainfo1[1]+"  ";
					String extrainfo2[]=extrainfo[1].split(":");
					if(extrainfo2.length==2) {
                        extrainfo11 += extrainfo2[0] + " - " + extrainfo2[1] + "  ";
                    }else {
                        extrainfo11 += extrainfo2[0] + " -   ";
                    }
					holder.extraInfo.setText(extrainfo11);
                    }catch (Exception e){
					    e.printStackTrace();
                    }

				}

                LogUtils.debug("--" + GtropyLocationApplication.getLoginType(context),
                        "--" + utils.ADVANCE + " " + info.getTripStatus()
                );

                // The first row also adds spotlights for its marker, name, location and time
                // views, after the donut and arrow ones queued earlier.
                if (position == 0) {

                    if (holder.markerimage!=null) {
						sls.addSpotlight(holder.markerimage,
								"Vehicle Status","Check The Color Of row to know the status of vehicle ","Status");

					}
					if (holder.vechilename!=null) {
                        sls.addSpotlight(holder.vechilename,
                                "Vehicle Name","Your Vehicle name "+info.getVehicleName(),"Name");

                    }

                    if (holder.location!=null) {
                        sls.addSpotlight(holder.location,
                                "Vehicle Location","Full Address of the Vehicle's current location "+info.getLocation(),"Location");
                    }

                    if (holder.lasttime!=null) {
                        sls.addSpotlight(holder.lasttime,
                                "Time","Displayed Time ("+info.getDate()+
                                       ") When The Location Is been updated","Time");

					}
                }

				// For dealers, a non-empty ETOA is shown raw in the idle column. For BASIC logins,
				// a non-empty idle time replaces that column with converted text. This runs after
				// the login-type-3 step and so overrides it for those login types.
				if (!info.getEtoa().equals("")
						&& GtropyLocationApplication.getLoginType(context) == utils.DEALER) {

					holder.IdleTime.setVisibility(View.VISIBLE);
					holder.IdleTime.setText(info.getEtoa());
					if(position == 0 && holder.lasttime!=null){
						sls.addSpotlight(holder.IdleTime,
							"Etoa", "Etoa Of the vehicle","Etoa");
				}

				} else if (!info.getIdleEngineTime().equals("")
						&& GtropyLocationApplication.getLoginType(context) == utils.BASIC) {

					holder.IdleTime.setText(utils.convertIntoRightTime(info.getIdleEngineTime()));
				}

				/** FltSpeed **/

				if (!info.getFltSpeed().equals("")
						&& (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE || GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {

					// For ADVANCE and BASIC logins, a non-empty speed is shown. The speed must be
					// an integer string: for example, "12.5" makes parseInt throw, and the outer
					// catch then stops this row's binding.
					holder.FltSpeed.setVisibility(View.VISIBLE);
					if (Integer.parseInt(info.getFltSpeed()) > 0) {

						holder.FltSpeed.setText(info.getFltSpeed());

					} else {
						holder.FltSpeed.setText(info.getFltSpeed());
					}

				} else if (info.getFltSpeed().equals("")) {

					// An empty speed hides the speed view for any login type.
					holder.FltSpeed.setVisibility(View.GONE);
				}

				/** Qty **/

				if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {

					// Dealers always see the quantity in the speed view, overriding the speed
					// steps above.
					holder.FltSpeed.setVisibility(View.VISIBLE);
					holder.FltSpeed.setText(String.valueOf(info.getQty()));
					LogUtils.debug("Vehicle List ", "qty " + info.getQty());
					if(position==0 && holder.FltSpeed!=null) {
						sls.addSpotlight(holder.FltSpeed,
								"Qty", "Dealer Vehicle Quantity","Speed");
					}
				}

				/**UnionTest**/

				if (GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {

                    // For union vehicles, live data stored per vehicle name holds a JSON string
                    // with "T" (epoch seconds) and "Loc". The JSON is used only when the name is
                    // present, and a missing key throws into the outer catch.
                    HashMap<String, String> dataVihicle=GtropyLocationApplication.getLiveVihicleData(context);
                    if(dataVihicle.size()!=0 && dataVihicle.containsKey(info.getVehicleName())){
                        String Data= dataVihicle.get(info.getVehicleName());
                        JSONObject jsonObject = new JSONObject(Data);
                        Log.e("RAJESHLASTTIME",jsonObject.getLong("T")+"");
                        // If the live timestamp is newer than the item's date, the last-update
                        // time is replaced, and so is the location text after "Now at". For
                        // example, "Depot A Now at Old Rd" with Loc "New Rd" gives "Depot A  Now
                        // at New Rd".
                        if(utils.convert_epoch(info.getDate())<jsonObject.getLong("T")){
                              holder.lasttime.setText(utils.convert_epoch_to_date_format(jsonObject.getLong("T")));
                              String Loc=jsonObject.getString("Loc");
                              String LocFull[] = info.getLocation().split("Now at");
							  holder.location.setText(LocFull[0]+" Now at "+Loc);
                        }

                        // For an idle vehicle (moving 0, noDate 0), the idle time is measured from
                        // the live timestamp. For example, T = 1000 seconds and a clock of
                        // 1,600,000 ms give a difference of 600,000 ms, which is 600 seconds.
                        if(info.getMoving()==0 && info.getNoDate()==0){
                            Long currentTime= Calendar.getInstance().getTimeInMillis();
                            Long timeServer= (jsonObject.getLong("T")*1000L);

                            Long dif=currentTime-timeServer;
                            Long sec=dif/1000L;
                            holder.IdleTime.setText(""+utils.convertIntoRightTimeLivemap(String.valueOf(sec)));

                        }
                    }
				}

                // The sequence starts only after every spotlight for the first row has been added
                // above.
                if(position==0){
                    sls.startSequence();
                }

			}catch(Exception e){
                    LogUtils.debug("Exception", e.getMessage());
            }

		}else if(holder1 instanceof VehicleListEmpty){
            // The empty message says "no trips" for dealers and "no vehicles" for everyone else.
            VehicleListEmpty empty=(VehicleListEmpty)holder1;

            if (GtropyLocationApplication.getLoginType(context)== utils.DEALER){
                empty.text.setText(R.string.no_trips);
            }else {
                empty.text.setText(R.string.no_vehicles);
            }
        }

	}

	/**
	 * Builds an animation set with a linear rotation from 0 to 70 degrees, pivoting at 50% of the
	 * view's width and 70% of its height.
	 */
	private AnimationSet speedanim() {

		AnimationSet as = new AnimationSet(true);
		RotateAnimation rotate = new RotateAnimation(0, 70,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.7f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(100);
		// This second call replaces the 100 ms set on the line above, so the rotation lasts 10000
		// ms.
		rotate.setDuration(10000);
		as.addAnimation(rotate);
		return as;
	}

	/**
	 * Sets the speech progress of row i to j characters and rebinds only that row, so its bold
	 * span and speaker icon update. Row i must hold a real vehicle: a null placeholder would throw
	 * here.
	 */
	public void setTTSNum(int i, int j) {
		LogUtils.debug("-----pos--", ":   " + j);
		vehicleList.get(i).spann_tts_num = j;
		notifyItemChanged(i);
	}


	/**
	 * Resets speech progress on every vehicle and rebinds every row, so every speaker icon returns
	 * to speak[0]. Null placeholders are skipped because the empty state stores them in the list.
	 */
	public void setTTSNumAll() {
		for (VehicleInfo m : vehicleList) {
		    if(m!=null)
			    m.spann_tts_num = 0;
		}
		notifyDataSetChanged();
	}


	/**
	 * Counts placeholders as well, so an empty input gives 2 rows: the hidden header and the empty
	 * message.
	 */
	@Override
	public int getItemCount() {
		return vehicleList.size();
	}



	/********
	 * ViewHolder start for RecyclerViewAdapter
	 ***********/
	public class VehicleListCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		/**
		 * Holds the views of one vehicle card, looked up once in the constructor and reused each
		 * time the card is rebound.
		 */
		private TextView vechilename;
		private TextView location;
		private CardView mCardView;
		private ImageView markerimage;
		private TextView vehicleStatus;
		private TextView lasttime;
		private TextView IdleTime;
		private TextView FltSpeed;
		private TextView speelable;
		private TextView idellabel;
		private TextView extraInfo;
		private ImageView angle;
		private LinearLayout playClick;
		private ImageView play;
		private LinearLayout llHeader;
		private TextView tvHeading;
		private LinearLayout ll_status;
		private LinearLayout ll_locatoin_message;
		private LinearLayout ll_idle_status;
		private LinearLayout llDirection;
		private LinearLayout ll_speed_Status;
		private LinearLayout ll_groupBy;
		private TextView group;
		private TextView vehiclaStatusNew;
		private TextView statusLable;
        ImageView line1;
        ImageView line2;
        ImageView line3;
        ImageView line4;

		private TextView qnt;
		private TextView kmhr;
		private TextView etoa;
		private final LinearLayout groupLayout;
		private final LinearLayout groupLayout1;
        private TextView groupflip;
		private RelativeLayout relativeLayout;
		private FrameLayout frameLayout;

		/**
		 * Looks up every card view by id, and registers this holder as the click listener for the
		 * whole card.
		 */
		public VehicleListCardViewHolder(View view) {
			super(view);
            frameLayout=(FrameLayout) view.findViewById(R.id.frame_layout);
            relativeLayout=(RelativeLayout) view.findViewById(R.id.rlayout2);
			etoa = (TextView) view.findViewById(R.id.etoa);
			qnt = (TextView) view.findViewById(R.id.qnt);
			kmhr = (TextView) view.findViewById(R.id.kmhr);
            line1 = (ImageView) view.findViewById(R.id.line1);
            line2 = (ImageView) view.findViewById(R.id.line2);
            line3 = (ImageView) view.findViewById(R.id.line3);
            line4 = (ImageView) view.findViewById(R.id.line4);
			statusLable = (TextView) view.findViewById(R.id.status_lable);
			ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
			ll_locatoin_message = (LinearLayout) view.findViewById(R.id.ll_locatoin_message);
			ll_idle_status = (LinearLayout) view.findViewById(R.id.ll_idle_status);
			llDirection = (LinearLayout) view.findViewById(R.id.ll_direction);
			ll_speed_Status = (LinearLayout) view.findViewById(R.id.ll_speed_status);
			ll_groupBy = (LinearLayout) view.findViewById(R.id.ll_groupby);
            groupflip = (TextView) view.findViewById(R.id.group_flip);
			tvHeading = (TextView) view.findViewById(R.id.tv_heading);
			group = (TextView) view.findViewById(R.id.group);
			vehiclaStatusNew = (TextView) view.findViewById(R.id.vehicleStatusNew);
			vechilename = (TextView) view.findViewById(R.id.vehicleName);
			location = (TextView) view.findViewById(R.id.vehicleLocation);
			mCardView = (CardView) view.findViewById(R.id.vehicleinfoCard);
			markerimage = (ImageView) view.findViewById(R.id.imageviewmarker);
			vehicleStatus = (TextView) view.findViewById(R.id.vehicleStatus);
			lasttime = (TextView) view.findViewById(R.id.vehicle_last_time);
			IdleTime = (TextView) view.findViewById(R.id.IdleTime);
			FltSpeed = (TextView) view.findViewById(R.id.FltSpeed);
			speelable = (TextView) view.findViewById(R.id.speedLabel);
			idellabel = (TextView) view.findViewById(R.id.idelLabel);

			extraInfo = (TextView) view.findViewById(R.id.extraInfo);
			view.setOnClickListener(this);
			angle = (ImageView) view.findViewById(R.id.direction);
			playClick = (LinearLayout) view.findViewById(R.id.playClick);
			play = (ImageView) view.findViewById(R.id.play);
			llHeader = (LinearLayout) view.findViewById(R.id.ll_flip);
			groupLayout = (LinearLayout) view.findViewById(R.id.group_layout1);
			groupLayout1 = (LinearLayout) view.findViewById(R.id.group_layout2);

			// Only user type "2", login type 2, dealers and union vehicles get a separate listener on the speaker
			// icon, which makes onClick see the play id.
			if (GtropyLocationApplication.getUserType(context).equals("2") ||
					GtropyLocationApplication.getLoginType(context) == 2
					|| GtropyLocationApplication.getLoginType(context) == utils.DEALER
					|| GtropyLocationApplication.getLoginType(context) == utils.UNIONVEHICLE) {

				play.setOnClickListener(this);

			}

		}

		@Override
		public void onClick(View v) {
			LogUtils.debug("click", "click");

			int position = getLayoutPosition(); // gets item position

			// The tapped item is stored globally through setVehicleInfo before the interface is
			// told, so receivers can read it from there.
			VehicleInfo selcVehicleInfo = vehicleList.get(position);
			GtropyLocationApplication.setVehicleInfo(selcVehicleInfo);

			// A tap on the speaker starts text-to-speech with the row's adapter position and
			// location view, which setTTSNum later highlights. Any other tap passes the item and
			// the clicked view to the callback.
			if (v.getId() == R.id.play)
				mVehicleCardInterface.texttoSpeech(getAdapterPosition(),selcVehicleInfo,location);
			else
				mVehicleCardInterface.callback(selcVehicleInfo, v);

		}

	}

	/**
	 * Holder for the empty-state row, created when the input list was empty. Its text is set in
	 * onBindViewHolder by login type.
	 */
	public class VehicleListEmpty extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView text;
		Toolbar toolbar;

        public VehicleListEmpty(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.empty_text);
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
            // The empty layout's toolbar is hidden because the list is already inside a screen
            // with its own toolbar.
            toolbar.setVisibility(View.GONE);
            // The listener does nothing, but registering it makes the row clickable, so taps on
            // the empty message are taken by the row and have no effect.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Holder for the hidden header row, which has a last-update text and four donut progress
     * views. The tutorial finds the donuts through the activity, not through these fields.
     */
    public class VehicleListLastTime extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView lasttime;
        DonutProgress donutProgress_running, donutProgress_idle, donutProgress_unreachable, donutProgress_all;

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

}
