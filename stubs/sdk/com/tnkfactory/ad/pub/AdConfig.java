// Stand-in for com.tnkfactory.ad.pub.AdConfig (TNK pub SDK): display settings of a full-screen ad.
package com.tnkfactory.ad.pub;

public class AdConfig {
    /** index passed to dismiss on back; negative: back does not close */
    public int backKeyIndex;
    /** seconds until the ad closes itself; 0 or less: never */
    public long autoCloseSeconds;
    public AdMetadata metadata;
}
