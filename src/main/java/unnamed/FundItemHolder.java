package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjrg;

/**
 * Holds a list item's view, position and listener for the owner.
 */
public class FundItemHolder {
    private FundItemHolder(KFSJJjjrg owner) {
        this.owner = owner;
    }

    // The extra parameter only gives this constructor a distinct signature.
    public FundItemHolder(KFSJJjjrg owner, FundCodeTextWatcher ignored) {
        this(owner);
    }

    public View view;
    public int position;
    public StockInputMethod info;
    final KFSJJjjrg owner;
}
