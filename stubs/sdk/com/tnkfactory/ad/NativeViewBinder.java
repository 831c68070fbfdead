// Stand-in for com.tnkfactory.ad.NativeViewBinder (TNK pub SDK): describes the views a native ad is bound to; carries nothing here.
package com.tnkfactory.ad;

public class NativeViewBinder {}
