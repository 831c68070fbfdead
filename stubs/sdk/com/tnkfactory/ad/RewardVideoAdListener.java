// Stand-in for com.tnkfactory.ad.RewardVideoAdListener (TNK pub SDK): the listener type a reward video item requires.
package com.tnkfactory.ad;

public abstract class RewardVideoAdListener extends AdListener {}
