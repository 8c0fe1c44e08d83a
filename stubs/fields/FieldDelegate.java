// Stands in for com.google.android.material:material (a TextInputLayout end-icon delegate), named as the calling code names it.
package fields;

/** Shows or hides the end icon of a text field. */
public class FieldDelegate {
    public boolean iconVisible;

    public void updateIcon(boolean visible) {
        iconVisible = visible;
    }
}
