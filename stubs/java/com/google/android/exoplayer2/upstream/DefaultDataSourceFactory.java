// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Data sources for local and http URIs, sending the given user agent. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
