/*
 * Gson model holding a result code and a data string.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

public final class StatsResult {

    @SerializedName("result_code")
    private final String resultCode;

    @SerializedName("data")
    private final String data;

    /**
     * Gson calls this no-arg constructor and then overwrites only the keys present, so a missing
     * key leaves "" instead of null.
     */
    public StatsResult() {
        resultCode = "";
        data = "";
    }

    public final String getResultCode() { return resultCode; }

    public final String getData() {
        return data;
    }
}
