/*
 * Exposes one view id from the generated resources as a static constant.
 */
package app.ids;

import kr.co.branetor.kong.R;

public abstract class LayoutIds {

    public static final int viewId = R.id.downward_screen;
}
