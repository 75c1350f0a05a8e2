package com.evlato.gt.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that picks several items: a tap opens a list of check boxes closed by OK, and the
 * spinner shows the chosen items joined by commas.
 */
public class MultiselectionSpinnerOk extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];
    private final ArrayAdapter<String> shown;

    public MultiselectionSpinnerOk(Context context) {
        this(context, null);
    }

    public MultiselectionSpinnerOk(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(shown);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selected, this)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refresh();
                    }
                })
                .show();
        return true;
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        selected = new boolean[items.length];
        refresh();
    }

    /** Checks the given items (those present in the list) and unchecks the rest. */
    public void setSelection(List<String> chosen) {
        for (int i = 0; i < items.length; i++) {
            selected[i] = chosen.contains(items[i]);
        }
        refresh();
    }

    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                if (sb.length() > 0) sb.append(",");
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    private void refresh() {
        shown.clear();
        shown.add(getSelectedItemsAsString());
        shown.notifyDataSetChanged();
    }
}
