/*
 * Preference-backed LiveData for a String key, read with getString and falling back to a required
 * non-null default.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class StringSharedPreferenceLiveData extends SharedPreferenceLiveData {
    /**
     * A separate reference to the same preferences, since the base class keeps its own as private.
     */
    private final SharedPreferences preferences;

    public StringSharedPreferenceLiveData(SharedPreferences sharedPreferences, String string, String defValue) {
        super(sharedPreferences, string, defValue);
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(string, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        this.preferences = sharedPreferences;
    }

    @Override
    public Object readValue(String string, Object object) {
        // The cast holds because the constructor only accepts a non-null String default.
        return this.readString(string, (String) object);
    }

    public String readString(String string, String defValue) {
        Intrinsics.checkNotNullParameter(string, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        String value = this.preferences.getString(string, defValue);
        // Guarantees a non-null String even if getString yields null.
        if (value == null) {
            return defValue;
        }
        return value;
    }
}
