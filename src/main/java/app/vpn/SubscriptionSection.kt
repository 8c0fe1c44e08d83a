package app.vpn

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import callbacks.MultiCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R

/**
 * The subscription section of the settings page: the active subscription (tap to choose another),
 * one row per user subscription (tap for refresh, edit, pick a config, delete) and the add button
 * (scan a QR code or paste from the clipboard).
 */
class SubscriptionSection(private val activity: MainActivity) {
    @JvmField
    val view = LinearLayout(activity)

    @JvmField
    val activeRow = TextView(activity)

    @JvmField
    val rows = LinearLayout(activity)

    @JvmField
    val addButton = MaterialButton(activity)

    /**
     * Read through the activity on each use, not captured at construction.
     */
    private val store: SubscriptionStore
        get() = activity.userSubscriptionManager.subscriptionStore

    init {
        val colors = activity.getPalette()
        view.orientation = LinearLayout.VERTICAL
        val title = TextView(activity)
        title.setText(R.string.subscriptions_title)
        title.setTextColor(colors.text)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        title.setTypeface(title.typeface, Typeface.BOLD)
        view.addView(title)
        activeRow.setTextColor(colors.text)
        activeRow.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8))
        activeRow.setOnClickListener { showActiveMenu(it) }
        view.addView(activeRow)
        rows.orientation = LinearLayout.VERTICAL
        view.addView(rows)
        addButton.setText(R.string.subscription_add)
        addButton.setOnClickListener { showAddMenu(it) }
        view.addView(addButton)
        // Runs last, once activeRow and rows are in the view.
        rebuild()
    }

    /** Redraws the active row and the user subscription rows from the store. */
    fun rebuild() {
        val colors = activity.getPalette()
        val all = store.subscriptions()
        val activeId = store.getActiveId()
        // An active id that matches no user subscription, such as the built-in one, shows the
        // built-in name.
        activeRow.text = activity.getString(R.string.subscription_active, nameOf(activeId, all))
        rows.removeAllViews()
        for (s in all) {
            val row = TextView(activity)
            val detail = activity.getString(R.string.subscription_row_detail, activity.formatCount(s.connectionCount), s.format.name)
            // The dot marks the active subscription.
            val mark = if (s.id == activeId) "● " else ""
            // The error line is added only when lastError is not empty.
            row.text = mark + s.name + "\n" + detail + if (s.lastError.isNotEmpty()) "\n" + s.lastError else ""
            row.setTextColor(colors.text)
            row.setPadding(0, activity.dpToPx(6), 0, activity.dpToPx(6))
            row.tag = s.id
            row.setOnClickListener { showRowMenu(it, s) }
            rows.addView(row)
        }
    }

    private fun nameOf(id: String, all: List<UserSubscription>): String =
        all.firstOrNull { it.id == id }?.name ?: activity.getString(R.string.subscription_builtin)

    /** The add popup: scan (only with a camera) and paste. */
    fun showAddMenu(anchor: View) {
        val popup = PopupMenu(ContextThemeWrapper(activity, R.style.PopupMenuTheme), anchor)
        // Scan is offered only when the device reports a camera.
        if (activity.packageManager.hasSystemFeature("android.hardware.camera.any")) {
            popup.menu.add(R.string.subscription_scan).setOnMenuItemClickListener(MenuClickListener(activity, 0))
        }
        popup.menu.add(R.string.subscription_paste).setOnMenuItemClickListener(MenuClickListener(activity, 1))
        popup.show()
    }

    /** The popup that makes another subscription active (item ids start at 200). */
    fun showActiveMenu(anchor: View) {
        val items = ArrayList<Pair<String, String>>()
        // The built-in subscription is always the first item. User subscriptions follow in store
        // order.
        items.add(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID to activity.getString(R.string.subscription_builtin))
        for (s in store.subscriptions()) items.add(s.id to s.name)
        val popup = PopupMenu(ContextThemeWrapper(activity, R.style.PopupMenuTheme), anchor)
        // Each item's id is 200 + i and its order is i, both taken from its position in items.
        items.forEachIndexed { i, item -> popup.menu.add(0, 200 + i, i, item.second) }
        popup.setOnMenuItemClickListener(SubscriptionMenuListener(items, store.getActiveId(), activity))
        popup.show()
    }

    /** A row's popup: refresh, edit, pick a config, delete. */
    fun showRowMenu(anchor: View, subscription: UserSubscription) {
        val actions = arrayListOf<Pair<Int, () -> Unit>>(
            R.string.action_refresh to { refresh(subscription) },
            R.string.subscription_edit to { showEntryDialog(subscription, subscription.input, subscription.name) },
            R.string.pick_config to { pickConfig(subscription) },
            R.string.subscription_delete to {
                // Removed from the store first, then the list is redrawn through the activity.
                store.removeUserSubscription(subscription.id)
                activity.rebuildSubscriptionList()
            },
        )
        MultiCallback(activity, 2, actions).invoke(anchor)
    }

    /** Fetches [subscription] again; an active one restarts the connection with the new body. */
    fun refresh(subscription: UserSubscription) {
        ActionRunner(activity, subscription.id, subscription.name, 2).invoke()
    }

    /**
     * The single-choice list of [subscription]'s profiles; the choice is the subscription's server
     * selection (white_dns_connection_selection), the one that connect applies.
     */
    fun pickConfig(subscription: UserSubscription) {
        // A missing catalog gives an empty list, so the picker opens with no entries.
        val profiles = store.loadCatalog(subscription.id)?.profiles?.filterIsInstance<ConnectionProfile>().orEmpty()
        val entries = ArrayList(profiles.map { ConfigEntry(it.fingerprint, it.tag) })
        val selection = activity.connectionSelectionPreferenceStore
        // first{} finds the profile because every entry was built from this same profiles list.
        val callback = ConfigSelectionCallback { entry -> selection.saveSubscriptionProfile(subscription.id, profiles.first { it.fingerprint == entry.id }) }
        // The fingerprint of the profile findSubscriptionProfile returns marks the current entry;
        // it is null when none is found.
        ProfilePickerListener(entries, activity, selection.findSubscriptionProfile(subscription.id, profiles)?.fingerprint, callback).onClick(view)
    }

    /**
     * The add/edit dialog: name and address (or the subscription text itself). OK is handled by
     * DialogButtonBinder / ConfirmClickListener, which keep the dialog open until the fetch works.
     */
    fun showEntryDialog(subscription: UserSubscription?, input: String, name: String) {
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        val pad = activity.dpToPx(20)
        content.setPadding(pad, activity.dpToPx(8), pad, 0)
        val nameField = TextInputEditText(activity)
        nameField.setHint(R.string.subscription_name_hint)
        nameField.setText(name)
        content.addView(nameField)
        val valueField = TextInputEditText(activity)
        valueField.setHint(R.string.subscription_url_hint)
        valueField.setText(input)
        content.addView(valueField)
        // The positive listener is null here, because DialogButtonBinder attaches its own so that
        // a failed fetch keeps the dialog open.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(if (subscription == null) R.string.subscription_add else R.string.subscription_edit)
            .setView(content)
            .setPositiveButton(R.string.dialog_apply, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        val binder = DialogButtonBinder(dialog, nameField, valueField, activity, subscription)
        // The binder goes to showWhiteDnsDialog, since an AlertDialog's buttons exist only once it
        // is shown.
        activity.showWhiteDnsDialog(dialog, 0) { binder.invoke(it) }
    }
}
