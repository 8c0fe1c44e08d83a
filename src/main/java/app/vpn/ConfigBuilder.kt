package app.vpn

import android.content.Context
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import org.json.JSONObject

/**
 * Writes the files of one core runtime under filesDir/mihomo: the subscription's YAML as given
 * (profile.yaml), the runtime config that the core loads (config.yaml: the subscription's YAML with
 * the app's listeners, controller and DNS in place of its own), and the setup parameters that the
 * core's setupConfig action takes (setup-params.json).
 */
class ConfigBuilder(context: Context) {
    /**
     * The application context keeps a long-held builder from pinning an activity; the given
     * context is used when there is none.
     */
    private val context: Context = context.applicationContext ?: context

    /** Builds the runtime of [document] (its YAML and selections) with the given secret. */
    fun build(document: MihomoRuntimeDocument, token: String): MihomoRuntimePaths =
        @Suppress("UNCHECKED_CAST")
        buildRuntime(document.rawYaml, token, document.selectedMap as Map<String, String>? ?: emptyMap())

    /** Builds the runtime for [rawYaml] with the given selections (group to proxy) and secret. */
    fun buildRuntime(rawYaml: String, token: String, selectedMap: Map<String, String>): MihomoRuntimePaths {
        val baseDir = File(context.filesDir, "mihomo")
        val cacheDir = File(context.cacheDir, "mihomo")
        // mkdirs results are not checked; a missing directory surfaces as a write failure below.
        baseDir.mkdirs()
        cacheDir.mkdirs()
        val paths = MihomoRuntimePaths(
            baseDir,
            File(baseDir, "config.yaml"),
            File(baseDir, "profile.yaml"),
            File(baseDir, "service.json"),
            File(baseDir, "patch-final.json"),
            File(baseDir, "setup-params.json"),
            File(baseDir, "mihomo.log"),
            File(context.filesDir, "service_error.log"),
            cacheDir,
            token,
            freeLocalPort(),
        )
        // setup-params.json is written last, so the config it points to is already in place.
        writeAtomically(paths.profileYaml, rawYaml)
        writeAtomically(paths.runtimeConfigYaml, runtimeYaml(rawYaml, paths))
        // One selection object feeds both patch-final.json and setup-params.json, so both carry
        // the same map.
        val selected = JSONObject()
        selectedMap.forEach { (group, proxy) -> selected.put(group, proxy) }
        writeAtomically(
            paths.serviceJson,
            JSONObject().put("home-dir", baseDir.path).put("log-file", paths.logFile.path).put("cache-dir", cacheDir.path).toString()
        )
        writeAtomically(paths.patchFinalJson, JSONObject().put("selected-map", selected).toString())
        writeAtomically(
            paths.setupParamsJson,
            JSONObject().put("config-path", paths.runtimeConfigYaml.path).put("selected-map", selected).toString()
        )
        return paths
    }

    /** The subscription's YAML without the top-level keys that the app sets, after the app's own. */
    private fun runtimeYaml(rawYaml: String, paths: MihomoRuntimePaths): String {
        // Every key written here must be in OWN_KEYS, or the subscription's own copy would follow
        // and the key would appear twice.
        val own = buildString {
            append("mixed-port: ").append(MIXED_PORT).append('\n')
            // Listeners (LAN sharing), routing mode and DNS come from the settings screen.
            append(RuntimeSettingsYaml.listenerLines(context))
            append(RuntimeSettingsYaml.modeLine(context))
            append("log-level: info\n")
            append("ipv6: true\n")
            // The controller listens on loopback only, on the port probed for this runtime.
            append("external-controller: 127.0.0.1:").append(paths.controlPort).append('\n')
            // The secret goes inside double quotes as is, so it must contain no double quote or
            // backslash.
            append("secret: \"").append(paths.secret).append("\"\n")
            append("dns:\n")
            append("  enable: true\n")
            append("  ipv6: true\n")
            append("  enhanced-mode: fake-ip\n")
            append("  fake-ip-range: 198.18.0.1/16\n")
            append("  nameserver:\n")
            append(RuntimeSettingsYaml.nameserverLines(context))
        }
        return own + stripTopLevelKeys(rawYaml, OWN_KEYS)
    }

    companion object {
        const val MIXED_PORT = 2080
        const val DEFAULT_DOH_URL = "https://1.1.1.1/dns-query"

        private val OWN_KEYS = setOf(
            "mixed-port", "port", "socks-port", "redir-port", "tproxy-port", "allow-lan", "bind-address",
            "log-level", "ipv6", "mode", "authentication", "skip-auth-prefixes", "external-controller", "external-controller-tls", "secret", "dns", "tun",
        )

        /** Drops each top-level `key:` line in [keys] together with the indented block under it. */
        @JvmStatic
        fun stripTopLevelKeys(yaml: String, keys: Set<String>): String {
            val out = StringBuilder()
            var skipping = false
            for (line in yaml.lines()) {
                // Blank lines, indented lines and column-0 comments keep the current state, so
                // they stay with the block they sit in.
                val topLevel = line.isNotEmpty() && !line[0].isWhitespace() && !line.startsWith("#")
                if (topLevel) {
                    // The key is the text before the first colon, with quotes trimmed: "dns": 1
                    // matches dns.
                    val key = line.substringBefore(':').trim().trim('"', '\'')
                    // A top-level line without a colon ends any skipping.
                    skipping = line.contains(':') && key in keys
                }
                // Every kept line gets a newline, so an empty input gives "\n". Example: "mode:
                // rule\n  x: 1\nfoo: 2" with {mode} gives "foo: 2\n".
                if (!skipping) out.append(line).append('\n')
            }
            return out.toString()
        }

        /**
         * Port 0 lets the system pick a free loopback port; the socket is closed on return and
         * only the number is kept.
         */
        private fun freeLocalPort(): Int =
            ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }

        private fun writeAtomically(target: File, text: String) {
            // The temp file sits in the target's directory, so the rename stays on one filesystem.
            val tmp = File(target.parentFile, "." + target.name + ".tmp")
            tmp.writeText(text)
            // Where a rename cannot replace an existing file, the target is deleted and the rename
            // tried once more.
            if (!tmp.renameTo(target)) {
                target.delete()
                if (!tmp.renameTo(target)) {
                    // By this point the old target is already deleted, so this failure leaves
                    // neither file.
                    tmp.delete()
                    throw java.io.IOException("Unable to write " + target.path)
                }
            }
        }
    }
}
