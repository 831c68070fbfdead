/*
 * Read-only Gson model for one staff message: title, header, author id, name and login type, and
 * creation date. Gson writes the private fields by reflection, because the class offers only
 * getters.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

public final class StaffMessageItem {

    @SerializedName("post_title")
    private String postTitle;
    @SerializedName("post_header")
    private String postHeader;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("login_type")
    private String loginType;
    /**
     * Kept as the raw string from the response; no date parsing happens here.
     */
    @SerializedName("date_created")
    private String dateCreated;

    public final String getPostTitle() {
        return this.postTitle;
    }

    public final String getPostHeader() {
        return this.postHeader;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getLoginType() {
        return this.loginType;
    }

    public final String getDateCreated() {
        return this.dateCreated;
    }
}
