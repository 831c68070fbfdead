package app.dispatch;

final class HandlerBooleanListener implements StateMonitor.StateListener {
    final Dispatcher owner;

    HandlerBooleanListener(Dispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean active) {
        // Hands the new state to the dispatcher's handler as message 1.
        Dispatcher.getHandler(owner).sendMessage(Dispatcher.getHandler(owner).obtainMessage(1, Boolean.valueOf(active)));
    }
}
