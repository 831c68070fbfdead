/*
 * Wraps an action that returns a value as a Unit action and drops its result.
 */
package kr.co.branetor.kong.presentation.service

internal class DelegatingAction(private val action: Function0<Any?>) : Function0<Unit> {
    override fun invoke() {
        runAction()
    }

    fun runAction() {
        action.invoke()
    }
}
