/*
 * Kotlin no-argument callback whose invoke picks one of two jobs by mode, with its five untyped
 * fields cast to different types per job. Mode 0 switches MainActivity to a section through
 * showSection. Any other mode asks WhiteDnsVpnService.shouldCancelPoll and, when it returns true,
 * clears a shared boolean flag and releases a coroutine mutex.
 */
package app.vpn;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int mode;
    public final Object layout;
    public final Object state;
    public final Object value;
    public final Object view;
    public final Object target;

    /**
     * Callers must pass argument types that fit the chosen mode; a mismatch surfaces only later as
     * a ClassCastException inside invoke.
     */
    public DeferredAction(Object layout, Object state, Object value, Object view, Object target, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.state = state;
        this.value = value;
        this.view = view;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                MaxWidthLinearLayout layout = (MaxWidthLinearLayout) this.state;
                ScrollView scroll = (ScrollView) this.view;
                ScrollView contentScroll = (ScrollView) this.target;
                LinearLayout parent = (LinearLayout) this.layout;
                MainActivity.showSection(layout, (MainActivity) this.value, scroll, contentScroll, 2131820699, parent);
                return Unit.INSTANCE;
            }
            default: {
                WhiteDnsVpnService service = (WhiteDnsVpnService) this.view;
                ProfileSettings profile = (ProfileSettings) this.target;
                // Only a true answer clears the flag and unlocks; otherwise both are left
                // untouched.
                if (WhiteDnsVpnService.shouldCancelPoll((kotlin.jvm.internal.Ref.ObjectRef) this.value, service, profile)) {
                    ((kotlin.jvm.internal.Ref.BooleanRef) this.layout).element = false;
                    ((kotlinx.coroutines.sync.Mutex) this.state).unlock(null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
