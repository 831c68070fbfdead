/*
 * Base response shape with result, result_msg and server_datetime, bound to JSON by field name
 * because no @SerializedName is used.
 */
package kr.co.branetor.kong.data.remote.response;

import app.logging.AppUtils;

/**
 * Unlike the other response classes here it is not final, so other responses can extend it.
 */
public class ResultData {
    private String result;
    private String result_msg;
    private String server_datetime;

    /**
     * Fields hold the raw values; each getter runs AppUtils.FormatHelper.nonBlankOrEmpty on every call.
     */
    public final String getResult() {
        return AppUtils.FormatHelper.nonBlankOrEmpty(this.result);
    }

    public final String getResult_msg() {
        return AppUtils.FormatHelper.nonBlankOrEmpty(this.result_msg);
    }

    public final String getServer_datetime() {
        return AppUtils.FormatHelper.nonBlankOrEmpty(this.server_datetime);
    }
}
