package app.util;

import Y4.t_2;

import android.content.SharedPreferences;

public final class StringSharedPreferenceLiveData extends SharedPreferenceLiveData {
    private final SharedPreferences preferences;

    public StringSharedPreferenceLiveData(SharedPreferences sharedPreferences, String string, String defValue) {
        t_2.e(sharedPreferences, "sharedPreferences");
        t_2.e(string, "key");
        t_2.e(defValue, "defValue");
        super(sharedPreferences, string, defValue);
        this.preferences = sharedPreferences;
    }

    @Override
    public Object readValue(String string, Object object) {
        return this.readString(string, (String) object);
    }

    public String readString(String string, String defValue) {
        t_2.e(string, "key");
        t_2.e(defValue, "defValue");
        String value = this.preferences.getString(string, defValue);
        if (value == null) {
            return defValue;
        }
        return value;
    }
}
