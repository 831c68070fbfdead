// Stand-in for com.tnkfactory.ad.pub.AdCoreFactory (TNK pub SDK): makes the AdCore behind an ad item or view.
package com.tnkfactory.ad.pub;

public final class AdCoreFactory {
    private final Object owner;

    private AdCoreFactory(Object owner) {
        this.owner = owner;
    }

    public static AdCoreFactory of(Object owner) {
        return new AdCoreFactory(owner);
    }

    public AdCore create(String placementId) {
        return new AdCore(owner, placementId);
    }
}
