/*
 * Gson type token carrying List<? extends BreakingNews>, so a parsed list keeps its element type.
 */
package kr.co.branetor.kong.data.remote.network;

import java.util.List;

import kr.co.branetor.kong.data.remote.response.BreakingNews;

public final class BreakingNewsListType extends com.google.gson.reflect.TypeToken<List<? extends BreakingNews>> {
    BreakingNewsListType() {
    }
}
