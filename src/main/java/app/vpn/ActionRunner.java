package app.vpn;

import android.widget.ScrollView;
import android.widget.Toast;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Groups several unrelated callbacks selected by action. The meaning of receiver, firstArg and
 * secondArg depends on which case runs.
 */
public final
class ActionRunner implements Function0
{
    public final
    int action;

    public final
    Object receiver;

    public final
    Object firstArg;

    public final
    Object secondArg;

    public
    ActionRunner(Object receiver, Object firstArg, Object secondArg, int action)
    {
        this.action = action;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke()
    {
        final
        Unit unit = Unit.INSTANCE;
        Object obj = this.receiver;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        switch (this.action)
        {
        // Persists the compiled catalog for the subscription whose id is in firstArg. Every
        // profile is written with the same eight keys.
        case 0:
            SubscriptionStore subscriptionStore = (SubscriptionStore) ((t.h_2) obj).q;
            final
            SubscriptionCatalog subscriptionCatalog = ((CompiledSubscription) obj2).snapshot.catalog;
            subscriptionStore.getClass();
            final
            String str = (String) obj3;
            Intrinsics.checkNotNullParameter(str, "subscriptionId");
            final
            a3.a_2 profiles = new a3.a_2();
            for (ConnectionProfile connectionProfile : (List<ConnectionProfile>) subscriptionCatalog.profiles)
            {
                a3.c_2 profileJson = new a3.c_2();
                profileJson.r(connectionProfile.tag, "tag");
                profileJson.r(connectionProfile.type, "type");
                profileJson.r(connectionProfile.server, "server");
                profileJson.r(connectionProfile.port, "port");
                profileJson.r(connectionProfile.transport, "transport");
                profileJson.r(connectionProfile.validationHost, "validationHost");
                profileJson.r(connectionProfile.fingerprint, "fingerprint");
                profileJson.r(connectionProfile.outboundJson, "outboundJson");
                profiles.f(profileJson);
            }
            // The "whitedns" id writes to subscription-catalog.json. Every other id shares
            // private-subscription-catalog.json, so a later save overwrites an earlier one.
            File file = new File(subscriptionStore.context.getFilesDir(), Intrinsics.areEqual(str, "whitedns") ? "subscription-catalog.json" : "private-subscription-catalog.json");
            a3.c_2 jsonObject = new a3.c_2();
            jsonObject.r(subscriptionCatalog.fetchedAt, "fetchedAt");
            jsonObject.r(profiles, "profiles");
            String string = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            // Writing atomically means a crash mid-write leaves the previous catalog file intact.
            ProxyConfigUtils.writeAtomically(file, string);
            return unit;
        case 1:
            final
            MainActivity mainActivity = (MainActivity) obj;
            MainActivity.switchScrollView(mainActivity, (ScrollView) obj3, (ScrollView) obj2);
            return unit;
        case 2:
            final
            MainActivity mainActivity2 = (MainActivity) obj;
            int initialTab = MainActivity.initialTab;
            String string2 = mainActivity2.getString(2131821106, (String) obj2);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            t.h_2 subscriptionManager = mainActivity2.userSubscriptionManager;
            if (subscriptionManager == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("userSubscriptionManager");
                throw null;
            }
            String activeId = ((SubscriptionStore) subscriptionManager.p).getActiveId();
            String str2 = (String) obj3;
            // Checks whether the subscription in firstArg is the active one; the coroutine
            // receives this to decide its follow-up.
            boolean isActive = Intrinsics.areEqual(activeId, str2);
            P.A_2 a2 = new P.A_2(mainActivity2, str2, null, 1);
            // The toast is shown at once, before the coroutine launched on the next line runs.
            Toast.makeText(mainActivity2, string2, 0).show();
            R2.w_2.t(mainActivity2.coroutineScope, null, new ShowResultCoroutine(mainActivity2, isActive, a2, null), 3);
            return unit;
        case 3:
            // Both this case and the default select a proxy in the plan's group. They read the
            // plan from the ObjectRef at call time, so a later reassignment of the plan is seen.
            G.g_2 sharedState = WhiteDnsVpnService.sharedState;
            ((ProxyController) obj).selectProxy(((MihomoQuickFastestPlan) ((Ref.ObjectRef) obj3).element).groupName, ((MihomoQuickFastestMeasurement) obj2).candidate.name);
            return unit;
        default:
            ((ProxyController) obj).selectProxy(((MihomoQuickFastestPlan) ((Ref.ObjectRef) obj3).element).groupName, ((MihomoQuickFastestCandidate) obj2).name);
            return unit;
        }
    }
}
