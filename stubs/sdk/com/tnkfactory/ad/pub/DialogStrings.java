// Stand-in for com.tnkfactory.ad.pub.DialogStrings (TNK pub SDK): the texts of the close-confirmation dialog.
package com.tnkfactory.ad.pub;

public final class DialogStrings {
    private static final DialogStrings INSTANCE = new DialogStrings();

    public String title = "알림";
    public String message = "광고를 닫으시겠습니까?";
    public String negativeLabel = "닫기";
    public String positiveLabel = "계속 보기";

    private DialogStrings() {}

    public static DialogStrings getInstance() {
        return INSTANCE;
    }
}
