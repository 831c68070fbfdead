// Stand-in for com.tnkfactory.ad.pub.DialogView (TNK pub SDK): the playing part of an ad layout, paused while the close dialog is up.
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.view.View;

public class DialogView extends View {
    public boolean playing;

    public DialogView(Context context) {
        super(context);
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }
}
