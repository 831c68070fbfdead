package app.schedule;

import app.logging.AppLog;
import app.logging.LogTag;

import Y4.t_2;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.response.LoginUserInfo;

/**
 * Keeps no fields of its own. Every call reads or writes the app preferences directly.
 */
public final class UserSession {
    public static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public final void clear() {
        AppLog.INSTANCE.d(LogTag.USER, "preferences에 저장된 회원 정보를 모두 삭제합니다.");
        KongApp.Companion companion = KongApp.companion;
        // Fields are blanked rather than removed. isLoggedIn needs a non-empty userSeq and
        // userName, so it turns false afterwards.
        companion.getPrefs().setToken("");
        companion.getPrefs().setUserSeq("");
        companion.getPrefs().setUserId("");
        companion.getPrefs().setUserName("");
        companion.getPrefs().setSFlag("");
        companion.getPrefs().setAutoLoginToken("");
    }

    public final String getToken() {
        return KongApp.companion.getPrefs().getToken();
    }

    public final String getUserSeq() {
        return KongApp.companion.getPrefs().getUserSeq();
    }

    public final String getUserId() {
        return KongApp.companion.getPrefs().getUserId();
    }

    public final String getUserName() {
        return KongApp.companion.getPrefs().getUserName();
    }

    public final LoginUserInfo getLoginUserInfo() {
        if (isLoggedOut()) {
            return null;
        }
        KongApp.Companion companion = KongApp.companion;
        // The stored token is not passed here; the second argument is the auto-login token.
        return new LoginUserInfo(companion.getPrefs().getUserSeq(), companion.getPrefs().getAutoLoginToken(), companion.getPrefs().getUserName(), companion.getPrefs().getSFlag(), companion.getPrefs().getUserId(), null, 32, null);
    }

    public final String getSFlag() {
        return KongApp.companion.getPrefs().getSFlag();
    }

    public final String getAutoLoginToken() {
        return KongApp.companion.getPrefs().getAutoLoginToken();
    }

    public final boolean hasToken() {
        return KongApp.companion.getPrefs().getToken().length() > 0;
    }

    public final boolean isLoggedIn() {
        KongApp.Companion companion = KongApp.companion;
        // Only userSeq and userName decide this. userId and the token are not checked, so hasToken
        // and isLoggedIn can disagree.
        return companion.getPrefs().getUserSeq().length() > 0 && companion.getPrefs().getUserName().length() > 0;
    }

    public final boolean isLoggedOut() {
        return !isLoggedIn();
    }

    public final boolean hasNoToken() {
        return !hasToken();
    }

    // A user id of "0" marks a guest login
    public final boolean isMemberLogin() {
        // While logged out, both the member check and the guest check return false.
        return isLoggedIn() && !t_2.a(KongApp.companion.getPrefs().getUserId(), "0");
    }

    public final boolean isGuestLogin() {
        return isLoggedIn() && t_2.a(KongApp.companion.getPrefs().getUserId(), "0");
    }

    // Stores only the non-empty values of the login result
    public final void saveLoginUserInfo(LoginUserInfo loginUserInfo) {
        t_2.e(loginUserInfo, "loginUserInfo");
        // A field that is null or empty in the result keeps the value stored by an earlier login,
        // so old and new values can mix.
        AppLog.INSTANCE.d(LogTag.USER, "로그인에 성공했습니다. userSeq : " + loginUserInfo.getUserSeq() + ", userId : " + loginUserInfo.getUserId() + ", userName : " + loginUserInfo.getUserName());
        String tokenId = loginUserInfo.getTokenId();
        if (!(tokenId == null || tokenId.length() == 0)) {
            KongApp.companion.getPrefs().setToken(tokenId);
        }
        String userSeq = loginUserInfo.getUserSeq();
        if (userSeq != null && userSeq.length() != 0) {
            KongApp.companion.getPrefs().setUserSeq(userSeq);
        }
        String userId = loginUserInfo.getUserId();
        if (userId != null && userId.length() != 0) {
            KongApp.companion.getPrefs().setUserId(userId);
        }
        String userName = loginUserInfo.getUserName();
        if (userName != null && userName.length() != 0) {
            KongApp.companion.getPrefs().setUserName(userName);
        }
        String sFlag = loginUserInfo.getSFlag();
        if (sFlag != null && sFlag.length() != 0) {
            KongApp.companion.getPrefs().setSFlag(sFlag);
        }
        String autoLoginToken = loginUserInfo.getAutoLoginToken();
        if (autoLoginToken != null && autoLoginToken.length() != 0) {
            KongApp.companion.getPrefs().setAutoLoginToken(autoLoginToken);
        }
    }
}
