/*
 * A no-argument callback that holds an activity, a switch and a layout, and on every invoke passes
 * all three to MainActivity.renderChainSettings and returns Unit, so the holder can redraw the
 * chain settings whenever it needs to.
 */
package app.vpn;

import android.widget.LinearLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.whitedns.vpn.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ChainSettingsRenderer extends FunctionReferenceImpl implements Function0 {
    public final LinearLayout container;
    public final MainActivity activity;
    public final MaterialSwitch toggle;

    public ChainSettingsRenderer(final MainActivity activity, final MaterialSwitch toggle, final LinearLayout container) {
        // The name and signature strings only describe the referenced function for Kotlin
        // reflection and toString; what actually runs is decided by invoke below.
        super(0, Intrinsics.Kotlin.class, "render", "buildConnectionChainSettings$render(Lcom/whitedns/vpn/MainActivity;Lcom/google/android/material/materialswitch/MaterialSwitch;Landroid/widget/LinearLayout;)V", 0);
        this.activity = activity;
        this.toggle = toggle;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        MainActivity.renderChainSettings(this.activity, this.toggle, this.container);
        return Unit.INSTANCE;
    }
}
