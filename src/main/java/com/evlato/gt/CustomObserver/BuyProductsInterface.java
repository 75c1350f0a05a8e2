package com.evlato.gt.CustomObserver;

import android.view.View;

import com.evlato.gt.Vo.Buy_Post;

/**
 * This interface is used to handle callbacks for Buy Products item click
 */
public interface BuyProductsInterface {
    /**
     * Receives the clicked order and the view that raised the click.
     */
    void callback(Buy_Post productorder, View view);
}
