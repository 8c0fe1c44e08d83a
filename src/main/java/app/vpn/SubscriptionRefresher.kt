package app.vpn

import android.content.Context
import java.util.UUID
import kotlin.jvm.internal.CallableReference
import kotlinx.coroutines.runBlocking

/**
 * Adds a subscription (kind == null) or refreshes/edits [kind]: [configUrl] is an http(s)
 * address, fetched now, or the subscription text itself (share links, YAML, JSON). The body is
 * read, stored as YAML and the subscription saved under [value] as its name.
 */
class SubscriptionRefresher(
    private val kind: UserSubscription?,
    activity: Context,
    private val value: String,
    private val configUrl: String,
) {
    private val store = SubscriptionStore(activity)

    fun run(): UserSubscription {
        val input = configUrl.trim()
        val remote = isRemote(input)
        val source = ProxyConfigUtils.createSubscriptionSource(input, if (remote) SourceKind.Remote else SourceKind.Inline)
        // Blocks the calling thread until the source is read, remote fetches included.
        val body = runBlocking { readSource(source) }
        // Parsed before anything is written, so an unreadable body throws and leaves the stored
        // subscription untouched.
        val imported = SubscriptionParser.import(body)
        // An edit keeps the existing id. A new subscription gets a random 'user-' id.
        val id = kind?.id ?: "user-" + UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val saved = UserSubscription(
            id, value.trim(), input, imported.format, imported.connectionCount, now, "", now,
            if (remote) SourceKind.Remote else SourceKind.Inline,
        )
        // The config file and the record are written together under SubscriptionStore.lock.
        synchronized(SubscriptionStore.lock) {
            // The parent directory is created if it is missing.
            store.configFile(id).apply { parentFile?.mkdirs() }.writeText(imported.yaml)
            store.putUserSubscription(saved)
        }
        return saved
    }

    companion object {
        /** The body of a source: inline text as it is, a remote address fetched on IO (SetupStepFunction). */
        @Suppress("UNCHECKED_CAST")
        private val readSource = SetupStepFunction(
            2, CallableReference.NO_RECEIVER, SubscriptionRefresher::class.java, "readSource",
            "readSource(Lapp/vpn/ProfileSource;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0,
        ) as suspend (ProfileSource) -> String

        /**
         * The scheme check ignores case. Any other input, including other schemes, is treated as
         * inline text.
         */
        @JvmStatic
        fun isRemote(input: String): Boolean = input.startsWith("http://", true) || input.startsWith("https://", true)
    }
}
