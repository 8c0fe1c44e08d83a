/*
 * Renders config values as YAML flow text, recursing through lists so nested lists become nested
 * brackets, while map entries and strings whose key is not plain are rendered by NetworkLambda
 * instances.
 */
package vpn

import app.vpn.core.NetworkLambda

/** Writes config values as YAML flow text: strings single-quoted, lists as [..], maps as {..}. */
object YamlWriter {
    /**
     * Matched against the whole key: the first character is a letter, digit or underscore, and the
     * rest may also include dot, slash and hyphen, so dns.server-1 is written bare while "my key"
     * or an empty key is not.
     */
    private val plainKey = Regex("[A-Za-z0-9_][A-Za-z0-9_./-]*")

    @JvmStatic
    fun quoteKey(key: String): String = if (plainKey.matches(key)) key else NetworkLambda(23).invoke(key) as String

    fun formatValue(value: Any?): String = when (value) {
        null -> "null"
        is Boolean, is Number -> value.toString()
        is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { NetworkLambda(27).invoke(it) as String }
        is Iterable<*> -> value.joinToString(", ", "[", "]") { formatValue(it) }
        else -> NetworkLambda(23).invoke(value.toString()) as String
    }
}
