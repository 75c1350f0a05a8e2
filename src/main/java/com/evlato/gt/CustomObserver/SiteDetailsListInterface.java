package com.evlato.gt.CustomObserver;

import android.view.View;

import com.evlato.gt.Vo.SiteInfo;

/**
 * This interface is used to handle callbacks for Site Details Item click
 */
public interface SiteDetailsListInterface {
    /**
     * Receives the clicked site and the view that raised the click.
     */
    void callback(SiteInfo singlesiteInfo, View view);
}
