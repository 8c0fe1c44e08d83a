// Stands in for androidx.appcompat:appcompat (androidx.appcompat.app.AlertDialog), built on android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/** An alert dialog: title, message, custom view, a list of items and up to three buttons. */
public class AlertDialog extends android.app.AlertDialog {
    ListView listView;

    protected AlertDialog(Context context) {
        super(context);
    }

    /** The list of items set through the builder, or null when the dialog has none. */
    @Override
    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence[] items;
        private boolean singleChoice;
        private int checkedItem = -1;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Items that close the dialog when one is clicked, after the listener has run. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.singleChoice = false;
            this.itemsListener = listener;
            return this;
        }

        /** Items with a radio mark, checkedItem (-1 for none) marked first; a click marks the item and calls the listener. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.singleChoice = true;
            this.checkedItem = checkedItem;
            this.itemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            View content = view;
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, singleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, items));
                if (singleChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (checkedItem >= 0) {
                        list.setItemChecked(checkedItem, true);
                        list.setSelection(checkedItem);
                    }
                }
                final boolean closeOnClick = !singleChoice;
                final DialogInterface.OnClickListener listener = itemsListener;
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        if (listener != null) {
                            listener.onClick(dialog, position);
                        }
                        if (closeOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.listView = list;
                if (view != null) {
                    LinearLayout both = new LinearLayout(context);
                    both.setOrientation(LinearLayout.VERTICAL);
                    both.addView(list, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    both.addView(view, new LinearLayout.LayoutParams(-1, -2));
                    content = both;
                } else {
                    content = list;
                }
            }
            if (content != null) {
                dialog.setView(content);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Only setCancelable is applied. When the dialog is cancelable, androidx's
            // Builder.create also turns on cancelling on a touch outside, which this stub does
            // not.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
