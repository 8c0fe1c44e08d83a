/*
 * Lazily yields only the array items that are JSON objects, skipping others.
 */
package app.vpn

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONArray.collectProxies(): Sequence<JSONObject> = sequence {
    for (index in 0 until length()) optJSONObject(index)?.let { yield(it) }
}
