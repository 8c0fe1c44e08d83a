// Stands in for androidx.appcompat:appcompat (androidx.appcompat.widget.SearchView), built on android.widget.LinearLayout.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/** A search field: one SearchAutoComplete text view. */
public class SearchView extends LinearLayout {
    private final SearchAutoComplete searchSrcTextView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchSrcTextView = new SearchAutoComplete(context);
        searchSrcTextView.setSingleLine(true);
        addView(searchSrcTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public CharSequence getQuery() {
        return searchSrcTextView.getText();
    }

    /**
     * The submit flag is ignored here; in the library, a true flag with a non-empty query also
     * submits that query to the query listener.
     */
    public void setQuery(CharSequence query, boolean submit) {
        searchSrcTextView.setText(query);
    }

    /**
     * The text field. Asking for the keyboard before the field's window has focus leaves the
     * request pending; it is served when the focus arrives.
     */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean mHasPendingShowSoftInputRequest;

        private final Runnable runShowSoftInputIfNecessary = new Runnable() {
            @Override
            public void run() {
                showSoftInputIfNecessary();
            }
        };

        public SearchAutoComplete(Context context) {
            super(context);
        }

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setImeVisibility(boolean visible) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!visible) {
                mHasPendingShowSoftInputRequest = false;
                removeCallbacks(runShowSoftInputIfNecessary);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                return;
            }
            if (imm.isActive(this)) {
                mHasPendingShowSoftInputRequest = false;
                removeCallbacks(runShowSoftInputIfNecessary);
                imm.showSoftInput(this, 0);
                return;
            }
            mHasPendingShowSoftInputRequest = true;
        }

        /** Shows the keyboard if a request is pending, and clears the request. */
        public void showSoftInputIfNecessary() {
            if (mHasPendingShowSoftInputRequest) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0);
                mHasPendingShowSoftInputRequest = false;
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            if (hasWindowFocus && mHasPendingShowSoftInputRequest) {
                removeCallbacks(runShowSoftInputIfNecessary);
                post(runShowSoftInputIfNecessary);
            }
        }
    }
}
