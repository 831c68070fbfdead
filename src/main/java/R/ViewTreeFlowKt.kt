/*
 * Emits this view first and then, when it is a ViewGroup, every value from its childrenFlow, all
 * within one cold flow.
 */
package R

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

fun View.viewTreeFlow(): Flow<View> = flow {
    emit(this@viewTreeFlow)
    if (this@viewTreeFlow is ViewGroup) {
        emitAll(childrenFlow())
    }
}
