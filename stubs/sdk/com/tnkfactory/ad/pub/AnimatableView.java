// Stand-in for com.tnkfactory.ad.pub.AnimatableView (TNK pub SDK): a view of an ad layout that animates; hidden before the close animation.
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.view.View;

public class AnimatableView extends View {
    public AnimatableView(Context context) {
        super(context);
    }
}
