package com.eltavo;

import com.eltavo.jrqcn.R;

/**
 * Attribute array of FullRatingBar, read by literal index: 0 clickable, 1 touchable, 2 star count,
 * 3 empty drawable, 4 fill drawable, 5 half drawable, 6 star size, 7 spacing, 8 rating, 9 step size.
 */
public final class Styleable {

    public static final int[] myEvaluationRatingBar = R.styleable.myEvaluationRatingBar;

    private Styleable() {
    }
}
