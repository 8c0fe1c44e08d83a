package app.vpn

/**
 * Lazy: indices are read on each iteration, and null items are skipped.
 */
internal fun JsonConfigList.collectProxies(): Sequence<JsonConfig> = sequence {
    for (index in 0 until map.size) getItem(index)?.let { yield(it) }
}
