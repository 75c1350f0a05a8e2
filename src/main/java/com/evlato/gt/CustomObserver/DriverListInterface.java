package com.evlato.gt.CustomObserver;

import android.view.View;

import com.evlato.gt.Vo.DriverVo;

/**
 * This interface is used to handle callbacks for Driver Item click
 */
public interface DriverListInterface {
    /**
     * Receives the clicked driver and the view that raised the click.
     */
    void callback(DriverVo myProductDetailInfo, View view);
}
