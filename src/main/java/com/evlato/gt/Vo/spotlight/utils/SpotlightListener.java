package com.evlato.gt.Vo.spotlight.utils;

/*
 *  Used to communicate between the child and parents.
 */
public interface SpotlightListener {

    /*  Called when the user has clicked.
     *  @param tag id
     */
    void onUserClicked(String tag);
}
