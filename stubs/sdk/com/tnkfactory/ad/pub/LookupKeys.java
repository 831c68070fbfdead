// Stand-in for com.tnkfactory.ad.pub.LookupKeys (TNK pub SDK): view-registry keys; the key is used as given (nothing is decoded).
package com.tnkfactory.ad.pub;

public final class LookupKeys {
    private LookupKeys() {}

    public static String get(String key) {
        return key;
    }
}
