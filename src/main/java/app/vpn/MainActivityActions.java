/*
 * Groups four activity callbacks behind one Function0, chosen by action code. Code 0 returns the
 * palette that matches the current night-mode setting, and 1 builds an update controller on the
 * activity's coroutine scope and palette. Code 2 resets the connection, and any other code
 * requests a connect. Only codes 0 and 1 return a value; the others return Unit.
 */
package app.vpn;

import com.whitedns.vpn.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final
class MainActivityActions implements Function0
{
    public final
    int action;

    public final
    MainActivity activity;

    public
    MainActivityActions(MainActivity mainActivity, int action)
    {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke()
    {
        MainActivity mainActivity = this.activity;
        switch (this.action)
        {
        case 0:
            int initialTab = MainActivity.initialTab;
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            // uiMode & 48 keeps the night-mode bits (UI_MODE_NIGHT_MASK), and 32 is
            // UI_MODE_NIGHT_YES; the "no" and "undefined" states both get the light palette.
            return (mainActivity.getResources().getConfiguration().uiMode & 48) == 32 ? TextUtils2.darkPalette : TextUtils2.lightPalette;
        case 1:
            return new UpdateController(mainActivity, mainActivity.coroutineScope, mainActivity.getPalette(), new MainActivityCallback(mainActivity, 1));
        case 2:
            MainActivity.resetConnection(mainActivity);
            break;
        default:
            int initialTab2 = MainActivity.initialTab;
            mainActivity.requestConnect("com.whitedns.vpn.action.CONNECT");
            break;
        }
        return Unit.INSTANCE;
    }
}
