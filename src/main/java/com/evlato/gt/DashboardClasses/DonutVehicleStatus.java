/*
 * Sorts a list of vehicles into running, idle and unreachable counts, then writes each count and
 * its share of the total onto the four DonutProgress widgets passed to the constructor. Each
 * vehicle lands in one bucket only. A moving flag wins over a no-date flag, and anything else
 * counts as idle. The widgets are held by reference and rewritten on every call, so the last call
 * decides what they show.
 */
package com.evlato.gt.DashboardClasses;

import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonutVehicleStatus {
    /**
     * Last computed percentages, each a whole number from 0 to 100. They keep their values between
     * calls until setdonutProgress overwrites them.
     */
    float progress_running,progress_idle,progress_unreach ;
    private DonutProgress donutProgress_running, donutProgress_idle, donutProgress_unreachable, donutProgress_all;
    /**
     * Becomes true the first time any call sees a moving vehicle. Nothing in this class sets it
     * back to false.
     */
    public boolean firstimei = false;
     private String imei  ;
    List<Integer>  runninglist;
    List<Integer>  idlelist;
    List<Integer>  unreachablelist;
    List<Integer>  alllist;

    Map<String ,List<Integer>> statusmap ;

    /**
     * The four widgets are kept, not copied. The lists and the map start empty.
     */
    public DonutVehicleStatus( DonutProgress donutProgress_running,  DonutProgress donutProgress_idle,  DonutProgress donutProgress_unreachable,  DonutProgress donutProgress_all ) {
        this.donutProgress_running = donutProgress_running;
        this.donutProgress_idle = donutProgress_idle;
        this.donutProgress_unreachable = donutProgress_unreachable;
        this.donutProgress_all = donutProgress_all;

        runninglist = new ArrayList<>();
        idlelist = new ArrayList<>();
        unreachablelist = new ArrayList<>();
        alllist = new ArrayList<>();
        statusmap = new HashMap<>();
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The moving check comes first, so a vehicle with both flags set counts as running. Example:
     * the flag pairs (moving, noDate) of (1,0), (0,1), (0,0) and (1,1) give running 2, unreachable
     * 1 and idle 1.
     */
    public void setdonutProgress( List<VehicleInfo> vehicle_list ) {
        try {int running = 0 , idle =0 , unreachable =0 ;
            int size = vehicle_list.size();

            for(int i=0;i<size;i++){
                if(vehicle_list.get(i).getMoving() == 1){
                    if(!firstimei){
                        firstimei = true ;}
                    running++ ;
                } else if (vehicle_list.get(i).getNoDate() == 1){
                    unreachable++;
                }
                else{idle++;}
            }
            LogUtils.debug("VehicleList" , "Running ?" +running+ "idle ?" +idle+"unreachable?"+unreachable+"total size "+size);
            // Only ArithmeticException can arise in this block. Java's precise rethrow therefore
            // lets the catch print the trace and pass the exception on without a throws clause.
            try {
                // Integer division truncates before the float is stored. With 1 running, 1 idle
                // and 1 unreachable out of 3, each is 33 and the total is 99. On an empty list the
                // division throws, and the outer catch resets the donuts to zero.
                progress_idle = (idle*100/size);
                progress_running = (running*100/size) ;
                progress_unreach = (unreachable*100/size);
            }catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            LogUtils.debug("VehicleList","Running ?" +progress_running+ "idle ?" +progress_idle+"unreachable?"+progress_unreach);
            // The all-vehicles donut is always drawn full and labelled with the list size. The
            // other three show their count as text and their percentage as progress.
            donutProgress_all.setProgress(100);
            donutProgress_all.setText(""+size);
            // Math.round(float) returns the int that setProgress takes. The value is already whole
            // after the integer division, so rounding does not change it.
            donutProgress_idle.setProgress(Math.round(progress_idle));
            donutProgress_idle.setText(""+idle);
            donutProgress_running.setProgress(Math.round(progress_running));
            donutProgress_running.setText(""+running);
            donutProgress_unreachable.setProgress(Math.round(progress_unreach));
            // Reached for an empty list. A null list throws NullPointerException at size()
            // instead, which this catch does not handle.
            donutProgress_unreachable.setText(""+unreachable); }catch (ArithmeticException e){
            donutProgress_all.setProgress(0);
            donutProgress_running.setProgress(0);
            donutProgress_unreachable.setProgress(0);
            donutProgress_idle.setProgress(0);
            donutProgress_all.setText("0");
            donutProgress_running.setText("0");
            donutProgress_unreachable.setText("0");
            donutProgress_idle.setText("0");
            e.printStackTrace();
        }
    }
}
