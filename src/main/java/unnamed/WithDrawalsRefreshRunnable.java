/*
 * Runnable that replaces the WithDrawals adapter's texts and colors with the given arrays and
 * notifies it; when the adapter is null the data is dropped. Both arrays are set before
 * notifyDataSetChanged so the redraw sees them together.
 */
package unnamed;

import com.evtanix.android.weituo.component.v14.WithDrawals;

public class WithDrawalsRefreshRunnable implements Runnable {
    final WithDrawals owner;
    final String[][] texts;
    final int[][] colors;

    public WithDrawalsRefreshRunnable(WithDrawals owner, String[][] texts, int[][] colors) {
        this.owner = owner;
        this.texts = texts;
        this.colors = colors;
    }

    public void run() {
        if (WithDrawals.getAdapter(this.owner) != null) {
            WithDrawals.getAdapter(this.owner).setTexts(this.texts);
            WithDrawals.getAdapter(this.owner).setColors(this.colors);
            WithDrawals.getAdapter(this.owner).notifyDataSetChanged();
        }
    }
}
