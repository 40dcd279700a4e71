/*
 * Shows a rating as a horizontal row of star ImageViews in whole or half steps. The constructor
 * reads styled attributes by index, adds starCount children, and fills starPositions with the x of
 * each star's left edge and a point a quarter star further on. setStar applies a rating: it
 * notifies the listener, stores the value and repaints every child with the fill, empty or half
 * drawable. Taps on a star and, when touchable, touch positions mapped through ratingAt both end
 * in setStar.
 */
package com.eltavo.ohters.views;

import com.eltavo.jrqcn.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


import java.math.BigDecimal;
import java.util.ArrayList;

public class FullRatingBar extends LinearLayout {

    private float starImageSize;

    private float starSpacing;

    private float rating;

    private StepSize stepSize;

    private int starCount;

    private Drawable emptyDrawable;

    private Drawable fillDrawable;

    private Drawable halfDrawable;

    private boolean clickable;

    private boolean touchable;

    private OnRatingChangeListener listener;

    //Array listing each star position
    private float[] starPositions = new float[11];

    private float halfStarWidth;
    private float starWidth;
    private int paddingLeft;

    public FullRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myEvaluationRatingBar);

        // Attributes are read by index into the styleable array; the second arguments are used
        // when the layout leaves one unset, e.g. five stars at rating 1.
        starImageSize = a.getDimension(6, 22.0f);
        starSpacing = a.getDimension(7, 10.0f);
        rating = a.getFloat(8, 1.0f);
        // fromValue accepts 0 (Half) or 1 (Full) and throws IllegalArgumentException for any other
        // integer.
        stepSize = StepSize.fromValue(a.getInt(9, 0));
        starCount = a.getInteger(2, 5);
        // Room for two entries per star plus a closing entry, 2*starCount+1, and never fewer than
        // the initial 11.
        starPositions = new float[Math.max(starPositions.length, 2 * starCount + 1)];
        emptyDrawable = a.getDrawable(3);
        fillDrawable = a.getDrawable(4);
        halfDrawable = a.getDrawable(5);
        clickable = a.getBoolean(0, true);
        touchable = a.getBoolean(1, false);
        new ArrayList<>();
        for (int i = 0; i < starCount; i++) {
            final ImageView iv = getStarImageView();
            LinearLayout.LayoutParams buttonLayout = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
            iv.setImageDrawable(emptyDrawable);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickable) {
                        // Index of the star holding the end of the rating: 3.5 gives 3, while a
                        // whole 3.0 is decremented to 2, the last filled star. The fraction is
                        // computed with BigDecimal from strings so the zero test is exact.
                        int tmp = (int) rating;
                        if (new BigDecimal(Float.toString(rating)).subtract(new BigDecimal(Integer.toString(tmp))).floatValue() == 0) {
                            tmp--;
                        }
                        int touchOf = indexOfChild(view);
                        // Tapping past that star fills through it; tapping that star toggles it
                        // between half and full (ignored for Full step size); tapping an earlier
                        // star sets the rating to its index plus one.
                        if (touchOf > tmp) {
                            setStar(indexOfChild(view) + 1);
                        } else if (touchOf == tmp) {
                            if (stepSize == StepSize.Full) {
                                return;
                            }
                            Drawable current = iv.getDrawable();
                            // Decides half versus full by comparing the star's current drawable
                            // state with halfDrawable's constant state.
                            if (current.getCurrent().getConstantState().equals(halfDrawable.getConstantState())) {
                                setStar(indexOfChild(view) + 1);
                            } else {
                                setStar(indexOfChild(view) + .5f);
                            }
                        } else {
                            setStar(indexOfChild(view) + 1f);
                        }
                    }
                }
            });
            // Positions come from fillDrawable's intrinsic width, not starImageSize, and
            // fillDrawable must be supplied by the layout attributes because it is dereferenced
            // here.
            halfStarWidth = fillDrawable.getIntrinsicWidth() / 2 ;
            starWidth = fillDrawable.getIntrinsicWidth();
            paddingLeft = getPaddingLeft();

            // Inner stars get half the spacing on each side, the first star only on its right and
            // index 4 only on its left. Star i starts at i*(starWidth+starSpacing): 40 px stars
            // with 10 px spacing put star 2 at 100 and its second entry a quarter star later at
            // 110.
            if (i != 0 && i != 4) {
                buttonLayout.setMargins((int) starSpacing / 2, 0, (int) starSpacing / 2, 0);
                starPositions[2 * i] = ((starWidth * i + (i * starSpacing))) ;
                starPositions[2 * i + 1] = starPositions[2 * i] + (halfStarWidth / 2);
            }
            if (i == 0) {
                buttonLayout.setMargins(0, 0, (int) starSpacing / 2, 0);
                starPositions[0] = 0; //first star position
                starPositions[1] = halfStarWidth;
            }
            if (i == 4) {
                buttonLayout.setMargins((int) starSpacing / 2, 0, 0, 0);
                starPositions[2 * i] = ((starWidth * i + (i * starSpacing)));
                starPositions[2 * i + 1] = starPositions[2 * i] + (halfStarWidth / 2);
                // The closing entry lies another quarter star past star 4's second entry.
                starPositions[10] = starPositions[9] + (halfStarWidth / 2); //last star position
            }
            iv.setLayoutParams(buttonLayout);
            this.addView(iv);
        }


        setStar(rating);
        setOrientation(HORIZONTAL);
        a.recycle();
    }

    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(this.emptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return super.onTouchEvent(event);
        }
        // The rating is set on every touch event, including moves, so dragging updates the stars
        // continuously.
        setStar(ratingAt(event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                return !(event.getX() > 25) && !(event.getY() > 25);
        }
        return true;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Same as setOnRatingChangeListener; both replace the single stored listener.
     */
    public void setOnRateChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }


    public void setStar(float numStars) {
        // The listener is called before the field and images change, and also when the value is
        // unchanged.
        if (listener != null) {
            listener.onRatingChanged(numStars);
        }
        rating = numStars;
        int tmp = (int) numStars;
        // Any nonzero fraction shows a half star: 2.3 fills two stars and puts the half drawable
        // on the third.
        float numStarsFloat = new BigDecimal(Float.toString(numStars)).subtract(new BigDecimal(Integer.toString(tmp))).floatValue();
        for (int i = 0; i < tmp; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            iv.setImageDrawable(fillDrawable);
        }
        // Everything from tmp onward is reset to empty first, so lowering the rating clears stars
        // lit earlier.
        for (int i = tmp; i < starCount; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            iv.setImageDrawable(emptyDrawable);
        }
        if (numStarsFloat > 0) {
            ImageView iv = (ImageView) getChildAt(tmp);
            iv.setImageDrawable(halfDrawable);
        }
    }

    /**
     * The drawable setters only store; children keep their current images until the next setStar.
     */
    public void setStarEmptyDrawable(Drawable drawable) {
        this.emptyDrawable = drawable;
    }


    public void setStarFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }


    public void setStarHalfDrawable(Drawable drawable) {
        this.halfDrawable = drawable;
    }


    /**
     * Only stored; the children's layout params were fixed in the constructor.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;

    }


    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;

    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    enum StepSize {
        Half(0), Full(1);

        int value;

        StepSize(int value) {
            this.value = value;
        }

        public static StepSize fromValue(int val) {
            for (StepSize s : values()) {
                if (s.value == val) {
                    return s;
                }
            }
            throw new IllegalArgumentException();
        }
    }


    /**
     * After removing left padding, returns half the first table index whose position exceeds x,
     * since each index is tested first at a whole step. With 40 px stars and 10 px spacing the
     * table starts 0, 20, 50, 60, so x = 10 gives 0.5 and x = 30 gives 1.
     */
    private float ratingAt(float xLocation) {
        xLocation -= paddingLeft;

        for (float i = 0; i < starPositions.length; i += 0.5f) {
            if (starPositions[(int) i] > xLocation) {
                return i / 2;
            }
        }
        return 5; //only returns if xLocation is out of range
    }
}
