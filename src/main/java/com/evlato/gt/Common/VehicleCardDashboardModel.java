/*
 * Fills one vehicle card view from a VehicleInfo. createcard first binds the child views of
 * mainView through getIDs, then sets the direction arrow, the status-coloured marker, group, name,
 * location, trip status and the two metric columns. Labels and visibility depend on the user type
 * and login type read from GtropyLocationApplication on each check. An exception anywhere in
 * createcard is logged and stops the rest of the filling, leaving views already set as they are.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

public class VehicleCardDashboardModel {

    private Context context;
    private CardView mCardView;
    private CardView mainView;
    private TextView FltSpeed, IdleTime, vehicleStatus, lasttime, qnt, kmhr, etoa;
    private TextView extraInfo;
    private VehicleInfo vehicleInfo;
    private ImageView angle,play;
    private TextView vechilename;
    private TextView location;
    private LinearLayout playClick;
    private TextView group;
    private LinearLayout markerimage;
    /**
     * Bound to the same view id as vechilename.
     */
    TextView vehName;
    /**
     * Separator images, hidden when the idle-time or speed column has no value.
     */
    ImageView line1, line2, line3, line4;

    /**
     * Only stores the arguments; views are looked up later, in createcard.
     */
    public VehicleCardDashboardModel(CardView mainView, Context context, VehicleInfo vehicleInfo) {

        this.mainView = mainView;
        this.context = context;
        this.vehicleInfo = vehicleInfo;
    }

    public void createcard() {

        getIDs();
        try {
            // The arrow shows for ADVANCE user type or login type 2, rotated by 180 plus the
            // heading, so an angle of 90 gives 270 degrees.
            if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                angle.setVisibility(View.VISIBLE);
                angle.setRotation(180 + vehicleInfo.getAngle());
                LogUtils.debug("Dash", "Angle visible ");
            } else {
                angle.setVisibility(View.GONE);
                LogUtils.debug("Dash", "Angle gone 1");
            }

            // A non-GPS vehicle gets a black marker and the arrow is hidden even if the branch
            // above showed it. Otherwise moving is checked before noDate, so a moving vehicle is
            // green even when noDate is 1.
            if (Utility.getNonGpsCheck(vehicleInfo)) {
                markerimage.setBackgroundColor(Color.parseColor("#000000"));
                angle.setVisibility(View.GONE);
                LogUtils.debug("Dash", "Angle gone 2");
            } else if (vehicleInfo.getMoving() == 1)
                markerimage.setBackgroundResource(R.drawable.rounded_one_side_inner_green);//Green border
            else if (vehicleInfo.getNoDate() == 1)
                markerimage.setBackgroundResource(R.drawable.rounded_one_side_red);//Red Border
            else
                markerimage.setBackgroundResource(R.drawable.rounded_one_side_inner_yellow);   //Yellow border

            // INVISIBLE keeps the group's space in the layout; a shown group is prefixed with two
            // spaces.
            if (vehicleInfo.getGroup().equals("")) {
                group.setVisibility(View.INVISIBLE);
            } else {
                group.setVisibility(View.VISIBLE);
                group.setText("  " + vehicleInfo.getGroup());
            }


            vechilename.setText(vehicleInfo.getVehicleName());
            location.setText(vehicleInfo.getLocation());
            // For DEALER or ADVANCE login the play icon is shown and the location is set again as
            // a Spannable of the same text.
            if ((GtropyLocationApplication.getLoginType(context) == utils.DEALER) || (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE)) {
                try {
                    play.setVisibility(View.VISIBLE);
                    location.setText("");
                    Spannable span = Spannable.Factory.getInstance().newSpannable(vehicleInfo.getLocation());
                    location.setText(span);
                    LogUtils.debug("spanText", span.toString());
                } catch (Exception e) {
                    LogUtils.debug("Exc", e.getMessage() + "");
                }
            }
            RotateAnimation r = new RotateAnimation(0, 70, 0.5f, 0.7f);
            r.setDuration(900);
            r.setFillAfter(true);


            // extraInfo is expected as two colon pairs split by a bar, so "A:x|B:y" shows "A - x
            // B - y  ". A missing part throws and is caught here, leaving the view visible with
            // its previous text.
            if ((GtropyLocationApplication.getLoginType(context) == utils.DEALER) && (vehicleInfo.getExtraInfo().length() > 0)) {
                extraInfo.setVisibility(View.VISIBLE);
                try {
                    String[] query = vehicleInfo.getExtraInfo().split("\\|");
                    String[] comment = query[0].split(":");
                    String tempStr = comment[0] + " - " + comment[1] + "  ";
                    String[] operator = query[1].split(":");
                    tempStr = tempStr + operator[0] + " - " + operator[1] + "  ";
                    extraInfo.setText(tempStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


// lastTime
            lasttime.setSelected(true);
            lasttime.requestFocus();
            lasttime.setText(vehicleInfo.getDate());

// vehicleStatus

            if ((GtropyLocationApplication.getLoginType(context) != utils.ADVANCE && GtropyLocationApplication.getLoginType(context) != utils.DEALER) || vehicleInfo.getTripStatus().length() <= 2) {
                // Status is hidden unless login is ADVANCE or DEALER and the trip status is longer
                // than two characters; a status like "NA" stays hidden.
                vehicleStatus.setVisibility(View.INVISIBLE);
            } else {
                vehicleStatus.setVisibility(View.VISIBLE);
                vehicleStatus.setText("   " + vehicleInfo.getTripStatus() + "   ");
                LogUtils.debug("--" + GtropyLocationApplication.getLoginType(context), "-vehicleStatus-" + utils.ADVANCE);
                // Non-GPS vehicles get black status text; otherwise Utility sets the colours of
                // the play icon and status text from the trip status.
                if (Utility.getNonGpsCheck(vehicleInfo)) {
                    vehicleStatus.setTextColor(Color.parseColor("#000000"));
                } else {
                    Utility.setColorNdDrawable(play, play, vehicleStatus, vehicleInfo.getTripStatus(), context);

                }
            }

// etoa and qnt
            LogUtils.debug("--" + GtropyLocationApplication.getLoginType(context), "--" + utils.ADVANCE + " " + vehicleInfo.getTripStatus());
            // Default labels are set first so only the dealer ETOA branch below replaces them.
            etoa.setText("IDLE TIME");
            qnt.setText("SPEED");
            kmhr.setText("km/hr");


            // A dealer with an ETOA value switches the columns to ETOA and QUANTITIES and blanks
            // the unit.
            if (!vehicleInfo.getEtoa().equals("") && GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
                IdleTime.setVisibility(View.VISIBLE);
                etoa.setText("ETOA");
                qnt.setText("QUANTITIES");
                kmhr.setText(" ");

                IdleTime.setText(vehicleInfo.getEtoa());
            } else if (!vehicleInfo.getIdleEngineTime().equals("")
                    && (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE || GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {
                IdleTime.setVisibility(View.VISIBLE);
                IdleTime.setText(utils.convertIntoRightTime(vehicleInfo.getIdleEngineTime()));
            } else if (vehicleInfo.getIdleEngineTime().equals("")) {
                // Reached when idle time is empty and the dealer ETOA branch did not run; it hides
                // the separators and label but leaves IdleTime itself as it was. When idle time is
                // present but no branch matches, the default labels stay.
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                etoa.setVisibility(View.INVISIBLE);
            }
            if (!vehicleInfo.getFltSpeed().equals("") && (GtropyLocationApplication.getLoginType(context) == utils.ADVANCE || GtropyLocationApplication.getLoginType(context) == utils.BASIC)) {
                FltSpeed.setVisibility(View.VISIBLE);
                // A non-numeric speed throws NumberFormatException, which the outer catch logs,
                // skipping the rest of the card.
                if (Integer.parseInt(vehicleInfo.getFltSpeed()) > 0) {
                    FltSpeed.setText(vehicleInfo.getFltSpeed());
                } else {
                    FltSpeed.setText(vehicleInfo.getFltSpeed());
                }

            } else if (vehicleInfo.getFltSpeed().equals("")) {
                // An empty speed hides the value, its unit, its separator and its label.
                FltSpeed.setVisibility(View.GONE);
                kmhr.setVisibility(View.INVISIBLE);
                line4.setVisibility(View.INVISIBLE);
                qnt.setVisibility(View.INVISIBLE);
            }

            // Runs after the speed checks, so for a dealer the quantity replaces the speed and the
            // view is made visible again even if the empty-speed branch hid it.
            if (GtropyLocationApplication.getLoginType(context) == utils.DEALER) {
                FltSpeed.setVisibility(View.VISIBLE);
                FltSpeed.setText(String.valueOf(vehicleInfo.getQty()));
            }


        } catch (Exception e) {
            LogUtils.debug("Exception", e.getMessage());
        }


    }

    /**
     * findViewById returns null for an id missing from mainView's layout, and the later call on
     * that view throws inside createcard's catch.
     */
    private void getIDs() {

        vehName = (TextView) mainView.findViewById(R.id.vehicleName);
        etoa = (TextView) mainView.findViewById(R.id.etoa);
        qnt = (TextView) mainView.findViewById(R.id.qnt);
        kmhr = (TextView) mainView.findViewById(R.id.kmhr);
        line1 = (ImageView) mainView.findViewById(R.id.line1);
        line2 = (ImageView) mainView.findViewById(R.id.line2);
        line3 = (ImageView) mainView.findViewById(R.id.line3);
        line4 = (ImageView) mainView.findViewById(R.id.line4);
        group = (TextView) mainView.findViewById(R.id.group);
        vechilename = (TextView) mainView.findViewById(R.id.vehicleName);
        location = (TextView) mainView.findViewById(R.id.vehicleLocation);
        mCardView = (CardView) mainView.findViewById(R.id.vehicleinfoCard);
        markerimage = (LinearLayout) mainView.findViewById(R.id.imageviewmarker);
        vehicleStatus = (TextView) mainView.findViewById(R.id.vehicleStatus);
        lasttime = (TextView) mainView.findViewById(R.id.vehicle_last_time);
        IdleTime = (TextView) mainView.findViewById(R.id.IdleTime);
        FltSpeed = (TextView) mainView.findViewById(R.id.FltSpeed);
        extraInfo = (TextView) mainView.findViewById(R.id.extraInfo);
        angle = (ImageView) mainView.findViewById(R.id.direction);
        playClick = (LinearLayout) mainView.findViewById(R.id.playClick);
        play = (ImageView) mainView.findViewById(R.id.play);

    }
}
