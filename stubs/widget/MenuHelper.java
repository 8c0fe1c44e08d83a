// Stands in for androidx.appcompat (androidx.appcompat.widget.ActionMenuPresenter), named as the calling code names it.
package widget;

/** Shows a menu bar's items; the overflow part opens as a popup. */
public class MenuHelper {
    /** Opens the overflow popup; true if it opened. This build has no overflow popup. */
    public boolean showOverflowMenu() {
        return false;
    }
}
