// Stand-in for the Baijiayun permission helper (com.baijiahulian.common.permission), which no
// registry serves. Plain: every request is answered granted.
package com.baijiahulian.common.permission;

import android.app.Activity;

import io.reactivex.Observable;

/** Asks for runtime permissions. */
public class AppPermissions {
    private final Activity activity;

    private AppPermissions(Activity activity) {
        this.activity = activity;
    }

    public static AppPermissions newPermissions(Activity activity) {
        return new AppPermissions(activity);
    }

    /** Answers true: the permissions count as granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(true);
    }
}
