// Stand-in for com.google.ads.interactivemedia.v3.api.ImaSdkSettings (Google IMA SDK): no setting is used.
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
}
