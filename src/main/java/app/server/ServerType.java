/*
 * Enum of the three deployment targets, each fixing a display label, the web and sign-on hosts, a
 * sign-on service code and an ad unit id. The constructor builds every endpoint once by appending
 * fixed paths to those hosts, and the getters return the results unchanged. One system property
 * can redirect both host kinds for all three targets at once.
 */
package app.server;

import java.util.Arrays;
import java.util.List;

public enum ServerType {
    PRODUCT("상용", "https://www.radio-app.example/", "https://sso.radio-app.example/", "YOUR_SSO_SERVICE_CODE", "YOUR_ADMOB_AD_UNIT_ID"),
    STAGE("스테이징", "https://stage.radio-app.example/", "https://sso.radio-app.example/", "YOUR_SSO_SERVICE_CODE", "YOUR_ADMOB_AD_UNIT_ID"),
    DEV("개발", "https://dev.radio-app.example/", "https://dev-sso.radio-app.example/", "YOUR_DEV_SSO_SERVICE_CODE", "YOUR_ADMOB_AD_UNIT_ID");

    private final String korName;
    private final String baseDomain, ssoBaseUrl, ssoServiceCode, adUnitId;
    private final String sConfigUrl, mConfigUrl;

    private final String urlLogin;
    private final String urlModifyUser;
    private final String urlWithdrawWeb;
    private final String urlAutoLogin;
    private final String urlLogout;
    private final String urlOneTimeGet;
    private final String urlOneTimeCheck;
    private final String urlWithdrawSNS;

    /**
     * Runs once per constant while the enum class initializes, so the property must be set before
     * ServerType is first used; the fields are final, so changing the property later has no
     * effect.
     */
    ServerType(String nameKor, String domain, String ssoUrl, String svcCd, String adId) {
        korName = nameKor;
        // The setting kong.server.url (a system property) points every host at one server, e.g. a
        // local one; without it the hosts above are used.
        String serverUrl = System.getProperty("kong.server.url");
        // Paths are appended with no separator, so any host, including the property value, must
        // end in a slash; a value without one yields "hostapi/m_config".
        baseDomain = serverUrl == null ? domain : serverUrl;
        ssoBaseUrl = serverUrl == null ? ssoUrl : serverUrl;
        ssoServiceCode = svcCd;
        // The two config endpoints differ in shape: s_config sits under index.php and m_config
        // does not.
        sConfigUrl = baseDomain + "index.php/api/s_config";
        mConfigUrl = baseDomain + "api/m_config";
        urlLogin = ssoBaseUrl + "SSO2/MobileApp/AppLogon.php";
        urlModifyUser = ssoBaseUrl + "SSO2/MobileWeb/member/MemberModify00SN.php";
        urlWithdrawWeb = ssoBaseUrl + "SSO2/MobileApp/member/MemberDrop00DN.php?os=android";
        urlAutoLogin = ssoBaseUrl + "api/token/autologon.php";
        urlLogout = ssoBaseUrl + "api/token/logout.php";
        adUnitId = adId;
        urlOneTimeGet = ssoBaseUrl + "api/token/onetime_get.php";
        urlOneTimeCheck = ssoBaseUrl + "api/token/onetime_check.php";
        urlWithdrawSNS = ssoBaseUrl + "api/token/withdraw_apple.php";
    }

    /**
     * Each call returns a fixed-size list over a fresh copy of the constants, in declaration order
     * PRODUCT, STAGE, DEV.
     */
    public static List<ServerType> all() {
        return Arrays.asList(values());
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getKorName() {
        return korName;
    }

    public String getMConfigUrl() {
        return mConfigUrl;
    }

    public String getSConfigUrl() {
        return sConfigUrl;
    }

    public String getSsoServiceCode() {
        return ssoServiceCode;
    }

    public String getUrlAutoLogin() {
        return urlAutoLogin;
    }

    public String getUrlLogin() {
        return urlLogin;
    }

    public String getUrlLogout() {
        return urlLogout;
    }

    public String getUrlModifyUser() {
        return urlModifyUser;
    }

    public String getUrlOneTimeCheck() {
        return urlOneTimeCheck;
    }

    public String getUrlOneTimeGet() {
        return urlOneTimeGet;
    }

    public String getUrlWithdrawSNS() {
        return urlWithdrawSNS;
    }

    public String getUrlWithdrawWeb() {
        return urlWithdrawWeb;
    }
}
