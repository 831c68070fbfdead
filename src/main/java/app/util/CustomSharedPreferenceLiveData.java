/*
 * Preference-backed LiveData whose value comes from a caller-supplied function applied to the key.
 */
package app.util;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class CustomSharedPreferenceLiveData extends SharedPreferenceLiveData {
    private final Function1 deserializer;

    public CustomSharedPreferenceLiveData(SharedPreferences sharedPreferences, String string, Object object, Function1 deserialize) {
        super(sharedPreferences, string, object);
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(string, "key");
        Intrinsics.checkNotNullParameter(deserialize, "deserialize");
        this.deserializer = deserialize;
    }

    @Override
    public Object readValue(String string, Object object) {
        Intrinsics.checkNotNullParameter(string, "key");
        // Only the key reaches the deserializer; the default value and the preferences are ignored
        // here, so any fallback has to happen inside that function.
        return this.deserializer.invoke(string);
    }
}
