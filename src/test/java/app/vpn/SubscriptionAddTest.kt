/*
 * Drives MainActivity's add flow twice against a local SubscriptionServer, once with a Clash YAML
 * body and once with a base64 share-link list. It then checks both the rows the screen shows and
 * the profiles stored for each subscription. Each add goes clipboard, then add button, then popup
 * item 0, then the prefilled dialog and its positive button. It waits for the dialog to close
 * before the next add starts.
 */
package app.vpn

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.whitedns.vpn.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

/** Subscriptions added by pasting their address into the add dialog are fetched and listed. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionAddTest {
    @Test
    fun pastedYamlAndShareLinkSubscriptionsAreListed() {
        SubscriptionServer().use { server ->
            server.put("/clash.yaml", SubscriptionServer.clashYaml("Berlin", "Paris"))
            server.put("/links.txt", SubscriptionServer.shareLinks("Oslo", "Rome", "Kyiv"))
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            add(activity, server.url("/clash.yaml") + "#Clash")
            add(activity, server.url("/links.txt") + "#Links")
            // Rows are in add order: the Clash body's two proxies give 2 connections, and the
            // three share links give 3.
            val rows = activity.subscriptionSection!!.rows
            assertEquals(2, rows.childCount)
            val first = (rows.getChildAt(0) as TextView).text.toString()
            val second = (rows.getChildAt(1) as TextView).text.toString()
            assertTrue(first, first.startsWith("Clash") && first.contains("2 connections"))
            assertTrue(second, second.startsWith("Links") && second.contains("3 connections"))
            // The profiles are read back from storage rather than from the screen, so their tags
            // must equal the served names in the served order.
            val profiles = SubscriptionStore(activity).subscriptions().map { s ->
                SubscriptionStore(activity).loadCatalog(s.id)!!.profiles.map { (it as ConnectionProfile).tag }
            }
            assertEquals(listOf(listOf("Berlin", "Paris"), listOf("Oslo", "Rome", "Kyiv")), profiles)
        }
    }

    private fun add(activity: MainActivity, address: String) {
        // The address goes on the clipboard before the add tap, because the dialog it opens is
        // prefilled from the clipboard.
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("url", address))
        activity.subscriptionSection!!.addButton.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        // Idles the looper so the dialog is shown before getLatestDialog looks for it.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val fields = SubscriptionServer.editTexts(dialog.window!!.decorView)
        assertEquals(address.substringAfter('#'), fields[0].text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Closing the dialog is the only completion signal, so the next add or the row checks wait
        // for it.
        SubscriptionServer.waitFor { !dialog.isShowing }
    }
}
