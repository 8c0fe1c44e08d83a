package app.vpn

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's subscriptions and which one connect uses, kept in the preferences
 * "white_dns_subscriptions". The built-in subscription "whitedns" is active until another is chosen.
 */
class SubscriptionStore(@JvmField val context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The id of the subscription that connect uses. */
    fun getActiveId(): String = prefs.getString(KEY_ACTIVE_ID, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SUBSCRIPTION_ID

    /** The subscription chosen on the main screen (the active one). */
    fun getSelectedId(): String = getActiveId()

    /** The subscription that connect and refresh use (the active one). */
    fun getCurrentSubscriptionId(): String = getActiveId()

    /** Delay-test results, one per subscription and server fingerprint ("white_dns_delay_cache"). */
    private val delayPrefs: SharedPreferences by lazy { context.getSharedPreferences(DELAY_PREFS_NAME, Context.MODE_PRIVATE) }

    /** Stores the delay records of a test batch; a later record for a server replaces the earlier. */
    fun saveBatch(records: List<ConnectionDelayRecord>) = saveDelayRecords(records)

    fun saveDelayRecords(records: List<ConnectionDelayRecord>) {
        // The lock lives in the companion, so every store instance in the process shares it.
        synchronized(lock) {
            val editor = delayPrefs.edit()
            for (record in records) {
                // Absent delay or speed is written as JSON null, which delayRecord reads back as
                // null.
                val json = org.json.JSONObject()
                    .put("delayMs", record.delayMs ?: org.json.JSONObject.NULL)
                    .put("status", record.status.name)
                    .put("testedAt", record.testedAt)
                    .put("speedKbps", record.speedKbps ?: org.json.JSONObject.NULL)
                // Records with the same subscription and fingerprint share one key, so the last
                // one in a batch wins.
                editor.putString(delayKey(record.subscriptionId, record.fingerprint), json.toString())
            }
            // commit writes synchronously, so the whole batch is on disk when this returns.
            editor.commit()
        }
    }

    /** The stored delay records of [profiles] in [subscriptionId], in the profiles' order. */
    fun delayRecords(subscriptionId: String, profiles: List<ConnectionProfile>): List<ConnectionDelayRecord> =
        profiles.mapNotNull { profile ->
            val text = delayPrefs.getString(delayKey(subscriptionId, profile.fingerprint), null) ?: return@mapNotNull null
            // Entries that fail to parse are skipped, so the result can be shorter than profiles.
            delayRecord(subscriptionId, profile.fingerprint, text)
        }

    /** The delay record stored as JSON [text] for server [fingerprint] of [subscriptionId]; null when unreadable. */
    private fun delayRecord(subscriptionId: String, fingerprint: String, text: String): ConnectionDelayRecord? =
        runCatching {
            // Broken JSON, an unknown status name or a missing field makes runCatching yield null.
            val json = org.json.JSONObject(text)
            ConnectionDelayRecord(
                subscriptionId,
                fingerprint,
                if (json.isNull("delayMs")) null else json.getInt("delayMs"),
                DelayStatus.valueOf(json.getString("status")),
                json.getLong("testedAt"),
                if (json.isNull("speedKbps")) null else json.getInt("speedKbps"),
            )
        }.getOrNull()

    /**
     * Keys read "delay:<subscription>:<fingerprint>". getEntries and pruneDelayRecords parse this
     * same form.
     */
    private fun delayKey(subscriptionId: String, fingerprint: String) = "delay:$subscriptionId:$fingerprint"

    /** Removes the delay records of [subscriptionId] for servers other than [fingerprints]. */
    fun pruneDelayRecords(subscriptionId: String, fingerprints: Set<String>) {
        synchronized(lock) {
            // With an empty fingerprint this is "delay:<subscription>:", the prefix every record
            // of that subscription has.
            val prefix = delayKey(subscriptionId, "")
            // An empty fingerprints set marks every record of the subscription as stale.
            val stale = delayPrefs.all.keys.filter { it.startsWith(prefix) && it.removePrefix(prefix) !in fingerprints }
            // Nothing is written when no key is stale.
            if (stale.isEmpty()) return
            val editor = delayPrefs.edit()
            stale.forEach { editor.remove(it) }
            editor.commit()
        }
    }

    /** Every stored delay record, as JSON texts. */
    fun loadSubscriptions(): List<String> = delayPrefs.all.values.map { it.toString() }

    /** Replaces every stored delay record with [records]. */
    fun saveSubscriptions(records: List<ConnectionDelayRecord>) {
        // Empty records leaves the delay store empty.
        synchronized(lock) { delayPrefs.edit().clear().commit() }
        saveDelayRecords(records)
    }

    /** Every stored delay record, of all subscriptions. */
    fun getEntries(): List<ConnectionDelayRecord> = delayPrefs.all.mapNotNull { (key, value) ->
        val ids = key.removePrefix("delay:").split(':', limit = 2).takeIf { key.startsWith("delay:") && it.size == 2 } ?: return@mapNotNull null
        delayRecord(ids[0], ids[1], value.toString())
    }

    /** Keeps only [records] of the stored delay records. */
    fun replaceEntries(records: List<ConnectionDelayRecord>) = saveSubscriptions(records)

    /**
     * apply writes in the background, but getActiveId on these same preferences sees the new id at
     * once.
     */
    fun setActiveSubscription(id: String) {
        prefs.edit().putString(KEY_ACTIVE_ID, id).apply()
    }

    /** The user's own subscriptions (JSON under "user_subscriptions"), in the order they were added. */
    fun subscriptions(): List<UserSubscription> {
        // A corrupt stored list reads as empty rather than failing.
        val array = try {
            org.json.JSONArray(prefs.getString(KEY_USER_SUBSCRIPTIONS, "[]"))
        } catch (e: org.json.JSONException) {
            org.json.JSONArray()
        }
        // Items that are not objects, or that userSubscriptionFromJson rejects, are dropped. They
        // are then absent from the next save.
        return (0 until array.length()).mapNotNull { i -> array.optJSONObject(i)?.let { userSubscriptionFromJson(it) } }
    }

    fun saveUserSubscriptions(subscriptions: List<UserSubscription>) {
        val array = org.json.JSONArray()
        for (s in subscriptions) {
            array.put(
                org.json.JSONObject().put("id", s.id).put("name", s.name).put("input", s.input)
                    .put("format", s.format.name).put("connectionCount", s.connectionCount)
                    .put("updatedAt", s.updatedAt).put("lastError", s.lastError)
                    .put("fetchedAt", s.fetchedAt).put("sourceKind", s.sourceKind.name)
            )
        }
        // The whole list is rewritten on every save.
        prefs.edit().putString(KEY_USER_SUBSCRIPTIONS, array.toString()).commit()
    }

    /** Saves [subscription] in place of the one with its id, or adds it at the end. */
    fun putUserSubscription(subscription: UserSubscription) {
        val list = subscriptions().toMutableList()
        val at = list.indexOfFirst { it.id == subscription.id }
        // A replaced subscription keeps its place in the list.
        if (at >= 0) list[at] = subscription else list.add(subscription)
        saveUserSubscriptions(list)
    }

    /** Deletes the user subscription [id] and its stored body; the built-in one becomes active if it was. */
    fun removeUserSubscription(id: String) {
        saveUserSubscriptions(subscriptions().filter { it.id != id })
        configFile(id).delete()
        // Falls back to the built-in id so connect never points at a deleted subscription.
        if (getActiveId() == id) setActiveSubscription(DEFAULT_SUBSCRIPTION_ID)
    }

    /** Where the body (as Clash YAML) of the user subscription [id] is kept. */
    fun configFile(id: String): java.io.File = java.io.File(java.io.File(context.filesDir, "subscriptions"), "$id.yaml")

    fun selectedSubscriptionId(): String = getActiveId()

    /**
     * The profiles of subscription [id]: a user subscription's from its stored body, a built-in
     * one's from the catalog file saved after its last fetch; null when nothing is stored.
     */
    fun loadCatalog(id: String): SubscriptionCatalog? {
        // A user subscription with a given id takes precedence over a built-in catalog file.
        val user = subscriptions().firstOrNull { it.id == id }
        if (user != null) {
            val file = configFile(id)
            if (!file.isFile) return null
            return SubscriptionParser.snapshot(file.readText(), user.fetchedAt).catalog
        }
        // Every id that is neither a user subscription nor the default reads the private catalog
        // file.
        val file = java.io.File(context.filesDir, if (id == DEFAULT_SUBSCRIPTION_ID) "subscription-catalog.json" else "private-subscription-catalog.json")
        if (!file.isFile) return null
        return try {
            val json = org.json.JSONObject(file.readText())
            // A file without "profiles" gives an empty catalog, not null.
            val array = json.optJSONArray("profiles") ?: org.json.JSONArray()
            val profiles = (0 until array.length()).map { i ->
                val p = array.getJSONObject(i)
                ConnectionProfile(
                    p.optString("tag"), p.optString("type"), p.optString("server"), p.optInt("port"),
                    p.optString("transport"), p.optString("validationHost"), p.optString("fingerprint"),
                    if (p.isNull("outboundJson")) null else p.optString("outboundJson"), 0,
                )
            }
            SubscriptionCatalog(profiles, json.optLong("fetchedAt"))
        } catch (e: org.json.JSONException) {
            // Broken JSON, or a profiles item that is not an object, gives null, the same as a
            // missing file.
            null
        }
    }

    /**
     * Fetches every user subscription that has a remote address again; a failure is kept as the
     * subscription's lastError and the others go on. Returns how many failed.
     */
    fun refresh(): Int {
        var failed = 0
        for (s in subscriptions()) {
            // Local subscriptions have nothing to fetch and never count as failed.
            if (s.sourceKind != SourceKind.Remote) continue
            try {
                SubscriptionRefresher(s, context, s.name, s.input).run()
            } catch (e: Exception) {
                // Only lastError changes; the other fields keep their stored values. A null
                // message falls back to the exception's text.
                failed++
                putUserSubscription(UserSubscription(s.id, s.name, s.input, s.format, s.connectionCount, s.updatedAt, e.message ?: e.toString(), s.fetchedAt, s.sourceKind))
            }
        }
        return failed
    }

    /**
     * Only "id" is required. A missing format or sourceKind defaults to ClashYaml or Remote, and
     * an unknown enum name makes valueOf throw, which gives null.
     */
    private fun userSubscriptionFromJson(o: org.json.JSONObject): UserSubscription? = try {
        UserSubscription(
            o.getString("id"), o.optString("name"), o.optString("input"),
            SubscriptionFormat.valueOf(o.optString("format", SubscriptionFormat.ClashYaml.name)),
            o.optInt("connectionCount"), o.optLong("updatedAt"), o.optString("lastError"),
            o.optLong("fetchedAt"), SourceKind.valueOf(o.optString("sourceKind", SourceKind.Remote.name)),
        )
    } catch (e: Exception) {
        null
    }

    /** The fingerprint of the profile picked in subscription [id], or null. */
    fun selectedProfile(id: String): String? = prefs.getString("selected_profile_$id", null)

    /**
     * One key per subscription, "selected_profile_<id>".
     */
    fun selectProfile(id: String, fingerprint: String) {
        prefs.edit().putString("selected_profile_$id", fingerprint).commit()
    }

    companion object {
        const val PREFS_NAME = "white_dns_subscriptions"
        const val KEY_ACTIVE_ID = "active_subscription_id"
        const val DEFAULT_SUBSCRIPTION_ID = "whitedns"
        const val DELAY_PREFS_NAME = "white_dns_delay_cache"

        /** Guards read-modify-write sequences on the store's files and preferences. */
        @JvmField
        val lock = Any()

        /** The subscriptions that the app ships, refreshed beside the user's own. */
        @JvmField
        val defaultSubscriptionIds: List<String> = listOf(DEFAULT_SUBSCRIPTION_ID)

        const val KEY_USER_SUBSCRIPTIONS = "user_subscriptions"

        /** The delay records a reset leaves: none. */
        @JvmField
        val DEFAULT_SUBSCRIPTIONS: List<ConnectionDelayRecord> = emptyList()

        /** The built-in subscriptions that repair fetches again. */
        @JvmField
        val subscriptionIds: List<String> = listOf(DEFAULT_SUBSCRIPTION_ID, "whitevpn-private")
    }
}
