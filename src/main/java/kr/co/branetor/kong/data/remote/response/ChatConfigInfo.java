/*
 * Gson-mapped chat configuration: each field is bound to a snake_case JSON key by @SerializedName
 * and read back through plain getters. Every value except filter_list is held as a String, even
 * where it looks numeric, so any caller that needs a number must parse it. The no-argument
 * constructor gives the strings empty text, while the filter list gets no default.
 */
package kr.co.branetor.kong.data.remote.response;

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
    /**
     * Not final and never assigned here, so it stays null unless the JSON has a filter_list key.
     */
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
     * Gson can call this constructor and then set fields by reflection, so these empty strings
     * remain only for keys missing from the JSON.
     */
    public ChatConfigInfo() {
        bbsId = "";
        chatHost = "";
        fetchSize = "";
        getUrl = "";
        limitMsgLength = "";
        limitNumber = "";
        limitPeriod = "";
        pastUrl = "";
        postUrl = "";
        refreshCycle = "";
        reportUrl = "";
        comment = "";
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
     * May return null; see filterList.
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
