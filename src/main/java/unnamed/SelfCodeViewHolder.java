/*
 * Holder that caches the title, subtitle, price, change and icon views of one list row, tied to
 * its owning SelfCodeAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder
 */
class SelfCodeViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView priceView;
    TextView changeView;
    ImageView iconView;
    final SelfCodeAdapter owner;

    SelfCodeViewHolder(SelfCodeAdapter owner) {
        this.owner = owner;
    }
}
