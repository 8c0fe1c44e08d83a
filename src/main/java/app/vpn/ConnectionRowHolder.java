/*
 * Bundles the nine views that make up one connection row, so code can reach the title, detail,
 * badges, check icon and speed action without looking them up again. equals, hashCode and toString
 * all work field by field over these views.
 */
package app.vpn;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionRowHolder {
    public final View checkIcon;
    public final LinearLayout container;
    public final TextView delayBadge;
    public final TextView detail;
    public final LinearLayout protocolBadges;
    public final FrameLayout speedAction;
    public final TextView speedButton;
    public final TextView title;
    public final TextView udpBadge;

    /**
     * Parameters map to fields in the order given; textView6 becomes speedButton. No argument is
     * checked for null.
     */
    public ConnectionRowHolder(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout2, TextView textView4, View view, FrameLayout frameLayout, TextView textView6) {
        this.container = linearLayout;
        this.title = textView;
        this.detail = textView2;
        this.delayBadge = textView3;
        this.protocolBadges = linearLayout2;
        this.udpBadge = textView4;
        this.checkIcon = view;
        this.speedAction = frameLayout;
        this.speedButton = textView6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionRowHolder)) {
            return false;
        }
        ConnectionRowHolder connectionRowHolder = (ConnectionRowHolder) obj;
        // Views are compared with Intrinsics.areEqual, which defers to View.equals. Because View
        // does not override equals, two holders are equal only when they wrap the very same view
        // objects.
        return Intrinsics.areEqual(this.container, connectionRowHolder.container) && Intrinsics.areEqual(this.title, connectionRowHolder.title) && Intrinsics.areEqual(this.detail, connectionRowHolder.detail) && Intrinsics.areEqual(this.delayBadge, connectionRowHolder.delayBadge) && Intrinsics.areEqual(this.protocolBadges, connectionRowHolder.protocolBadges) && Intrinsics.areEqual(this.udpBadge, connectionRowHolder.udpBadge) && Intrinsics.areEqual(this.checkIcon, connectionRowHolder.checkIcon) && Intrinsics.areEqual(this.speedAction, connectionRowHolder.speedAction) && Intrinsics.areEqual(this.speedButton, connectionRowHolder.speedButton);
    }

    @Override
    public final int hashCode() {
        // The field hashes are folded in declaration order, each running total multiplied by 31;
        // for two fields a and b this gives b + a*31. Every field is dereferenced, so a holder
        // with a null view throws here, although equals tolerates nulls.
        return this.speedButton.hashCode() + ((this.speedAction.hashCode() + ((this.checkIcon.hashCode() + ((this.udpBadge.hashCode() + ((this.protocolBadges.hashCode() + ((this.delayBadge.hashCode() + ((this.detail.hashCode() + ((this.title.hashCode() + (this.container.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ConnectionRowHolder(container=" + this.container + ", title=" + this.title + ", detail=" + this.detail + ", delayBadge=" + this.delayBadge + ", protocolBadges=" + this.protocolBadges + ", udpBadge=" + this.udpBadge + ", checkIcon=" + this.checkIcon + ", speedAction=" + this.speedAction + ", speedButton=" + this.speedButton + ")";
    }
}
