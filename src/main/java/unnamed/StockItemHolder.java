package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjsg;

/**
 * Holds a list item's view, position and listener for the owner.
 */
public class StockItemHolder {
    private StockItemHolder(KFSJJjjsg owner) {
        this.owner = owner;
    }

    // The extra parameter only gives this constructor a distinct signature.
    public StockItemHolder(KFSJJjjsg owner, StockCodeTextWatcher ignored) {
        this(owner);
    }

    public View view;
    public int position;
    public StockInputMethod info;
    final KFSJJjjsg owner;
}
