/*
 * Groups the checkbox, icon, title and subtitle views of one list row as final fields, with no
 * behavior of its own.
 */
package app.vpn;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewHolder {
   public final CheckBox checkBox;
   public final ImageView icon;
   public final TextView title;
   public final TextView subtitle;

   public RowViewHolder(CheckBox checkBox, ImageView icon, TextView title, TextView subtitle) {
      this.checkBox = checkBox;
      this.icon = icon;
      this.title = title;
      this.subtitle = subtitle;
   }
}
