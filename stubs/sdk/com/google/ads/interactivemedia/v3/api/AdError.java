// Stand-in for com.google.ads.interactivemedia.v3.api.AdError (Google IMA SDK): the error of a failed ad load or play.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
