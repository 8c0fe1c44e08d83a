package S2;

import R2.G_2;
import R2.q0;

public final class c_2 implements G_2 {
    public final e o;
    public final q0 p;

    public c_2(e owner, q0 task) {
        this.o = owner;
        this.p = task;
    }

    @Override // R2.G_2
    public final void a() {
        e owner = this.o;
        // Removes the task from the owner's queue if it has not run yet.
        owner.q.removeCallbacks(this.p);
    }
}
