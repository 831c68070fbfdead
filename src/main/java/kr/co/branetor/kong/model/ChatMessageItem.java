/*
 * One chat message as Gson maps it, used as the element type of both the ChatMessageInfo and
 * ChatMoreMessageInfo lists. String fields start as "", so absent keys read back empty rather than
 * null. The two booleans start false, and a setter can change any field after parsing.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageItem {
    public final boolean getChangeDate() {
        return changeDate;
    }

    public final String getDateCreated() {
        return dateCreated;
    }

    public final String getEmoticon() {
        return emoticon;
    }

    public final String getMsg() {
        return msg;
    }

    public final String getOption1() {
        return option1;
    }

    public final String getSFlag() {
        return sFlag;
    }

    public final String getSeq() {
        return seq;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("changeDate")
    private boolean changeDate;
    /**
     * Kept as the raw string; nothing here parses it into a date.
     */
    @SerializedName("date_created")
    private String dateCreated = "";

    @SerializedName("emoticon")
    private String emoticon = "";

    /**
     * Has no SerializedName, so Gson matches it under the name isTemp; it is false unless that key
     * appears or setTemp is called.
     */
    private boolean isTemp;

    @SerializedName("msg")
    private String msg = "";

    @SerializedName("option1")
    private String option1 = "";

    /**
     * Read through getSFlag and written through setSFlag.
     */
    @SerializedName("s_flag")
    private String sFlag = "";

    @SerializedName("seq")
    private String seq = "";

    @SerializedName("user_id")
    private String userId = "";

    @SerializedName("user_name")
    private String userName = "";

    public final boolean isTemp() {
        return isTemp;
    }

    public final void setChangeDate(boolean v) {
        changeDate = v;
    }

    public final void setDateCreated(String v) {
        dateCreated = v;
    }

    public final void setEmoticon(String v) {
        emoticon = v;
    }

    public final void setMsg(String v) {
        msg = v;
    }

    public final void setOption1(String v) {
        option1 = v;
    }

    public final void setSFlag(String v) {
        sFlag = v;
    }

    public final void setSeq(String v) {
        seq = v;
    }

    public final void setTemp(boolean v) {
        isTemp = v;
    }

    public final void setUserId(String v) {
        userId = v;
    }

    public final void setUserName(String v) {
        userName = v;
    }
}
