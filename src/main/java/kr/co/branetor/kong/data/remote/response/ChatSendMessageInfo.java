package kr.co.branetor.kong.data.remote.response;

import A4.c_2;

import Y4.t_2;

/**
 * Each field starts as "", so an object whose values were never set returns "" rather than null.
 */
public final class ChatSendMessageInfo {
    @c_2("result")
    private String result = "";
    @c_2("result_msg")
    private String resultMsg = "";
    @c_2("seq")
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

    public final void setResult(String result) {
        t_2.e(result, "<set-?>");
        this.result = result;
    }

    public final void setResultMsg(String resultMsg) {
        t_2.e(resultMsg, "<set-?>");
        this.resultMsg = resultMsg;
    }

    public final void setSeq(String seq) {
        t_2.e(seq, "<set-?>");
        this.seq = seq;
    }
}
