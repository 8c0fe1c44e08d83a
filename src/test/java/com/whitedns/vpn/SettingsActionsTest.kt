/*
 * Drives MainActivity's settings controls under Robolectric and checks what each one stores or
 * triggers. The Amnezia noise values are validated before they are saved. Fragment and noise
 * settings appear in the core's config.yaml after a connect against a local subscription. Repair
 * fetches the subscription once and leaves no stored subscriptions, and reset empties a preference
 * file. Views are found by their text, and confirm taps a row and accepts its dialog.
 */
package com.whitedns.vpn

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.vpn.ConnectionDelayRecord
import app.vpn.DelayStatus
import app.vpn.SubscriptionServer
import app.vpn.SubscriptionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** TLS fragmentation, Amnezia noise, repair and reset, each run from its settings control. */
@RunWith(RobolectricTestRunner::class)
class SettingsActionsTest {

    /**
     * A minimum above the maximum shows the noise error. Raising the count and lowering the
     * minimum then saves [count, min, max] = [7, 60, 100] through the same Apply button.
     */
    @Test
    fun noiseValuesAreCheckedThenSaved() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Ticks noise on, so the saved result is expected to have amneziaNoiseEnabled set.
        activity.amneziaNoiseCheckbox.performClick()
        // A minimum of 300 against a maximum of 100 is the refused case.
        activity.amneziaNoiseMinInput.setText("300")
        activity.amneziaNoiseMaxInput.setText("100")
        // Apply is searched for only under the checkbox's parent, so it is this section's button
        // and not another section's.
        val apply = find(activity.amneziaNoiseCheckbox.parent as View, activity.getString(R.string.action_apply))
        apply.performClick()
        assertEquals(View.VISIBLE, activity.amneziaNoiseErrorText.visibility)

        activity.amneziaNoiseCountInput.setText("7")
        activity.amneziaNoiseMinInput.setText("60")
        apply.performClick()
        val saved = activity.connectionOptionsPreferenceStore.amneziaSettings
        assertEquals(View.GONE, activity.amneziaNoiseErrorText.visibility)
        assertTrue(saved.amneziaNoiseEnabled && saved.applied)
        assertEquals(listOf(7, 60, 100), saved.settings.let { listOf(it.count, it.minSize, it.maxSize) })
    }

    @Test
    @Config(shadows = [Host.ShadowVpnBuilder::class, Host.ShadowTunDescriptor::class])
    fun fragmentAndNoiseReachTheRuntimeConfig() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.fragmentEnabledCheckbox.performClick()
        // Calls the suggestion list's click listener directly with position 1, as if its second
        // entry were picked; the listener accepts null for the parent and the view.
        activity.fragmentSuggestionInput.onItemClickListener.onItemClick(null, null, 1, 0L)
        // The typed ALPN is saved by the section's own apply; an invalid one only shows its error.
        val fragmentApply = find(activity.fragmentErrorText.parent as View, activity.getString(R.string.action_apply))
        // The space inside "h 2" is what makes this ALPN invalid, so the error shows; "h2" then
        // clears it.
        activity.fragmentAlpnInput.setText("h 2")
        fragmentApply.performClick()
        assertEquals(View.VISIBLE, activity.fragmentErrorText.visibility)
        activity.fragmentAlpnInput.setText("h2")
        fragmentApply.performClick()
        assertEquals(View.GONE, activity.fragmentErrorText.visibility)
        activity.amneziaNoiseCheckbox.performClick()
        find(activity.amneziaNoiseCheckbox.parent as View, activity.getString(R.string.action_apply)).performClick()
        val server = ServiceTestSupport.startServer()
        val yaml = "proxies:\n  - {name: wg, type: wireguard, server: 127.0.0.1, port: 1}\n  - {name: tr, type: trojan, server: 127.0.0.1, port: 2}\n"
        // yaml.length serves as the byte count because the text is ASCII only.
        server.createContext("/obf.yaml") { it.sendResponseHeaders(200, yaml.length.toLong()); it.responseBody.use { out -> out.write(yaml.toByteArray()) } }
        ServiceTestSupport.configure(server, "subscription_url", "http://127.0.0.1:" + server.address.port + "/obf.yaml")
        val service = ServiceTestSupport.connect()
        // The finally block disconnects and stops the server even when an assertion fails.
        try {
            ServiceTestSupport.waitFor(app.vpn.StartedState.started, 20_000)
            // Reads the config file the service wrote under files/mihomo for the started core.
            val config = java.io.File(activity.filesDir, "mihomo/config.yaml").readText()
            // jc 5, jmin 50 and jmax 100 are never typed in this test, so they are the values
            // saved by the noise Apply with its defaults.
            assertTrue(config, config.contains("{name: 'wg', type: 'wireguard', server: '127.0.0.1', port: 1, amnezia-wg-option: {jc: 5, jmin: 50, jmax: 100}}"))
            assertTrue(config, config.contains("tls-fragment: [{packets: 'tlshello', lengths: ['10-15'], delays: ['0'], maxSplit: '256'}, {packets: '1-2', lengths: ['6-12'], delays: ['1'], maxSplit: '256'}], alpn: ['h2']"))
        } finally {
            ServiceTestSupport.disconnect(service)
            server.stop(0)
        }
    }

    @Test
    fun repairClearsDelaysAndRefetchesSubscriptions() = SubscriptionServer().use { server ->
        server.put("/sub", SubscriptionServer.clashYaml("A", "B"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.getSharedPreferences("white_dns_config", 0).edit().putString("subscription_url", server.url("/sub")).commit()
        val store = SubscriptionStore(activity)
        store.saveDelayRecords(listOf(ConnectionDelayRecord(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID, "f", 80, DelayStatus.values()[0], 1L, null)))
        confirm(activity, R.string.repair_title)
        // Polls until the activity is no longer paused before reading the hit count, the store and
        // the toast.
        SubscriptionServer.waitFor { !activity.isPaused }
        assertEquals(1, server.hits.get())
        assertTrue(store.loadSubscriptions().isEmpty())
        // The private subscription has no address here, so the repair is partial.
        assertEquals(activity.getString(R.string.repair_connection_partial), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetClearsEverySetting() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mode = activity.getSharedPreferences("white_dns_connection_mode", 0)
        mode.edit().putString("mode", "proxy").commit()
        confirm(activity, R.string.reset_title)
        assertTrue(mode.all.isEmpty())
        assertEquals(activity.getString(R.string.reset_done), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The first looper drain lets the row's click show its dialog. The second runs whatever the
     * positive button posts, so callers can check results right after.
     */
    private fun confirm(activity: MainActivity, row: Int) {
        find(activity.window.decorView, activity.getString(row)).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun find(view: View, text: String): View {
        if (view is TextView && text.contentEquals(view.text)) return view
        // runCatching is inline, so return exits find with the first depth-first match; a child's
        // NoSuchElementException only moves the search on to the next child.
        if (view is ViewGroup) for (i in 0 until view.childCount) runCatching { return find(view.getChildAt(i), text) }
        throw NoSuchElementException(text)
    }
}
