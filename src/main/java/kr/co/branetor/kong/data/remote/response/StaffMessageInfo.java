package kr.co.branetor.kong.data.remote.response;

import A4.c_2;

import java.util.List;

/**
 * 스태프메시지 스레드 목록 전체 조회 응답
 */
public final class StaffMessageInfo {
    /**
     * Counts and sequence values are strings, and with no defaults any getter, including getList,
     * can return null.
     */
    @c_2("last_post_seq")
    private String lastPostSeq;
    @c_2("list")
    private List<StaffMessageItem> list;
    @c_2("total")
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
