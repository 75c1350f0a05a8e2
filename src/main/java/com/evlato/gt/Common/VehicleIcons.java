/*
 * Picks a drawable resource for a map marker from a vehicle type string and two status flags, then
 * rasterizes it into a Google Maps BitmapDescriptor. The two getIcon overloads hold the same
 * type-to-drawable table, one reading flags from VehicleInfo and one from VehicleClusterInfo. The
 * vehicle overloads of bitmapDescriptorFromVector call the matching getIcon, draw the drawable at
 * its intrinsic size onto an ARGB_8888 bitmap and wrap it. A third overload picks an arrow
 * drawable from a colour name and a selector int instead. No state is kept between calls.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleClusterInfo;
import com.evlato.gt.Vo.VehicleInfo;

/**
 * Only static helpers with no fields or caches, so every call looks up and redraws its drawable
 * from scratch.
 */
public class VehicleIcons
{
    /**
     * Colour rule used by every case: getMoving() == 1 gives the green variant whatever
     * getNoDate() is; otherwise getNoDate() == 1 gives red; anything else gives yellow. Example:
     * moving 0 and noDate 1 gives red, while moving 0 and noDate 0 gives yellow.
     */
    public static int getIcon(String vehType, VehicleInfo vehicle)
    {
        LogUtils.debug("VehicleIcons", "VehType " + vehType);
        int icon;

        // A String switch matches with equals, so labels must match exactly, including case and
        // spaces: "Truck" or "trucks" falls to the default. A null vehType throws
        // NullPointerException here; the debug line above it still runs.
        switch (vehType)
        {
            // Putting default on the same branch as "Personal Car" sends any unknown type to the
            // car icons, and it makes sure icon is assigned on every path before the return.
            default:
            case "Personal Car":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_personal_car_green
                        :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_personal_car_red : R.drawable.ic_personal_car_yellow;
                break;

            case "Bike":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_bike_green
                        : vehicle.getNoDate() == 1 ? R.drawable.ic_bike_red : R.drawable.ic_bike_yellow;
                break;

            case "Public Bus":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_public_bus_green : vehicle.getNoDate() == 1 ? R.drawable.ic_public_bus_red : R.drawable.ic_public_bus_yellow;
                break;


            // These drawables are named without the ic_ prefix the other cases use, so renaming
            // resources has to keep both naming styles in step.
            case "Trucks":
                icon = vehicle.getMoving() == 1 ? R.drawable.truck_green :
                        vehicle.getNoDate() == 1 ? R.drawable.truck_red : R.drawable.truck_yellow;
                break;


            case "Tractor":
                icon = vehicle.getMoving() == 1 ? R.drawable.tractor_green :
                        vehicle.getNoDate() == 1 ? R.drawable.tractor_red : R.drawable.tractor_yellow;
                break;

            case "Dumper":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_dumper_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_dumper_red : R.drawable.ic_dumper_yellow;
                break;




            // "Trailer" and "body trailer" are separate labels that resolve to the same
            // ic_body_trailer drawables.
            case "Trailer":
                icon =  vehicle.getMoving() == 1 ? R.drawable.ic_body_trailer_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_body_trailer_red : R.drawable.ic_body_trailer_yellow;
                break;
            // This label is lowercase, so "Body Trailer" does not match and falls to the personal
            // car default.
            case "body trailer":
                icon =  vehicle.getMoving() == 1 ? R.drawable.ic_body_trailer_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_body_trailer_red : R.drawable.ic_body_trailer_yellow;
                break;





            case "Taxi":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_taxi_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_taxi_red : R.drawable.ic_taxi_yellow;
                break;


            case "Ambulance":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_ambulance_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_ambulance_red : R.drawable.ic_ambulance_yellow;
                break;


            case "Tempo/Pickup":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_pickup_truck_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_pickup_truck_red : R.drawable.ic_pickup_truck_yellow;
                break;

            case "Mobile":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_mobile_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_mobile_red : R.drawable.ic_mobile_yellow;
                break;


            case "School Bus":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_school_bus_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_school_bus_red : R.drawable.ic_school_bus_yellow;
                break;


            // Lowercase label; "Bulker" would fall to the default.
            case "bulker":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_bulker_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_bulker_red : R.drawable.ic_bulker_yellow;
                break;


            case "Machinery":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_machinery_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_machinery_red : R.drawable.ic_machinery_yellow;
                break;


            case "3 wheeler":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_3_wheeler_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_3_wheeler_red : R.drawable.ic_3_wheeler_yellow;
                break;


            case "Jeep":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_jeep_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_jeep_red : R.drawable.ic_jeep_yellow;
                break;



        }

        // The result is a drawable resource ID, not a drawable; callers resolve it through
        // ContextCompat.getDrawable.
        return icon;
    }




