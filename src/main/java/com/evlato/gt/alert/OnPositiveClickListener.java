/*
 * Callback a dialog runs when its positive choice is pressed.
 */
package com.evlato.gt.alert;

public interface OnPositiveClickListener {
    void onDialogPositiveClick();
}
