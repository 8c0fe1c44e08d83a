/*
 * Bundles five small deferred actions behind one Function0, so a caller can hand over a single
 * callback object. The action code picks the branch, and the receiver and two argument slots are
 * cast to whatever that branch needs. Action 0 writes a compiled subscription's catalog to a JSON
 * file. Action 1 swaps two scroll views, and action 2 shows a toast and launches a coroutine that
 * refreshes a user subscription. Action 3 and the default branch select a proxy in a group. A
 * wrong pairing of code and arguments fails with ClassCastException at the cast.
 */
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
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import subscriptions.SubscriptionManagerRef;

public final
class ActionRunner implements Function0
{
    /**
     * Selects the branch in invoke; any value other than 0 to 3 runs the default proxy-selection
     * branch.
     */
    public final
    int action;

    /**
     * Target of the action: a subscription manager for 0, the activity for 1 and 2, and a proxy
     * controller for 3 and the default.
     */
    public final
    Object receiver;

    /**
     * Subscription id string for 0 and 2, the first scroll view for 1, and a Ref holding the plan
     * for 3 and the default.
     */
    public final
    Object firstArg;

    /**
     * Compiled subscription for 0, second scroll view for 1, the text formatted into the toast for
     * 2, a measurement for 3 and a candidate for the default.
     */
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
        case 0:
            SubscriptionStore subscriptionStore = ((SubscriptionManagerRef) obj).subscriptionStore;
            final
            SubscriptionCatalog subscriptionCatalog = ((CompiledSubscription) obj2).snapshot.catalog;
            // getClass() is used only as a null check on the store before it is dereferenced.
            subscriptionStore.getClass();
            final
            String str = (String) obj3;
            Intrinsics.checkNotNullParameter(str, "subscriptionId");
            // Each profile becomes a flat JSON object of its connection fields. A JSONException
            // from put is rethrown unchecked as IllegalStateException.
            try {
            final
            JSONArray profiles = new JSONArray();
            for (ConnectionProfile connectionProfile : (List<ConnectionProfile>) subscriptionCatalog.profiles)
            {
                JSONObject profileJson = new JSONObject();
                profileJson.put("tag", connectionProfile.tag);
                profileJson.put("type", connectionProfile.type);
                profileJson.put("server", connectionProfile.server);
                profileJson.put("port", connectionProfile.port);
                profileJson.put("transport", connectionProfile.transport);
                profileJson.put("validationHost", connectionProfile.validationHost);
                profileJson.put("fingerprint", connectionProfile.fingerprint);
                profileJson.put("outboundJson", connectionProfile.outboundJson);
                profiles.put(profileJson);
            }
            // The id "whitedns" maps to the shared catalog file name; every other id maps to the
            // same private file name.
            File file = new File(subscriptionStore.context.getFilesDir(), Intrinsics.areEqual(str, "whitedns") ? "subscription-catalog.json" : "private-subscription-catalog.json");
            JSONObject jsonObject = new JSONObject();
            // The document is {fetchedAt, profiles}; for example, a catalog with two profiles
            // yields a profiles array of length two, in catalog order.
            jsonObject.put("fetchedAt", subscriptionCatalog.fetchedAt);
            jsonObject.put("profiles", profiles);
            String string = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            ProxyConfigUtils.writeAtomically(file, string);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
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
            // Formats the string resource with secondArg as its single format argument, for the
            // toast below.
            String string2 = mainActivity2.getString(2131821106, (String) obj2);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            SubscriptionManagerRef subscriptionManager = mainActivity2.userSubscriptionManager;
            // Reading the manager before it is assigned throws
            // UninitializedPropertyAccessException instead of a plain NullPointerException.
            if (subscriptionManager == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("userSubscriptionManager");
                throw null;
            }
            String activeId = subscriptionManager.subscriptionStore.getActiveId();
            String str2 = (String) obj3;
            // Compares the subscription id against the active id; the result goes to the coroutine
            // together with the refresh object.
            boolean isActive = Intrinsics.areEqual(activeId, str2);
            UserSubscriptionRefresh refresh = new UserSubscriptionRefresh(mainActivity2, str2);
            // Toast length 0 is the short duration. The toast is shown before the coroutine is
            // launched, so feedback appears before any refresh work.
            Toast.makeText(mainActivity2, string2, 0).show();
            // The coroutine is launched on the activity's scope with the default start, so it is
            // tied to that scope's lifetime.
            BuildersKt.launch(mainActivity2.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowResultCoroutine(mainActivity2, isActive, refresh));
            return unit;
        // The group name is read from the Ref when the action runs, not when it was created, so
        // the plan current at that moment is used; this branch takes the proxy name from the
        // measurement's candidate.
        case 3:
            ((ProxyController) obj).selectProxy(((MihomoQuickFastestPlan) ((Ref.ObjectRef) obj3).element).groupName, ((MihomoQuickFastestMeasurement) obj2).candidate.name);
            return unit;
        // Same as action 3, but the proxy name comes from a candidate passed directly.
        default:
            ((ProxyController) obj).selectProxy(((MihomoQuickFastestPlan) ((Ref.ObjectRef) obj3).element).groupName, ((MihomoQuickFastestCandidate) obj2).name);
            return unit;
        }
    }
}
