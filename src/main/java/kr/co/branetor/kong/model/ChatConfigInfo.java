/*
 * Chat configuration that Gson reads from JSON through the SerializedName keys, then read back
 * only through getters. Every value, including sizes, limits and the refresh cycle, is kept as a
 * string, so callers must parse numbers themselves. Missing keys leave empty strings, except for
 * filterList.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChatConfigInfo {
    @SerializedName("bbs_id")
    private final String bbsId;
    @SerializedName("chat_host")
    private final String chatHost;
    @SerializedName("comment")
    private final String comment;
    @SerializedName("fetch_size")
    private final String fetchSize;
    @SerializedName("filter_list")
    private List<String> filterList;
    @SerializedName("get_url")
    private final String getUrl;
    @SerializedName("limit_msg_length")
    private final String limitMsgLength;
    @SerializedName("limit_number")
    private final String limitNumber;
    @SerializedName("limit_period")
    private final String limitPeriod;
    @SerializedName("past_url")
    private final String pastUrl;
    @SerializedName("post_url")
    private final String postUrl;
    @SerializedName("refresh_cycle")
    private final String refreshCycle;
    @SerializedName("report_url")
    private final String reportUrl;

    /**
     * Gson calls this no-argument constructor, then writes JSON values over these empty defaults
     * by reflection, final fields included; keys absent from the JSON keep "".
     */
    public ChatConfigInfo() {
        bbsId = "";
        chatHost = "";
        comment = "";
        fetchSize = "";
        getUrl = "";
        limitMsgLength = "";
        limitNumber = "";
        limitPeriod = "";
        pastUrl = "";
        postUrl = "";
        refreshCycle = "";
        reportUrl = "";
    }

    public final String getBbsId() {
        return bbsId;
    }

    public final String getChatHost() {
        return chatHost;
    }

    public final String getComment() {
        return comment;
    }

    public final String getFetchSize() {
        return fetchSize;
    }

    /**
     * Returns the list Gson built, or null when the key was absent.
     */
    public final List<String> getFilterList() {
        return filterList;
    }

    public final String getGetUrl() {
        return getUrl;
    }

    public final String getLimitMsgLength() {
        return limitMsgLength;
    }

    public final String getLimitNumber() {
        return limitNumber;
    }

    public final String getLimitPeriod() {
        return limitPeriod;
    }

    public final String getPastUrl() {
        return pastUrl;
    }

    public final String getPostUrl() {
        return postUrl;
    }

    public final String getRefreshCycle() {
        return refreshCycle;
    }

    public final String getReportUrl() {
        return reportUrl;
    }
}
