// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2.upstream;

/** Where media bytes come from; the stand-in player reads none. */
public interface DataSource {
    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
