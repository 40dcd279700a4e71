package com.eltavo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over SharedPreferences. A null name means the app's default preference file
 * (the one PreferenceManager would use), so most callers share one file.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name, int mode) {
        String fileName = name == null ? context.getPackageName() + "_preferences" : name;
        prefs = context.getSharedPreferences(fileName, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public PreferenceEditor edit() {
        return new PreferenceEditor(prefs.edit());
    }

    /**
     * Chainable editor; changes are written by commit() (synchronous) or apply() (in the
     * background).
     */
    public static class PreferenceEditor {
        private final SharedPreferences.Editor editor;

        PreferenceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PreferenceEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PreferenceEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PreferenceEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public PreferenceEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}
