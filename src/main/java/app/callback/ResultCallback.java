/*
 * Callback interface that receives a string tag together with a j_2 result.
 */
package app.callback;

import e1.j_2;

public interface ResultCallback {
    void onResult(String tag, j_2 result);
}
