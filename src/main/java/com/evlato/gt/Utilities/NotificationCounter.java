package com.evlato.gt.Utilities;

/**
 * Told the number of notifications received, to show it as a badge; answers the count it shows.
 */
public interface NotificationCounter {
    int getNotification(int notification_count);
}
