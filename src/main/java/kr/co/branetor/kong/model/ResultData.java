/*
 * Result code, message and server time; with no setters, the fields can be filled only
 * reflectively.
 */
package kr.co.branetor.kong.model;

import kr.co.branetor.kong.common.TimeUtils;

public class ResultData {
    private String result;
    private String result_msg;
    private String server_datetime;

    /**
     * Each getter returns its field after TimeUtils.Companion.format, never the raw value.
     */
    public final String getResult() {
        return TimeUtils.Companion.format(result);
    }

    public final String getResult_msg() {
        return TimeUtils.Companion.format(result_msg);
    }

    public final String getServer_datetime() {
        return TimeUtils.Companion.format(server_datetime);
    }
}
