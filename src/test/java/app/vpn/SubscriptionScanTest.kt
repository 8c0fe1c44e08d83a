/*
 * With the camera feature reported present, item 0 of the add menu starts
 * SubscriptionQrCaptureActivity for a result. The test feeds a vmess share link back as
 * SCAN_RESULT through onActivityResult. The add dialog must then be prefilled with the link's name
 * and the link itself. Saving must store one Inline subscription with one connection.
 */
package app.vpn

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.SubscriptionQrCaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

/** A scanned QR text (a share link) comes back through onActivityResult and is added. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScanTest {
    @Test
    fun scannedShareLinkIsAdded() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reported before the add tap, so the tap already sees a camera.
        shadowOf(activity.packageManager).setSystemFeature("android.hardware.camera.any", true)
        activity.subscriptionSection!!.addButton.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SubscriptionQrCaptureActivity::class.java.name, scan.intent.component!!.className)
        val link = SubscriptionServer.vmess("Scanned")
        // Delivers RESULT_OK for the captured request intent with the link in the SCAN_RESULT
        // extra, as the scanner would return it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", link))
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val fields = SubscriptionServer.editTexts(dialog.window!!.decorView)
        // The name field takes the vmess link's ps value, Scanned; the second field holds the
        // whole link.
        assertEquals(listOf("Scanned", link), fields.map { it.text.toString() })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SubscriptionServer.waitFor { !dialog.isShowing }
        val added = SubscriptionStore(activity).subscriptions().single()
        assertEquals(listOf("Scanned", "Inline", "1"), listOf(added.name, added.sourceKind.name, added.connectionCount.toString()))
        // The scan was started with the ZXing integrator's request code, which is what routes the
        // result back to the add flow.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode)
    }
}
