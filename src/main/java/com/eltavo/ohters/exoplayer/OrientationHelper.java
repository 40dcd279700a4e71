package com.eltavo.ohters.exoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Turns the device's sensed rotation into one of four screen orientations and tells the listener
 * each time it changes. Nothing is reported while the system auto-rotate setting is off.
 */
public class OrientationHelper extends OrientationEventListener {

    public enum Orientation {
        PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE
    }

    public interface OrientationListener {
        /**
         * @param orientation the ActivityInfo.SCREEN_ORIENTATION_* value to request
         * @param direction   the same orientation as an enum
         */
        void onOrientationChanged(int orientation, Orientation direction);
    }

    private final Context context;
    private final OrientationListener listener;
    private Orientation lastDirection;

    public OrientationHelper(Context context, OrientationListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * degrees is the clockwise rotation of the device from its natural position; each direction
     * covers 60 degrees around its centre, readings in between are ignored.
     */
    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || listener == null || !isAutoRotateOn())
            return;
        Orientation direction;
        int requested;
        if (degrees >= 330 || degrees <= 30) {
            direction = Orientation.PORTRAIT;
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 60 && degrees <= 120) {
            direction = Orientation.REVERSE_LANDSCAPE;
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 150 && degrees <= 210) {
            direction = Orientation.REVERSE_PORTRAIT;
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (degrees >= 240 && degrees <= 300) {
            direction = Orientation.LANDSCAPE;
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (direction == lastDirection)
            return;
        lastDirection = direction;
        listener.onOrientationChanged(requested, direction);
    }

    private boolean isAutoRotateOn() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    @Override
    public void disable() {
        super.disable();
        // A later enable reports the first reading again.
        lastDirection = null;
    }
}
