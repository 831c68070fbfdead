/*
 * LiveData that mirrors one SharedPreferences key. While it has active observers, it publishes the
 * key's current value and listens for changes to that key. Each read goes through the subclass's
 * readValue with the stored default.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class SharedPreferenceLiveData extends LiveData {
    private final Object defaultValue;
    private final String key;
    private final SharedPreferences.OnSharedPreferenceChangeListener listener;
    private final SharedPreferences preferences;

    public SharedPreferenceLiveData(SharedPreferences sharedPreferences, String string, Object object) {
        super();
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(string, "key");
        this.preferences = sharedPreferences;
        this.key = string;
        this.defaultValue = object;
        SharedPreferenceLiveData liveData = this;
        // The listener is built once and kept in a field, so onInactive unregisters the same
        // instance that onActive registered. Subclass fields are not set yet at this point, but
        // readValue only runs later, from onActive or the listener.
        this.listener = (preferences, changedKey) -> onPreferenceChanged(liveData, preferences, changedKey);
    }

    private static final void onPreferenceChanged(SharedPreferenceLiveData sharedPreferenceLiveData, SharedPreferences sharedPreferences, String string) {
        // Changes to other keys are ignored; only the watched key triggers a fresh read.
        if (Intrinsics.areEqual(string, sharedPreferenceLiveData.key)) {
            sharedPreferenceLiveData.setValue(sharedPreferenceLiveData.readValue(string, sharedPreferenceLiveData.defaultValue));
        }
    }

    // Publishes the current value and starts listening for changes.
    @Override
    protected void onActive() {
        super.onActive();
        // Reading before registering gives new observers the current value even if the key never
        // changes. setValue must run on the main thread.
        this.setValue(this.readValue(this.key, this.defaultValue));
        this.preferences.registerOnSharedPreferenceChangeListener(this.listener);
    }

    // Stops listening for changes.
    @Override
    protected void onInactive() {
        this.preferences.unregisterOnSharedPreferenceChangeListener(this.listener);
        super.onInactive();
    }

    public abstract Object readValue(String string, Object object);
}
