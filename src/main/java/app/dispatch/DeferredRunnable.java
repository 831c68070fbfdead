/*
 * A Runnable that calls Scheduler.flush on the Scheduler given at construction each time it runs.
 */
package app.dispatch;

final class DeferredRunnable implements Runnable {
    final Scheduler owner;

    DeferredRunnable(Scheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Scheduler.flush(owner);
    }
}
