/*
 * Groups vehicles by trip status for a donut chart and keeps the grouped result in static ordered
 * maps. getTripsMap sorts each vehicle's web id into one of eight status buckets, then
 * sortByComparator orders the buckets and stores them in sortedMap. findpositioninMap later
 * searches that map to turn a filter position into a bucket index. Because the maps are static and
 * only grow, resetMap must be called before building a fresh result.
 */
package com.evlato.gt.DashboardClasses;

import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DonutTripStatus {
    /**
     * Final ordering shared by all callers: sortedMap1's entries followed by sortedMap2's.
     */
    private static HashMap<String, List<Integer>> sortedMap = new LinkedHashMap<>();
    private static HashMap<String, List<Integer>> sortedMap1 = new LinkedHashMap<>();
    private static HashMap<String, List<Integer>> sortedMap2 = new LinkedHashMap<>();

    /**
     * With order true, entries are sorted by bucket size, largest first; with false the comparator
     * returns 0 and the stable sort keeps input order. Non-empty buckets other than forced close
     * then come first, followed by forced close and the empty buckets. Example: heading 3,
     * delivered 0, forced close 5 sorts to forced close, heading, delivered, and ends as heading,
     * forced close, delivered. The returned map is the static instance itself.
     */
    private static HashMap<String,List<Integer>> sortByComparator(Map<String, List<Integer>> unsortMap, final boolean order) {

        List<Map.Entry<String, List<Integer>>> list = new LinkedList<>(unsortMap.entrySet());

        // Sorting the list based on the size of the values
        Collections.sort(list, new Comparator<Map.Entry<String,List<Integer>>>(){
            @Override
            public int compare(Map.Entry<String, List<Integer>> o1,
                               Map.Entry<String, List<Integer>> o2)
            {
                if (order)
                {
                    if(o1.getValue().size()<o2.getValue().size()){
                        return 1;
                    }
                    return -1;

                }
                else
                {
                    return 0;
                }

            }
        });
        for (Map.Entry<String,List<Integer>> entry : list)
        {
            if(!entry.getKey().toLowerCase().equalsIgnoreCase("forced close") && entry.getValue().size() > 0){
                sortedMap1.put(entry.getKey(), entry.getValue());
            }
            else{
                sortedMap2.put(entry.getKey(),entry.getValue());
            }
        }
        // A key already in sortedMap keeps its old position, since a LinkedHashMap keeps insertion
        // order when a key is put again; only resetMap clears it.
        sortedMap.putAll(sortedMap1);
        sortedMap.putAll(sortedMap2);
        return sortedMap;
    }

    public Map<String,List<Integer>> getTripsMap(List<VehicleInfo>vehicleInfoList){
        Map<String,List<Integer>> tripStatusDetails = new LinkedHashMap<>();
        List<Integer> headings = new ArrayList<>();
        List<Integer> delivery = new ArrayList<>();
        List<Integer> statusNotUpdated = new ArrayList<>();
        List<Integer> forcedCloseList = new ArrayList<>();
        List<Integer> reachedList = new ArrayList<>();
        List<Integer> noTripAssignedVehicles = new ArrayList<>();
        List<Integer> returnTrip = new ArrayList<>();
        List<Integer> loadingTrip = new ArrayList<>();
        // Status checks run in this order and the first substring match wins, so "return heading"
        // lands in heading; statuses matching none are left out of every bucket. Each web id must
        // parse as an int, or NumberFormatException is thrown.
        for(int i=0;i<vehicleInfoList.size();i++){
            String tripStatus = vehicleInfoList.get(i).getTripStatus();
            if(tripStatus.toLowerCase().contains("heading")){
                headings.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("delivered")){
                delivery.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("status not updated")){
                statusNotUpdated.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("forced close") || tripStatus.toLowerCase().contains("force close")){
                forcedCloseList.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("reached")){
                reachedList.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("no trip assigned")){
                noTripAssignedVehicles.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("return")){
                returnTrip.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
            else if(tripStatus.toLowerCase().contains("loading")){
                loadingTrip.add(Integer.parseInt(vehicleInfoList.get(i).getVehicleWebID()));
            }
        }
        // All eight keys are added in this fixed order before sorting, even when their lists are
        // empty.
        tripStatusDetails.put("heading",headings);
        tripStatusDetails.put("delivered",delivery);
        tripStatusDetails.put("status not updated",statusNotUpdated);
        tripStatusDetails.put("forced close",forcedCloseList);
        tripStatusDetails.put("reached",reachedList);
        tripStatusDetails.put("no trip assigned",noTripAssignedVehicles);
        tripStatusDetails.put("return",returnTrip);
        tripStatusDetails.put("loading",loadingTrip);
        Map<String,List<Integer>> sortedMap = new LinkedHashMap<>();
        return sortByComparator(tripStatusDetails,true);
    }
    /**
     * Looks up the label at the given position in GraphicalFilter.array3 and returns how many
     * sortedMap keys come before it; a label not in the map returns the map size.
     */
    public static int findpositioninMap(int position) {
        String item = GraphicalFilter.array3[position];
        LogUtils.debug("Donut trip","Value "+item);
        Iterator<String> iterator = sortedMap.keySet().iterator();
        int index = 0;
        while(iterator.hasNext()){
            if(iterator.next().equals(item))
                break;
            index++;
        }
        return index;
    }
    public static void resetMap() {

        sortedMap = new LinkedHashMap<>();
        sortedMap1 = new LinkedHashMap<>();
        sortedMap2 = new LinkedHashMap<>();
    }
}
