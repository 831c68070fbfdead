package kr.co.branetor.kong.data.remote.response;

import A4.c_2;

import java.util.List;

/**
 * Chat message page. No field has a default, so every getter, including getList, can return null.
 */
public final class ChatMessageInfo {
    @c_2("list")
    private List<ChatMessageItem> list;
    @c_2("nextSeq")
    private String nextSeq;
    @c_2("reqSeq")
    private String reqSeq;
    @c_2("result")
    private String result;
    @c_2("room_code")
    private String roomCode;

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
