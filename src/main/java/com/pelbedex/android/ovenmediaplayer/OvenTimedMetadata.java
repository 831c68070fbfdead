/*
 * Stores timed metadata as a string map filled by Deserialize or Put, plus separate key, value and
 * description fields that the map does not touch. Map getters return the live map and its views,
 * so callers' changes show through.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OvenTimedMetadata {
    Map<String, String> _metadata = new HashMap<>();
    private String _description;
    private String _key;
    private String _value;

    public void Put(String str, String str2) {
        this._metadata.put(str, str2);
    }

    public String GetValue(String str) {
        return this._metadata.get(str);
    }

    public Map<String, String> GetMap() {
        return this._metadata;
    }

    public int GetCount() {
        return this._metadata.size();
    }

    public Set<Map.Entry<String, String>> GetEntrySet() {
        return this._metadata.entrySet();
    }

    public Set<String> GetKeySet() {
        return this._metadata.keySet();
    }

    public String getKey() {
        return this._key;
    }

    public void setKey(String str) {
        this._key = str;
    }

    public String getValue() {
        return this._value;
    }

    public void setValue(String str) {
        this._value = str;
    }

    public String getDescription() {
        return this._description;
    }

    public void setDescription(String str) {
        this._description = str;
    }

    /**
     * Parses "a=1;b=2" into a→"1" and b→"2", and a repeated key keeps the last value. Blank input
     * returns early, and null throws NullPointerException. A segment with no "=" throws
     * ArrayIndexOutOfBoundsException. With limit -1, "k=" yields an empty value; "a=b=c" stores
     * "b" and drops "c".
     */
    void Deserialize(String str) {
        if (str.trim().isEmpty()) {
            return;
        }
        Log.d(getClass().getName(), "!!!!" + str);
        String[] split = str.split(";");
        for (String str2 : split) {
            String[] split2 = str2.split("=", -1);
            Put(split2[0], split2[1]);
        }
    }
}
