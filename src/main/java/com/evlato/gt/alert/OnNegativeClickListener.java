/*
 * Callback a dialog runs when its negative choice is pressed.
 */
package com.evlato.gt.alert;

public interface OnNegativeClickListener {
    void onDialogNegativeClick();
}
