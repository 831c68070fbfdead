// Stand-in for com.tnkfactory.ad.pub.AdMetadata (TNK pub SDK): tracking URLs of a shown ad.
package com.tnkfactory.ad.pub;

import java.util.ArrayList;
import java.util.List;

public class AdMetadata {
    public final List<String> impressionUrls = new ArrayList<>();
    public final List<String> clickUrls = new ArrayList<>();
}
