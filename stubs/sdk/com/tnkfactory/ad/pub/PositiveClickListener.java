// Stand-in for com.tnkfactory.ad.pub.PositiveClickListener (TNK pub SDK): "keep watching" in the confirmation dialog resumes the ad.
package com.tnkfactory.ad.pub;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final DialogView dialogView;

    public PositiveClickListener(DialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogView.resume();
    }
}
