package com.lorlevex.news;

import com.lorlevex.epochtv.R;

/**
 * Styleable attribute sets read by the app's own views.
 */
public final class ThemeAttrs {

    /**
     * Attributes of CirclePageIndicator, by index: 0 orientation, 1 background, 2 centered,
     * 3 fill color, 4 page color, 5 radius, 6 snap, 7 stroke color, 8 stroke width.
     */
    public static final int[] toolbarAttrs = R.styleable.CirclePageIndicator;

    private ThemeAttrs() {
    }
}
