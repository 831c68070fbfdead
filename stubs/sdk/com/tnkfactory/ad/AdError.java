// Stand-in for com.tnkfactory.ad.AdError (TNK pub SDK): the errors the app and the in-tree TNK classes meet.
package com.tnkfactory.ad;

public enum AdError {
    FAIL_NO_AD("no ad"),
    FAIL_NOT_LOADED("ad not loaded"),
    FAIL_MUST_SET_REWARD_VIDEO_LISTENER("a RewardVideoAdListener must be set");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
