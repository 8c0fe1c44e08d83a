package callbacks;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;

public final class RemoveCallbacksHandle implements DisposableHandle {
    public final Handler o;
    public final Runnable p;

    public RemoveCallbacksHandle(Handler owner, Runnable task) {
        this.o = owner;
        this.p = task;
    }

    @Override
    public final void dispose() {
        Handler owner = this.o;
        // Removes the task from the owner's queue if it has not run yet.
        owner.removeCallbacks(this.p);
    }
}
