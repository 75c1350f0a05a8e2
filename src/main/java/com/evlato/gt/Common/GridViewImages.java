package com.evlato.gt.Common;

import android.content.Context;

/** The group grid's image helper; the group adapters only create it. */
public class GridViewImages {

    private final Context context;

    public GridViewImages(Context context) {
        this.context = context;
    }
}
