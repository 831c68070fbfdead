/*
 * Gson-mapped chat response: a page of ChatMessageItem entries plus sequence markers, a result
 * code and message, the room code, server time and a total. No field has a default, so any key
 * missing from the JSON leaves its field null. The setters let callers fill or adjust an instance
 * themselves.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChatMessageInfo {
    /**
     * Null, not empty, when the response has no list key, so check it before iterating.
     */
    @SerializedName("list")
    private List<ChatMessageItem> list;
    /**
     * Sequence markers stay as the raw strings from the response; nothing here parses or compares
     * them.
     */
    @SerializedName("nextSeq")
    private String nextSeq;
    @SerializedName("reqSeq")
    private String reqSeq;
    @SerializedName("result")
    private String result;
    @SerializedName("result_msg")
    private String resultMsg;
    @SerializedName("room_code")
    private String roomCode;
    @SerializedName("server_datetime")
    private String serverDatetime;
    /**
     * Also a string, so a numeric count needs parsing.
     */
    @SerializedName("total")
    private String total;

    public final List<ChatMessageItem> getList() {
        return list;
    }

    public final String getNextSeq() {
        return nextSeq;
    }

    public final String getReqSeq() {
        return reqSeq;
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

    public final String getServerDatetime() {
        return serverDatetime;
    }

    public final String getTotal() {
        return total;
    }

    public final void setList(List<ChatMessageItem> list) {
        this.list = list;
    }

    public final void setNextSeq(String nextSeq) {
        this.nextSeq = nextSeq;
    }

    public final void setReqSeq(String reqSeq) {
        this.reqSeq = reqSeq;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public final void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public final void setServerDatetime(String serverDatetime) {
        this.serverDatetime = serverDatetime;
    }

    public final void setTotal(String total) {
        this.total = total;
    }
}
