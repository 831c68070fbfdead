package app.util;

import Y4.t_2;

import android.content.SharedPreferences;

import androidx.lifecycle.A_2;

public abstract class SharedPreferenceLiveData extends A_2 {
    private final Object defaultValue;
    private final String key;
    private final SharedPreferences.OnSharedPreferenceChangeListener listener;
    private final SharedPreferences preferences;

    public SharedPreferenceLiveData(SharedPreferences sharedPreferences, String string, Object object) {
        t_2.e(sharedPreferences, "sharedPreferences");
        t_2.e(string, "key");
        super();
        this.preferences = sharedPreferences;
        this.key = string;
        this.defaultValue = object;
        SharedPreferenceLiveData liveData = this;
        this.listener = (preferences, changedKey) -> onPreferenceChanged(liveData, preferences, changedKey);
    }

    private static final void onPreferenceChanged(SharedPreferenceLiveData sharedPreferenceLiveData, SharedPreferences sharedPreferences, String string) {
        if (t_2.a(string, sharedPreferenceLiveData.key)) {
            sharedPreferenceLiveData.m(sharedPreferenceLiveData.readValue(string, sharedPreferenceLiveData.defaultValue));
        }
    }

    // Publishes the current value and starts listening for changes.
    @Override
    protected void i() {
        super.i();
        this.m(this.readValue(this.key, this.defaultValue));
        this.preferences.registerOnSharedPreferenceChangeListener(this.listener);
    }

    // Stops listening for changes.
    @Override
    protected void j() {
        this.preferences.unregisterOnSharedPreferenceChangeListener(this.listener);
        super.j();
    }

    public abstract Object readValue(String string, Object object);
}
