package app.vpn

/**
 * The state of one delay-test run over a subscription's servers, kept in SubscriptionRegistry
 * under the subscription id. Java callers copy it with [copyWith], whose mask bits keep a field
 * (bit 3 serverIds, 4 testedIds, 5 status, 6 completed, 7 total, 8 succeeded, 9 running,
 * 10 message, 11 serverDelaysBySecret); testId and subscriptionId are always kept.
 */
data class DelayTestResult(
    @JvmField val testId: String,
    @JvmField val subscriptionId: String,
    @JvmField val types: Set<String>,
    @JvmField val serverIds: List<String>,
    @JvmField val testedIds: Set<String> = emptySet(),
    @JvmField val status: String,
    @JvmField val completed: Int = 0,
    @JvmField val total: Int,
    @JvmField val succeeded: Int = 0,
    @JvmField val running: Boolean = true,
    @JvmField val message: String = "",
    @JvmField val serverDelaysBySecret: Map<String, ConnectionDelayRecord> = emptyMap(),
    /** Set while the run is paused (PAUSE_CONNECTION_DELAY_TEST), cleared on resume. */
    @JvmField val stopping: Boolean = false,
) {
    /** The constructor that DelayTestClickListener calls; its mask leaves the later fields default. */
    constructor(testId: String, subscriptionId: String, types: Set<String>, serverIds: List<String>, status: String, total: Int, mask: Int) :
        this(testId, subscriptionId, types, serverIds, status = status, total = total)

    /**
     * These aliases are set from constructor parameters, so copy() derives them again from the new
     * fields.
     */
    @JvmField val id: String = testId
    @JvmField val finishedIds: Set<String> = testedIds
    @JvmField val testedCount: Int = completed
    @JvmField val totalCount: Int = total
    /**
     * Example: 10 tested and 7 succeeded give 3 failed.
     */
    @JvmField val failedCount: Int = completed - succeeded
    @JvmField val detail: String = message
    @JvmField val records: Map<String, ConnectionDelayRecord> = serverDelaysBySecret

    /**
     * isRunning and isActive both return running.
     */
    fun isRunning(): Boolean = running

    /** True until the run has finished, failed or been canceled. */
    fun isActive(): Boolean = running

    /** Drops what this run measured, so results taken under an older config are not shown. */
    fun reset(): DelayTestResult = copy(testedIds = emptySet(), completed = 0, succeeded = 0, serverDelaysBySecret = emptyMap())

    companion object {
        // A set mask bit keeps result's field; a clear bit takes the argument, and a null argument
        // then throws. Example: mask 24 keeps serverIds and testedIds. types and stopping are
        // always kept too; bits 0 to 2 are ignored.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun copyWith(
            result: DelayTestResult, serverIds: List<String>?, testedIds: Set<String>?, status: String?, completed: Int, total: Int,
            succeeded: Int, running: Boolean, message: String?, records: Map<*, *>?, mask: Int,
        ): DelayTestResult = result.copy(
            serverIds = if (mask and 8 != 0) result.serverIds else serverIds!!,
            testedIds = if (mask and 16 != 0) result.testedIds else testedIds!!,
            status = if (mask and 32 != 0) result.status else status!!,
            completed = if (mask and 64 != 0) result.completed else completed,
            total = if (mask and 128 != 0) result.total else total,
            succeeded = if (mask and 256 != 0) result.succeeded else succeeded,
            running = if (mask and 512 != 0) result.running else running,
            message = if (mask and 1024 != 0) result.message else message!!,
            serverDelaysBySecret = if (mask and 2048 != 0) result.serverDelaysBySecret else records as Map<String, ConnectionDelayRecord>,
        )
    }
}
