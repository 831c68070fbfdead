/*
 * Private string constants for the production, stage and development web domains, the production
 * and development sign-on hosts and service codes, and ad unit ids; the class declares nothing
 * else, so only code inside it can read them.
 */
package kr.co.branetor.kong.model;

public final class ServerTypeKt {
    private static final String KONG_PRODUCT_DOMAIN = "https://www.radio-app.example/";
    private static final String KONG_STAGE_DOMAIN = "https://stage.radio-app.example/";
    private static final String KONG_DEV_DOMAIN = "https://dev.radio-app.example/";

    private static final String SSO_PRODUCT_URL = "https://sso.radio-app.example/";
    private static final String SSO_PRODUCT_SERVICE_CODE = "YOUR_SSO_SERVICE_CODE";

    private static final String SSO_DEV_URL = "https://dev-sso.radio-app.example/";
    private static final String SSO_DEV_SERVICE_CODE = "YOUR_DEV_SSO_SERVICE_CODE";

    private static final String AD_MOB_PRODUCT_AD_UNIT = "YOUR_ADMOB_AD_UNIT_ID";

    private static final String AD_MANAGER_PRODUCT_AD_UNIT = "YOUR_AD_MANAGER_AD_UNIT_ID";
    private static final String AD_MANAGER_TEST_AD_UNIT = "YOUR_AD_MANAGER_TEST_AD_UNIT_ID";
}
