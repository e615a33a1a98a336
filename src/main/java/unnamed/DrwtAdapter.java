/*
 * Feeds DrwtRecord rows into a list, with seven text columns per row and no coloring. setItems
 * swaps in the owner's list and refreshes. getView inflates a row only when no recycled view is
 * given, keeps its TextViews in a DrwtViewHolder stored as the view tag, and rebinds that holder
 * each time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJdrwt;

import java.util.ArrayList;

public class DrwtAdapter extends BaseAdapter
{
    final KFSJJdrwt owner;
    /**
     * Elements are cast to DrwtRecord in getView. The list is null until the first non-null
     * setItems call.
     */
    private ArrayList items;
    
    private DrwtAdapter(final KFSJJdrwt ref) {
        this.owner = ref;
    }
    
    public DrwtAdapter(final KFSJJdrwt ref, final DrwtAccess access) {
        this(ref);
    }
    
    public void setItems(final ArrayList itemSet) {
        // Null keeps the old list but still triggers a refresh.
        if (itemSet != null) {
            this.items = itemSet;
        }
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // Zero before any list is set.
        return (this.items != null) ? this.items.size() : 0;
    }
    
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Constant 0 for every row.
        return 0L;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DrwtViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.owner.getContext());
            convertView = inflater.inflate(R.layout.view_kfsjj_drwt_list_item, (ViewGroup)null);
            holder = new DrwtViewHolder(this.owner);
            holder.column0View = (TextView)convertView.findViewById(R.id.result0);
            holder.column1View = (TextView)convertView.findViewById(R.id.result1);
            holder.column2View = (TextView)convertView.findViewById(R.id.result2);
            holder.column3View = (TextView)convertView.findViewById(R.id.result3);
            holder.column4View = (TextView)convertView.findViewById(R.id.result4);
            holder.column5View = (TextView)convertView.findViewById(R.id.result5);
            holder.column6View = (TextView)convertView.findViewById(R.id.result6);
            // Saved on the view so that the else branch can reuse these lookups.
            convertView.setTag((Object)holder);
        }
        else {
            holder = (DrwtViewHolder)convertView.getTag();
        }
        if (this.items != null) {
            final DrwtRecord record = (DrwtRecord)this.items.get(position);
            // A null record leaves the recycled row's old text in place.
            if (record != null) {
                // DrwtRecord's getters decide which stored value lands in each column. For
                // example, column 0 shows the value given to setColumn2.
                holder.column0View.setText(record.getColumn0());
                holder.column1View.setText(record.getColumn1());
                holder.column2View.setText(record.getColumn2());
                holder.column3View.setText(record.getColumn3());
                holder.column4View.setText(record.getColumn4());
                holder.column5View.setText(record.getColumn5());
                holder.column6View.setText(record.getColumn6());
            }
        }
        return convertView;
    }
}
