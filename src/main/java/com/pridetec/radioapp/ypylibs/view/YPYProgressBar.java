package com.pridetec.radioapp.ypylibs.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate spinner whose colour can be set.
 * <p>
 * Part of YPYLibs.
 */
public class YPYProgressBar extends ProgressBar {

    public YPYProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the layout's attributes, so the bar is always indeterminate.
        setIndeterminate(true);
    }

    public void setProgressColor(int color) {
        // Tints only the indeterminate drawable, the one this bar shows.
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
