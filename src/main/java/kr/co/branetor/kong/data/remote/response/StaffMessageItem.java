package kr.co.branetor.kong.data.remote.response;

import A4.c_2;

/**
 * 스태프메시지 스레드 조회 응답의 list 요소
 */
public final class StaffMessageItem {
    /**
     * No field has a default, so each getter can return null. date_created stays a string and is
     * not parsed here.
     */
    @c_2("date_created")
    private String dateCreated;
    @c_2("login_type")
    private String loginType;
    @c_2("post_header")
    private String postHeader;
    @c_2("post_title")
    private String postTitle;
    @c_2("user_id")
    private String userId;
    @c_2("user_name")
    private String userName;

    public final String getDateCreated() {
        return dateCreated;
    }

    public final String getLoginType() {
        return loginType;
    }

    public final String getPostHeader() {
        return postHeader;
    }

    public final String getPostTitle() {
        return postTitle;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }
}
