/*
 * Restyles a menu item view created by ViewInflaterFactory with a grey background and white text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class HighlightViewRunnable implements Runnable {
    final ViewInflaterFactory factory;

    final View view;

    HighlightViewRunnable(ViewInflaterFactory factory, View v) {
        this.factory = factory;
        this.view = v;
    }

    public void run() {
        this.view.setBackgroundColor(0xFF888888);
        // Views that are not TextViews keep the grey background, and the failed cast is ignored.
        try {
            ((TextView) this.view).setTextColor(0xFFFFFFFF);
        }
        catch (ClassCastException e) {
        }
    }
}
