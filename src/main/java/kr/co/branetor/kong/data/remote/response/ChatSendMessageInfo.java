/*
 * Gson-mapped reply to sending a chat message, holding a result, a result message and a sequence
 * value, each readable and settable.
 */
package kr.co.branetor.kong.data.remote.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSendMessageInfo {
    /**
     * All three fields start as empty strings, so a key missing from the JSON reads back as empty
     * text rather than null.
     */
    @SerializedName("result")
    private String result = "";
    @SerializedName("result_msg")
    private String resultMsg = "";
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

    /**
     * Each setter throws on a null argument, so the fields stay non-null.
     */
    public final void setResult(String result) {
        Intrinsics.checkNotNullParameter(result, "<set-?>");
        this.result = result;
    }

    public final void setResultMsg(String resultMsg) {
        Intrinsics.checkNotNullParameter(resultMsg, "<set-?>");
        this.resultMsg = resultMsg;
    }

    public final void setSeq(String seq) {
        Intrinsics.checkNotNullParameter(seq, "<set-?>");
        this.seq = seq;
    }
}