    /**
     * Same table and colour rule as the VehicleInfo overload, but the flags come from
     * VehicleClusterInfo. The two switches are separate copies, so a type added or changed in one
     * must be repeated in the other or single markers and cluster markers will show different
     * icons.
     */
    public static int getIcon(String vehType , VehicleClusterInfo vehicle)
    {
        LogUtils.debug("VehicleIcons", "VehType " + vehType);
        int icon;

        switch (vehType)
        {
            default:
            case "Personal Car":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_personal_car_green
                        :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_personal_car_red : R.drawable.ic_personal_car_yellow;
                break;

            case "Bike":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_bike_green
                        : vehicle.getNoDate() == 1 ? R.drawable.ic_bike_red : R.drawable.ic_bike_yellow;
                break;

            case "Public Bus":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_public_bus_green : vehicle.getNoDate() == 1 ? R.drawable.ic_public_bus_red : R.drawable.ic_public_bus_yellow;
                break;


            case "Trucks":
                icon = vehicle.getMoving() == 1 ? R.drawable.truck_green :
                        vehicle.getNoDate() == 1 ? R.drawable.truck_red : R.drawable.truck_yellow;
                break;


            case "Tractor":
                icon = vehicle.getMoving() == 1 ? R.drawable.tractor_green :
                        vehicle.getNoDate() == 1 ? R.drawable.tractor_red : R.drawable.tractor_yellow;
                break;

            case "Dumper":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_dumper_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_dumper_red : R.drawable.ic_dumper_yellow;
                break;




            case "Trailer":
                icon =  vehicle.getMoving() == 1 ? R.drawable.ic_body_trailer_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_body_trailer_red : R.drawable.ic_body_trailer_yellow;
                break;
            case "body trailer":
                icon =  vehicle.getMoving() == 1 ? R.drawable.ic_body_trailer_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_body_trailer_red : R.drawable.ic_body_trailer_yellow;
                break;





            case "Taxi":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_taxi_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_taxi_red : R.drawable.ic_taxi_yellow;
                break;


            case "Ambulance":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_ambulance_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_ambulance_red : R.drawable.ic_ambulance_yellow;
                break;


            case "Tempo/Pickup":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_pickup_truck_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_pickup_truck_red : R.drawable.ic_pickup_truck_yellow;
                break;

            case "Mobile":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_mobile_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_mobile_red : R.drawable.ic_mobile_yellow;
                break;


            case "School Bus":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_school_bus_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_school_bus_red : R.drawable.ic_school_bus_yellow;
                break;


            case "bulker":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_bulker_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_bulker_red : R.drawable.ic_bulker_yellow;
                break;


            case "Machinery":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_machinery_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_machinery_red : R.drawable.ic_machinery_yellow;
                break;


            case "3 wheeler":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_3_wheeler_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_3_wheeler_red : R.drawable.ic_3_wheeler_yellow;
                break;


            case "Jeep":
                icon = vehicle.getMoving() == 1 ? R.drawable.ic_jeep_green :
                        vehicle.getNoDate() == 1 ? R.drawable.ic_jeep_red : R.drawable.ic_jeep_yellow;
                break;



        }

        return icon;
    }


    /**
     * Turns the chosen drawable into a map icon at the drawable's intrinsic size. Example: a
     * drawable with intrinsic size 48 by 48 yields a 48 by 48 bitmap. Bitmap.createBitmap rejects
     * a width or height of zero or less, so the drawable must report an intrinsic size.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, String vehType, VehicleInfo vehicle)
    {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, getIcon(vehType, vehicle));
        // A drawable's bounds start empty, so without setBounds the draw call below would paint
        // nothing into the bitmap.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        // Unlike the other two overloads this one does not call MapsInitializer, so it relies on
        // the Maps SDK already being initialized before BitmapDescriptorFactory is used.
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }



    /**
     * Same rasterization as the VehicleInfo overload, with the icon chosen from VehicleClusterInfo
     * flags.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, String vehType, VehicleClusterInfo vehicle)
    {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, getIcon(vehType, vehicle));
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        // Initialization runs after drawing but before fromBitmap, the only call here that needs
        // the Maps SDK. A failure is only printed, so fromBitmap can still throw if initialization
        // did not succeed.
        try
        {
            MapsInitializer.initialize(context);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }



    /**
     * Chooses a direction arrow rather than a vehicle icon. choosen == 1 selects the map_arrow1
     * drawables for Green and Yellow; any other value selects the ic_arrow set; blue uses
     * ic_arrow_blue in both. Example: ("Green", 1) gives green_map_arrow1, ("Green", 0) gives
     * ic_arrow_green, and ("red", 1) gives yellow_map_arrow1.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, String color,int choosen)
    {
        // Both inner switches have a default, so this initial value is always replaced before use.
        int icon = R.drawable.ic_arrow_blue;

        switch(choosen){
            case 1:
                // Colour names are matched case-sensitively with mixed casing: "blue" is lowercase
                // but "Green" and "Yellow" are capitalized, so "Blue" or "green" fall to the
                // yellow default.
                switch(color){
                    case "blue":
                        icon =R.drawable.ic_arrow_blue;
                        break;
                    case "Green" :
                        icon =R.drawable.green_map_arrow1;
                        break;
                    default:
                    case "Yellow":
                        icon =R.drawable.yellow_map_arrow1;
                        break;
                }
                break;
            default:
                // Every choosen value other than 1, including 0 and negatives, lands here.
                switch (color){
                    case "blue" :
                        icon = R.drawable.ic_arrow_blue;
                        break;
                    case "Green":
                      icon = R.drawable.ic_arrow_green;
                      break;
                    default:
                    case "Yellow":
                        icon = R.drawable.ic_arrow_yellow;
                        break;
                }
                break;
        }



        // Same steps as the vehicle overloads: resolve the resource, set bounds to the intrinsic
        // size, and draw onto a transparent ARGB_8888 bitmap of that size.
        Drawable vectorDrawable = ContextCompat.getDrawable(context,icon);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        try
        {
            // As in the cluster overload, a failed initialization is only logged and execution
            // continues to fromBitmap.
            MapsInitializer.initialize(context);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }




}
