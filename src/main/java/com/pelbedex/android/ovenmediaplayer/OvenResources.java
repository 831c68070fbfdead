/*
 * Has no members; the private constructor prevents creating instances.
 */
package com.pelbedex.android.ovenmediaplayer;

public final class OvenResources {
    private OvenResources() {
    }
}
