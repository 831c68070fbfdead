/*
 * Small Gson-mapped reply holding a result code, a result message and a seq string. Each defaults
 * to "", so missing keys read back empty instead of null.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

public final class ChatSendMessageInfo {
    @SerializedName("result")
    private String result = "";

    @SerializedName("result_msg")
    private String resultMsg = "";

    /**
     * Raw string; nothing here parses it.
     */
    @SerializedName("seq")
    private String seq = "";

    public final String getResult() {
        return result;
    }

    public final String getResultMsg() {
        return resultMsg;
    }

    public final String getSeq() {
        return seq;
    }

    public final void setResult(String v) {
        result = v;
    }

    public final void setResultMsg(String v) {
        this.resultMsg = v;
    }

    public final void setSeq(String v) {
        this.seq = v;
    }
}
