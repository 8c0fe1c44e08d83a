/*
 * Two tests of a subscription's row menus. The first saves a subscription through
 * SubscriptionRefresher, makes it active from the active row's popup, and changes the served body.
 * It refreshes through row menu item 0, then picks a config from the list dialog behind item 2.
 * The second seeds the runtime preferences as Started for that subscription before the activity
 * exists. It then refreshes the subscription and expects the screen's entries to follow the new
 * body and a REFRESH service intent to be sent.
 */
package app.vpn

import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.whitedns.vpn.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Choose the active subscription, refresh it from the row menu (while connected too), pick one of its configs. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionChooseTest {
    @Test
    fun chooseRefreshAndPickConfig() {
        SubscriptionServer().use { server ->
            server.put("/a.yaml", SubscriptionServer.clashYaml("Berlin"))
            // Stored before the activity is built, so the screen lists it from its first layout;
            // the returned id is what the checks below compare against.
            val saved = SubscriptionRefresher(null, RuntimeEnvironment.getApplication(), "Mine", server.url("/a.yaml")).run()
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { screen ->
                val section = screen.subscriptionSection!!
                section.activeRow.performClick()
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(201, 0)
                // After the popup item is performed, the stored active id must be the saved one.
                assertEquals(saved.id, SubscriptionStore(screen).getActiveId())
                assertTrue(section.activeRow.text.toString().endsWith("Mine"))

                // Swapping the body before the refresh makes the new count, 3 instead of 1, the
                // proof that a fresh fetch happened.
                server.put("/a.yaml", SubscriptionServer.clashYaml("Berlin", "Paris", "Rome"))
                section.rows.getChildAt(0).performClick()
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
                // The toast carries the new count. waitFor polls because the refresh finishes
                // later than the menu click.
                SubscriptionServer.waitFor { ShadowToast.getTextOfLatestToast() == "Subscription updated: 3" }
                assertTrue((section.rows.getChildAt(0) as TextView).text.contains("3 connections"))

                section.rows.getChildAt(0).performClick()
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
                ShadowLooper.idleMainLooper()
                val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView as ListView
                assertEquals(listOf("Berlin", "Paris", "Rome"), (0 until list.count).map { list.getItemAtPosition(it).toString() })
                // Position 2 is Rome, the third of Berlin, Paris, Rome.
                list.performItemClick(list, 2, 2)
                // The catalog keeps the served order, so index 2 is also Rome here.
                val rome = SubscriptionStore(screen).loadCatalog(saved.id)!!.profiles.map { it as ConnectionProfile }[2]
                // The pick is the subscription's server selection, the one connect applies.
                assertEquals(rome, screen.connectionSelectionPreferenceStore.findSubscriptionProfile(saved.id, listOf(rome)))
            }
        }
    }

    /** Refreshing the active subscription while connected: the picker gets its new servers and the connection restarts with them. */
    @Test
    fun refreshWhileConnectedRestartsWithTheNewServers() {
        SubscriptionServer().use { server ->
            server.put("/a.yaml", SubscriptionServer.clashYaml("Berlin"))
            val app = RuntimeEnvironment.getApplication()
            val saved = SubscriptionRefresher(null, app, "Mine", server.url("/a.yaml")).run()
            SubscriptionStore(app).setActiveSubscription(saved.id)
            // Marks the runtime state Started for this subscription before the activity is
            // created, which is the connected case this test needs.
            app.getSharedPreferences("white_dns_runtime_state", 0).edit()
                .putString("state", "Started").putInt("state_schema", 1).putString("active_subscription_id", saved.id).commit()
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { screen ->
                SubscriptionServer.waitFor { screen.connectionEntries.map { it.tag } == listOf("Berlin") }
                server.put("/a.yaml", SubscriptionServer.clashYaml("Berlin", "Paris", "Rome"))
                screen.subscriptionSection!!.rows.getChildAt(0).performClick()
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
                SubscriptionServer.waitFor { ShadowToast.getTextOfLatestToast() == "Subscription updated: 3" }
                SubscriptionServer.waitFor { screen.connectionEntries.map { it.tag } == listOf("Berlin", "Paris", "Rome") }
                // Drains every started-service intent recorded so far. Only the presence of
                // REFRESH is checked, not its order or the other actions.
                val sent = generateSequence { Shadows.shadowOf(app).nextStartedService }.map { it.action }.toList()
                assertTrue(sent.toString(), "com.whitedns.vpn.action.REFRESH" in sent)
            }
        }
    }
}
