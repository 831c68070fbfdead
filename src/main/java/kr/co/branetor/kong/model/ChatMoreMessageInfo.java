/*
 * Gson-mapped response carrying a further batch of chat messages: a count, the ChatMessageItem
 * list, the reqLstSeq marker, result fields and room code. Strings default to "", so missing keys
 * read back empty, and the setters let callers rebuild an instance.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChatMoreMessageInfo {
    /**
     * The count stays a string; parse it before using it as a number.
     */
    @SerializedName("count")
    private String count = "";
    /**
     * The only field without a default; it is null when the response has no list key.
     */
    @SerializedName("list")
    private List<ChatMessageItem> list;
    @SerializedName("reqLstSeq")
    private String reqLstSeq = "";
    @SerializedName("result")
    private String result = "";
    @SerializedName("result_msg")
    private String resultMsg = "";
    @SerializedName("room_code")
    private String roomCode = "";

    public final String getCount() {
        return count;
    }

    public final List<ChatMessageItem> getList() {
        return list;
    }

    public final String getReqLstSeq() {
        return reqLstSeq;
    }

    public final String getResult() {
        return result;
    }

    public final String getResultMsg() {
        return resultMsg;
    }

    public final String getRoomCode() {
        return roomCode;
    }

    public final void setCount(String v) {
        count = v;
    }

    public final void setList(List<ChatMessageItem> list) {
        this.list = list;
    }

    public final void setReqLstSeq(String v) {
        reqLstSeq = v;
    }

    public final void setResult(String v) {
        result = v;
    }

    public final void setResultMsg(String v) {
        resultMsg = v;
    }

    public final void setRoomCode(String v) {
        roomCode = v;
    }
}
