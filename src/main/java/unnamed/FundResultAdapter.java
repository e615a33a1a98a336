/*
 * Feeds a list of FundCancelItem rows into a list view for a KFSJJjjcd screen, with eight text
 * cells per row. setItems swaps the backing list and refreshes the view. getView inflates each row
 * once and caches its cells in a FundResultViewHolder tag. After that, a recycled row only has its
 * cell text rewritten.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjcd;

import java.util.ArrayList;

public class FundResultAdapter extends BaseAdapter {
    private FundResultAdapter(KFSJJjjcd owner) {
        this.owner = owner;
    }

    // The extra parameter only gives this constructor a distinct signature.
    public FundResultAdapter(KFSJJjjcd owner, LoginToastRunnable ignored) {
        this(owner);
    }

    public void setItems(ArrayList arrayList) {
        // A null list keeps the current items but still triggers a refresh. The list is stored by
        // reference, so later changes to it appear on the next refresh.
        if (arrayList != null) {
            this.items = arrayList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until a list has been set.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Callers must ask only for positions below getCount, and only after a list has been set.
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FundResultViewHolder fundResultViewHolder;
        // A new row is inflated without a parent, and its holder is stored as the tag. A recycled
        // row reuses that tag and skips the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.view_kfsjj_drwt_list_item, (ViewGroup) null);
            fundResultViewHolder = new FundResultViewHolder(this.owner);
            fundResultViewHolder.cell0 = (TextView) view.findViewById(R.id.result0);
            fundResultViewHolder.cell1 = (TextView) view.findViewById(R.id.result1);
            fundResultViewHolder.cell2 = (TextView) view.findViewById(R.id.result2);
            fundResultViewHolder.cell3 = (TextView) view.findViewById(R.id.result3);
            fundResultViewHolder.cell4 = (TextView) view.findViewById(R.id.result4);
            fundResultViewHolder.cell5 = (TextView) view.findViewById(R.id.result5);
            fundResultViewHolder.cell6 = (TextView) view.findViewById(R.id.result6);
            fundResultViewHolder.cell7 = (TextView) view.findViewById(R.id.result7);
            // The eighth cell is made visible here because it carries the quantity.
            fundResultViewHolder.cell7.setVisibility(0);
            view.setTag(fundResultViewHolder);
        } else {
            fundResultViewHolder = (FundResultViewHolder) view.getTag();
        }
        if (this.items != null) {
            // Each entry must be a FundCancelItem or the cast throws. Cell 1 shows the name and
            // cell 7 the quantity, and the other cells take the numbered column texts.
            FundCancelItem orderItem = (FundCancelItem) this.items.get(i);
            if (orderItem != null) {
                fundResultViewHolder.cell0.setText(orderItem.getColumn0Text());
                fundResultViewHolder.cell1.setText(orderItem.getName());
                fundResultViewHolder.cell2.setText(orderItem.getColumn2Text());
                fundResultViewHolder.cell3.setText(orderItem.getColumn3Text());
                fundResultViewHolder.cell4.setText(orderItem.getColumn4Text());
                fundResultViewHolder.cell5.setText(orderItem.getColumn5Text());
                fundResultViewHolder.cell6.setText(orderItem.getColumn6Text());
                fundResultViewHolder.cell7.setText(orderItem.getQuantity());
            }
        }
        return view;
    }

    private ArrayList items;
    final KFSJJjjcd owner;
}
