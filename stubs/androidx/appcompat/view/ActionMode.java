// Stands in for androidx.appcompat (androidx.appcompat.view.ActionMode).
package androidx.appcompat.view;

public abstract class ActionMode {
    public interface Callback {
        void onDestroyActionMode(ActionMode mode);
    }
}
