/*
 * Reads and writes the current user's fields in KongApp's preferences; UserSession holds no state
 * of its own. saveLoginUserInfo writes them, the getters read them, and clear blanks them. The
 * predicates derive login state purely from string contents, and token presence is checked apart
 * from login state.
 */
package app.schedule;

import app.logging.AppLog;
import app.logging.LogTag;

import kotlin.jvm.internal.Intrinsics;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.response.LoginUserInfo;

public final class UserSession {
    public static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static final void clear() {
        AppLog.INSTANCE.d(LogTag.USER, "preferences에 저장된 회원 정보를 모두 삭제합니다.");
        KongApp.Companion companion = KongApp.Companion;
        // Fields are set to empty strings rather than removed, so afterwards isLoggedIn and
        // hasToken both see length 0 and return false.
        companion.getPrefs().setTokenId("");
        companion.getPrefs().setUserSeq("");
        companion.getPrefs().setUserId("");
        companion.getPrefs().setUserName("");
        companion.getPrefs().setUserFlag("");
        companion.getPrefs().setEncstr("");
    }

    public static final String getToken() {
        return KongApp.Companion.getPrefs().getTokenId();
    }

    public static final String getUserSeq() {
        return KongApp.Companion.getPrefs().getUserSeq();
    }

    public static final String getUserId() {
        return KongApp.Companion.getPrefs().getUserId();
    }

    public static final String getUserName() {
        return KongApp.Companion.getPrefs().getUserName();
    }

    public static final LoginUserInfo getLoginUserInfo() {
        // Returns null unless both userSeq and userName are non-empty.
        if (isLoggedOut()) {
            return null;
        }
        KongApp.Companion companion = KongApp.Companion;
        // The stored token is not passed here (tokenId stays null); the auto-login token is.
        return new LoginUserInfo(null, companion.getPrefs().getUserSeq(), companion.getPrefs().getUserId(), companion.getPrefs().getUserName(), companion.getPrefs().getUserFlag(), companion.getPrefs().getEncstr());
    }

    public static final String getSFlag() {
        return KongApp.Companion.getPrefs().getUserFlag();
    }

    public static final String getAutoLoginToken() {
        return KongApp.Companion.getPrefs().getEncstr();
    }

    public static final boolean hasToken() {
        return KongApp.Companion.getPrefs().getTokenId().length() > 0;
    }

    public static final boolean isLoggedIn() {
        KongApp.Companion companion = KongApp.Companion;
        // Both values are needed, so for example userSeq "12" with an empty userName counts as
        // logged out.
        return companion.getPrefs().getUserSeq().length() > 0 && companion.getPrefs().getUserName().length() > 0;
    }

    public static final boolean isLoggedOut() {
        return !isLoggedIn();
    }

    public static final boolean hasNoToken() {
        return !hasToken();
    }

    // A user id of "0" marks a guest login
    public static final boolean isMemberLogin() {
        // When logged in, exactly one of isMemberLogin and isGuestLogin is true; when logged out,
        // both are false.
        return isLoggedIn() && !Intrinsics.areEqual(KongApp.Companion.getPrefs().getUserId(), "0");
    }

    public static final boolean isGuestLogin() {
        return isLoggedIn() && Intrinsics.areEqual(KongApp.Companion.getPrefs().getUserId(), "0");
    }

    // Stores only the non-empty values of the login result
    public static final void saveLoginUserInfo(LoginUserInfo loginUserInfo) {
        Intrinsics.checkNotNullParameter(loginUserInfo, "loginUserInfo");
        AppLog.INSTANCE.d(LogTag.USER, "로그인에 성공했습니다. userSeq : " + loginUserInfo.getUserSeq() + ", userId : " + loginUserInfo.getUserId() + ", userName : " + loginUserInfo.getUserName());
        String tokenId = loginUserInfo.getTokenId();
        // A null or empty value skips the write and keeps whatever was stored before, so a login
        // result without a token leaves the earlier token in place.
        if (!(tokenId == null || tokenId.length() == 0)) {
            KongApp.Companion.getPrefs().setTokenId(tokenId);
        }
        String userSeq = loginUserInfo.getUserSeq();
        // The same rule applies to each later field, so a login result can update some fields and
        // leave the rest as they were.
        if (userSeq != null && userSeq.length() != 0) {
            KongApp.Companion.getPrefs().setUserSeq(userSeq);
        }
        String userId = loginUserInfo.getUserId();
        if (userId != null && userId.length() != 0) {
            KongApp.Companion.getPrefs().setUserId(userId);
        }
        String userName = loginUserInfo.getUserName();
        if (userName != null && userName.length() != 0) {
            KongApp.Companion.getPrefs().setUserName(userName);
        }
        String sFlag = loginUserInfo.getSFlag();
        if (sFlag != null && sFlag.length() != 0) {
            KongApp.Companion.getPrefs().setUserFlag(sFlag);
        }
        String autoLoginToken = loginUserInfo.getAutoLoginToken();
        if (autoLoginToken != null && autoLoginToken.length() != 0) {
            KongApp.Companion.getPrefs().setEncstr(autoLoginToken);
        }
    }
}
