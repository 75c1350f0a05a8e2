/*
 * Supplies a dialog click listener whose onClick returns without acting, so the button press only
 * closes the dialog; it keeps the fragment passed to it.
 */
package com.evlato.gt.Fragments.Insurance;

import android.content.DialogInterface;

/**
 * No-op click listener for the dialog's negative button.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ThirdPartyInsuranceFragment fragment;

    NoOpDialogListener(final ThirdPartyInsuranceFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
