/*
 * Coroutine body that loads the catalog of the active subscription. It builds a fresh subscription
 * store and reads the active id. When the config utilities report that id as supported, it loads
 * the catalog by that id directly. Otherwise it looks the id up among the user subscriptions and
 * loads by the matching subscription's id. It returns the catalog, or null when no user
 * subscription matches.
 */
package app.vpn;

import com.whitedns.vpn.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import subscriptions.SubscriptionManagerRef;

public final
class SubscriptionProfileLoader extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final
    MainActivity activity;

    public
    SubscriptionProfileLoader(MainActivity mainActivity, Continuation completion)
    {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public
    Object invoke(Object scope, Object continuation)
    {
        // Each call creates a new instance and runs it once with Unit; the loader keeps no state
        // between runs apart from the activity.
        return ((SubscriptionProfileLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public
    Continuation create(Object value, Continuation completion)
    {
        return new SubscriptionProfileLoader(this.activity, completion);
    }

    @Override
    public
    Object invokeSuspend(Object result)
    {
        // Rethrows a failure passed in as the resume value before doing any work.
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        SubscriptionStore subscriptionStore = new SubscriptionStore(mainActivity);
        String activeId = subscriptionStore.getActiveId();
        SubscriptionCatalog catalog;
        if (ProxyConfigUtils.isSupportedId(activeId))
        {
            catalog = subscriptionStore.loadCatalog(activeId);
        }
        else
        {
            SubscriptionManagerRef manager = mainActivity.userSubscriptionManager;
            if (manager == null)
            {
                // Reading the manager before it is assigned throws
                // UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("userSubscriptionManager");
                throw null;
            }
            UserSubscription subscription = manager.find(activeId);
            catalog = subscription != null ? subscriptionStore.loadCatalog(subscription.id) : null;
        }
        return catalog;
    }
}
