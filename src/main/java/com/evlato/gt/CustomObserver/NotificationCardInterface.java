package com.evlato.gt.CustomObserver;

import android.view.View;

import com.evlato.gt.Vo.CustomMessage;

/**
 * This interface is used to handle callbacks for Notification Item click
 */
public interface NotificationCardInterface {
    /**
     * Receives the clicked message and the view that raised the click.
     */
    void callback(CustomMessage stops, View view);
}
