package app.widget;

/**
 * Callbacks that app.core.FlagSupplier implements with no behaviour; nothing in the tree calls
 * them and their origin is not known.
 */
public interface ChangeListener {
    /**
     * Implementers must accept any values here; no range or order is checked on these arguments.
     */
    void onStateChanged(int first, int second, int third, boolean active);

    void onValuesChanged(int first, int second, int third, int fourth);
}
