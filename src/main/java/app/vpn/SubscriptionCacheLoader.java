/*
 * Coroutine body that reads the cached snapshot for the configured subscription URL and logs any
 * read failure. On success it stores the snapshot's catalog in the repository under that URL, logs
 * the profile and group counts, and returns the snapshot. It returns null when loading fails or
 * yields nothing.
 */
package app.vpn;

import android.content.Context;

import cache.SubscriptionCacheStore;
import data.ConnectionRepository;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the active subscription's local cache and, when a snapshot is found, hands its catalog
 * back to the repository.
 */
public final class SubscriptionCacheLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ConnectionRepository cacheHolder;

    public SubscriptionCacheLoader(ConnectionRepository cacheHolder, Continuation completion) {
        super(2, completion);
        this.cacheHolder = cacheHolder;
    }

    /**
     * Each invocation builds a fresh instance through create and runs it once; the body has no
     * suspension point, so its result comes back directly.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SubscriptionCacheLoader) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        SubscriptionCacheLoader loader = new SubscriptionCacheLoader(cacheHolder, completion);
        loader.scope = scope;
        return loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Rethrows if the coroutine was started with a failure result; otherwise the body runs
        // from start to end in a single call.
        ResultKt.throwOnFailure(result);
        ConnectionRepository cacheHolder = this.cacheHolder;
        String url = ((ConfigRepository) cacheHolder.config).subscriptionUrl();
        Object value;
        // Any exception from load becomes a Result failure, so the caller receives null instead of
        // an exception.
        try {
            value = ((SubscriptionCacheStore) cacheHolder.subscriptionCache).load(url);
        } catch (Throwable e) {
            value = ResultKt.createFailure(e);
        }
        Throwable failure = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
        MihomoSubscriptionSnapshot snapshot = null;
        Context context = (Context) cacheHolder.context;
        if (failure != null) {
            AppLogger logger = AppLogger.INSTANCE;
            AppLogger.error(context, "subscription.cache.local.failed", null, failure, 4);
        }
        // A null from load is treated like a failure: nothing is stored, and no success is logged.
        MihomoSubscriptionSnapshot snapshot1 = (MihomoSubscriptionSnapshot) (value instanceof Result.Failure ? null : value);
        if (snapshot1 != null) {
            SubscriptionCatalog catalog = snapshot1.catalog;
            // The catalog is stored under the URL read at the start, which keeps it tied to the
            // subscription that was actually loaded.
            ConnectionRepository.storeCatalog(cacheHolder, url, catalog);
            AppLogger.INSTANCE.info(
                    context,
                    "subscription.cache.local",
                    "profiles=" + catalog.profiles.size() + " groups=" + snapshot1.groupCatalog.groups.size()
                            + " fetchedAt=" + catalog.fetchedAt);
            snapshot = snapshot1;
        }
        return snapshot;
    }
}
