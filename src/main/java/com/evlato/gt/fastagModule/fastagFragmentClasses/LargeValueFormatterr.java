package com.evlato.gt.fastagModule.fastagFragmentClasses;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats chart values with "L" (100000) and "k" (1000) units, followed by the appendix text.
 */
public class LargeValueFormatterr extends ValueFormatter
{

    /** value suffixes (not used by makePretty) */
    private String[] mSuffix = new String[]{
            "", "k", "L", "Cr", "t"
    };

    /** Stored maximum string length (not used by makePretty). */
    private int mMaxLength = 5;

    /** suffix to be appended after the values */
    private String mText = "";

    /** formatting */
    private DecimalFormat mFormat;

    /** Constructor that specifies to appended text that should be added to
     * the labels.
     *
     * @param appendix a string that will be appended to every label value */
    public LargeValueFormatterr(String appendix)
    {
        this();
        this.mText = appendix;
    }

    public LargeValueFormatterr()
    {
        mFormat = new DecimalFormat("###E00");
    }

    public int getDecimalDigits() {
        return 0;
    }

    @Override
    public String getFormattedValue(float value) {
        // The appendix comes after the unit, e.g. 250000 with appendix "x" gives "2.5Lx".
        return makePretty(value) + mText;
    }

    /** Set an appendix text to be added at the end of the formatted value.
     *
     * @param appendix a string that will be appended to every label value */
    public void setAppendix(String appendix)
    {
        this.mText = appendix;
    }

    /** Stores a custom suffix array.
     *
     * @param suffix new array of suffix */
    public void setSuffix(String[] suffix)
    {
        this.mSuffix = suffix;
    }

    /** Stores the maximum length of the string. Default value = 5.
     *
     * @param length maximum length of the string */
    public void setMaxLength(int length)
    {
        this.mMaxLength = length;
    }

    /** Formats a number as lakhs ("L") or thousands ("k").
     * @param number the number to be formatted
     * @return formatted string representation */
    private String makePretty(double number) {
        // Values are rounded first, but String.valueOf(double) still prints a fraction: 1499.6
        // gives "1.5k", 999.4 gives "999.0", 100000 gives "1.0L". Negative values are never
        // scaled: -5000 gives "-5000.0".
        double value = Math.round(number);
        if (value >= 100000) {
            return (String.valueOf(value / 100000) + "L");

        } else if (value >= 1000 && value < 100000) {
            return (String.valueOf(value/1000) + "k");

        } else if (value < 1000) {
            return String.valueOf(value);

        } else {

            return  String.valueOf(value);
        }
    }



}
