/*
 * Lets a coroutine dispose of a scheduled Handler task: dispose removes every pending posting of
 * that Runnable from the Handler's queue.
 */
package callbacks;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;

public final class RemoveCallbacksHandle implements DisposableHandle {
    public final Handler owner;
    public final Runnable task;

    public RemoveCallbacksHandle(Handler owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void dispose() {
        this.owner.removeCallbacks(this.task);
    }
}
