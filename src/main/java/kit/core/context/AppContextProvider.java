package kit.core.context;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application so code without a Context at hand (such as the file logger) can reach it.
 * App.onCreate calls init before anything reads it.
 */
public class AppContextProvider {
    private static Application application;
    private static boolean debugEnabled;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static Context getContext() {
        return application;
    }
}
