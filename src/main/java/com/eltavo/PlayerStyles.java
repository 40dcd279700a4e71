package com.eltavo;

import com.eltavo.jrqcn.R;

/**
 * The app's attribute arrays for its custom views, read with obtainStyledAttributes.
 * The views read the attributes by literal index, so each array's order must match
 * its declare-styleable in res/values/attrs.xml.
 */
public final class PlayerStyles {

    /** CircleNetworkImage: 0 border color, 1 border overlay, 2 corner radius, 3 border width, 4 fill color, 5 round. */
    public static final int[] CircleImageView = R.styleable.CircleImageView;

    /** TencentUpgradeProgressbar: 0 radius, 1 track color, 2 progress, 3 progress color, 4 paint style,
     * 5 stroke width, 6 text, 7 text color, 8 text size. */
    public static final int[] TencentCircleProgressBar = R.styleable.TencentCircleProgressBar;

    /** RoundAnyImageView: 0 radius, 1 bottom-left, 2 top-left, 3 bottom-right, 4 top-right. */
    public static final int[] Any_Round_Image_View = R.styleable.Any_Round_Image_View;

    /** StatusBarHeightView: 0 fill mode. */
    public static final int[] StatusBarHeightView = R.styleable.StatusBarHeightView;

    /** ExoVideoView: 0 gesture text layout, 1 loading layout, 2 bottom bar layout, 3 toast layout. */
    public static final int[] PlayerViewLayout = R.styleable.PlayerViewLayout;

    private PlayerStyles() {
    }
}
