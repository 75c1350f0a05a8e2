/*
 * Builds one horizontal row of a distance summary table from a KmsSummary, with four
 * BorderedTextView cells: vehicle, today, yesterday and month. An id of -1 marks the header row,
 * drawn with a black background and smaller white bold text; other rows use larger black text.
 */
package com.evlato.gt.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.evlato.gt.R;
import com.evlato.gt.Vo.KmsSummary;

/**
 * This view handles kms
 */
public class kmsAdapterView extends LinearLayout {

    public kmsAdapterView(final Context context, final KmsSummary kmsSummary) {
        super(context);
        // The view id is the summary id, so the header row gets id -1.
        setId(kmsSummary.getKmsSummaryId());
        setOrientation(HORIZONTAL);
        setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setBackground(getResources().getDrawable(R.drawable.vehiclelist_border,null));
        }
        else if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
            setBackgroundDrawable(getResources().getDrawable(R.drawable.vehiclelist_border));
        }
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 1, 0);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(HORIZONTAL);
        if (kmsSummary.getKmsSummaryId() == -1) {
            ll.setBackgroundColor(Color.BLACK);
        }
        LinearLayout.LayoutParams paramsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsll.setMargins(10, 0, 0, 0);
        int id = kmsSummary.getKmsSummaryId();
        // The vehicle cell is left-aligned with weight 0.2, while the three distance cells are
        // centered with weight 0.4, giving them wider shares of the row.
        ll.addView(GetTextView(id, kmsSummary.getVehicle(), context, false));
        ll.addView(GetTextView(id, kmsSummary.getToday(), context, true));
        ll.addView(GetTextView(id, kmsSummary.getYesterday(), context, true));
        ll.addView(GetTextView(id, kmsSummary.getMonth(), context, true));



        addView(ll, params);
    }

    /**
     * Text size starts at 18 and is overridden to 14 for header cells, which also lose their
     * padding; the white separator BorderedTextView draws for id -1 shows against the black header
     * background.
     */
    private BorderedTextView GetTextView(int id, String title, Context context, boolean change) {
        TableLayout.LayoutParams llParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.2f);
        BorderedTextView i = new BorderedTextView(context, id);
        i.setTextSize(18);
        i.setPadding(2, 4, 2, 4);
        if (change) {
            i.setGravity(Gravity.CENTER);
            TableLayout.LayoutParams llParams1 = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.4f);
            i.setLayoutParams(llParams1);
        } else
            i.setLayoutParams(llParams);
        if (id == -1) {
            i.setPadding(0, 0, 0, 0);
            i.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            i.setTextColor(Color.WHITE);
            i.setTextSize(14);
        } else
            i.setTextColor(Color.BLACK);

        i.setText(title);
        return i;
    }
}
