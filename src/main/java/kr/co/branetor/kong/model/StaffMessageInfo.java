/*
 * Gson model for a staff message list response, holding the last post sequence, the item list and
 * a total, with each JSON key mapped by its annotation and each field settable after parsing.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class StaffMessageInfo {

    @SerializedName("last_post_seq")
    private String lastPostSeq;
    @SerializedName("list")
    private List<StaffMessageItem> list;
    /**
     * The total arrives and stays a string, so callers must parse it; any field whose key is
     * absent stays null.
     */
    @SerializedName("total")
    private String total;

    public final String getLastPostSeq() {
        return this.lastPostSeq;
    }

    public final void setLastPostSeq(String lastPostSeq) {
        this.lastPostSeq = lastPostSeq;
    }

    public final List<StaffMessageItem> getList() {
        return this.list;
    }

    public final void setList(List<StaffMessageItem> list) {
        this.list = list;
    }

    public final String getTotal() {
        return this.total;
    }

    public final void setTotal(String total) {
        this.total = total;
    }
}
