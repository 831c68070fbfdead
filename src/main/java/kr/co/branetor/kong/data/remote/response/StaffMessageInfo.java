/*
 * Gson-mapped response holding a list of StaffMessageItem entries, a total and the last post
 * sequence, both of the latter as strings.
 */
package kr.co.branetor.kong.data.remote.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 스태프메시지 스레드 목록 전체 조회 응답
 */
public final class StaffMessageInfo {
    /**
     * Nothing initializes these fields, so each is null when its key is missing.
     */
    @SerializedName("last_post_seq")
    private String lastPostSeq;
    @SerializedName("list")
    private List<StaffMessageItem> list;
    @SerializedName("total")
    private String total;

    public final String getLastPostSeq() {
        return lastPostSeq;
    }

    public final List<StaffMessageItem> getList() {
        return list;
    }

    public final String getTotal() {
        return total;
    }
}
