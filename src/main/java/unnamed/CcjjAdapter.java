/*
 * Feeds rows of CcjjRecord objects into a list, with eight text columns per row, all tinted by the
 * sign of column 7. The owner hands in a list through setItems, which refreshes the view. getView
 * inflates a row only when no recycled view is offered, and it keeps the row's TextViews in a
 * CcjjViewHolder stored as the view tag, so later binds skip findViewById.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJccjj;

import java.util.ArrayList;

public class CcjjAdapter extends BaseAdapter
{
    final KFSJJccjj owner;
    /**
     * Raw list whose elements getView casts to CcjjRecord. It stays null until the first non-null
     * setItems call.
     */
    private ArrayList items;
    
    private CcjjAdapter(final KFSJJccjj ref) {
        this.owner = ref;
    }
    
    public CcjjAdapter(final KFSJJccjj ref, final CcjjAccess access) {
        this(ref);
    }
    
    public void setItems(final ArrayList itemSet) {
        // A null argument keeps the current list, but the refresh below still runs.
        if (itemSet != null) {
            this.items = itemSet;
        }
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // Zero before any list has been set.
        return (this.items != null) ? this.items.size() : 0;
    }
    
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CcjjViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.owner.getContext());
            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.view_kfsjj_ccjj_list_item, (ViewGroup)null);
            holder = new CcjjViewHolder(this.owner);
            holder.column0View = (TextView)convertView.findViewById(R.id.result0);
            holder.column1View = (TextView)convertView.findViewById(R.id.result1);
            holder.column2View = (TextView)convertView.findViewById(R.id.result2);
            holder.column3View = (TextView)convertView.findViewById(R.id.result3);
            holder.column4View = (TextView)convertView.findViewById(R.id.result4);
            holder.column5View = (TextView)convertView.findViewById(R.id.result5);
            holder.column6View = (TextView)convertView.findViewById(R.id.result6);
            holder.column7View = (TextView)convertView.findViewById(R.id.result7);
            // The holder is stored on the view so that a recycled convertView takes the else
            // branch and skips the lookups above.
            convertView.setTag((Object)holder);
        }
        else {
            holder = (CcjjViewHolder)convertView.getTag();
        }
        if (this.items != null) {
            final CcjjRecord record = (CcjjRecord)this.items.get(position);
            // A null record leaves the recycled row showing whatever it held before.
            if (record != null) {
                // The same color is used for all eight columns. It stays -1 unless column 7 parses
                // as a non-zero number. For example, "2.5" gives -65536 and "-0.8" gives
                // -16711936. "0" keeps -1, and so do "" and null, because parseDouble throws for
                // those two and control lands in the catch.
                int color = -1;
                try {
                    if (Double.parseDouble(record.getColumn7()) > 0.0) {
                        color = -65536;
                    }
                    else if (Double.parseDouble(record.getColumn7()) < 0.0) {
                        color = -16711936;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                holder.column0View.setText(record.getColumn0());
                holder.column0View.setTextColor(color);
                holder.column1View.setText(record.getColumn1());
                holder.column1View.setTextColor(color);
                holder.column2View.setText(record.getColumn2());
                holder.column2View.setTextColor(color);
                holder.column3View.setText(record.getColumn3());
                holder.column3View.setTextColor(color);
                holder.column4View.setText(record.getColumn4());
                holder.column4View.setTextColor(color);
                holder.column5View.setText(record.getColumn5());
                holder.column5View.setTextColor(color);
                holder.column6View.setText(record.getColumn6());
                holder.column6View.setTextColor(color);
                holder.column7View.setText(record.getColumn7());
                holder.column7View.setTextColor(color);
            }
        }
        return convertView;
    }
}
