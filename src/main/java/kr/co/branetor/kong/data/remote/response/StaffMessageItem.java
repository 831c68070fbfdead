/*
 * Gson-mapped entry for a staff-message thread: creation date, login type, post header and title,
 * and the posting user's id and name, all kept as raw strings.
 */
package kr.co.branetor.kong.data.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * 스태프메시지 스레드 조회 응답의 list 요소
 */
public final class StaffMessageItem {
    /**
     * Kept exactly as the server sent it, with no date parsing here; like every field in this
     * class it is null if the key is absent.
     */
    @SerializedName("date_created")
    private String dateCreated;
    @SerializedName("login_type")
    private String loginType;
    @SerializedName("post_header")
    private String postHeader;
    @SerializedName("post_title")
    private String postTitle;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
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
