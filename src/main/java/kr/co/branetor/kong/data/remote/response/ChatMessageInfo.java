/*
 * Gson-mapped page of chat messages: the item list plus sequence markers, a result string and a
 * room code, exposed only through getters.
 */
package kr.co.branetor.kong.data.remote.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChatMessageInfo {
    @SerializedName("list")
    private List<ChatMessageItem> list;
    @SerializedName("nextSeq")
    private String nextSeq;
    @SerializedName("reqSeq")
    private String reqSeq;
    @SerializedName("result")
    private String result;
    @SerializedName("room_code")
    private String roomCode;

    /**
     * With no constructor or initializers, every field, this list included, is null when its key
     * is absent from the JSON.
     */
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

    public final String getRoomCode() {
        return roomCode;
    }
}
