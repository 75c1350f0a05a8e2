/*
 * Recounts the trips card from the Backend tables: the advance user's company, that company's
 * vehicles, then each vehicle's trips. A trip counts as started when today minus startDaysAgo
 * falls in the current month, and its completed value is added to the delivered total.
 */
package com.evlato.gt.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;

import backend.Backend;

/** Trips per day on the Advance user's dashboard. */
public class DashboardTripCountTest extends AppTest {

    /** The trips card counts the trips of the company's vehicles started this month, and those delivered. */
    @Test
    public void tripsStartedAndDeliveredThisMonth() {
        Activity home = login("Normal", "advance", "adv@123");
        // Waits for the view to exist and hold text, since the counts arrive after login.
        waitFor("the trip count", () -> home.findViewById(R.id.trip_count_starts) != null
                && ((TextView) home.findViewById(R.id.trip_count_starts)).getText().length() > 0);
        int started = 0, delivered = 0;
        String company = Backend.row("users", "userName", "advance").get("companyId").getAsString();
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", company)) {
            for (JsonObject trip : Backend.rows("trips", "vehicleId", vehicle.get("id").getAsString())) {
                // A null startDaysAgo means the trip has no start and is skipped. On the 3rd of a
                // month, a trip 5 days back lies in the previous month and is not counted.
                if (!trip.get("startDaysAgo").isJsonNull()
                        && YearMonth.from(LocalDate.now().minusDays(trip.get("startDaysAgo").getAsInt())).equals(YearMonth.now())) {
                    started++;
                    delivered += trip.get("completed").getAsInt();
                }
            }
        }
        // The card text is the label, a space, a newline, then the count.
        assertEquals("Trip Starts \n" + started, ((TextView) home.findViewById(R.id.trip_count_starts)).getText().toString());
        assertEquals("Trip Delivered \n" + delivered, ((TextView) home.findViewById(R.id.trip_count_delivered)).getText().toString());
    }
}
