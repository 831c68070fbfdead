package app.util;

import X4.l_2;

import Y4.t_2;

import android.content.SharedPreferences;

public final class CustomSharedPreferenceLiveData extends SharedPreferenceLiveData {
    private final l_2 deserializer;

    public CustomSharedPreferenceLiveData(SharedPreferences sharedPreferences, String string, Object object, l_2 deserialize) {
        t_2.e(sharedPreferences, "sharedPreferences");
        t_2.e(string, "key");
        t_2.e(deserialize, "deserialize");
        super(sharedPreferences, string, object);
        this.deserializer = deserialize;
    }

    @Override
    public Object readValue(String string, Object object) {
        t_2.e(string, "key");
        return this.deserializer.k(string);
    }
}
