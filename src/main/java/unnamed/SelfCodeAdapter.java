/*
 * Adapter for code search rows loaded from a Cursor into SelfCodeRow objects. Each row shows an
 * icon for whether its code is already in the stock list. A tap on the add icon reaches
 * warnDuplicate, which requests the add and, if it fails, sends message 1 with the duplicate text
 * to SelfCodeHandler. onChanged sends message 2 to the same handler, and changeCursor reloads the
 * rows and notifies the list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

public class SelfCodeAdapter extends BaseAdapter implements ChangeListener {
    /**
     * The handler field is initialized before this body runs, so it already exists when loadItems
     * is called.
     */
    public SelfCodeAdapter(Context context, Cursor cursor) {
        this.context = context;
        loadItems(cursor);
        this.addIcon = context.getResources().getDrawable(R.drawable.add_to_selfcode);
        this.addedIcon = context.getResources().getDrawable(R.drawable.added_to_selfcode);
        inflater = LayoutInflater.from(this.context);
    }

    // Package-private so that SelfCodeHandler can show its messages.
    void showMessage(String message) {
        // Shown for 4000 ms with type 0, so the toast has no icon. setGravity(17) then centers it
        // in place of the bottom gravity that makeText sets, and the 50 dp y offset remains.
        StyledToast toast = StyledToast.makeText(this.context, message, 4000, 0);
        toast.setGravity(17);
        toast.show();
    }

    /**
     * The same list is reused and cleared; a null cursor leaves it empty.
     */
    private void loadItems(Cursor cursor) {
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }
        if (cursor != null) {
            int count = cursor.getCount();
            // Exactly count rows are read, and moveToFirst must succeed; columns 1 to 3 feed each
            // row.
            if (cursor.moveToFirst() && count > 0) {
                for (int i = 0; i < count; i++) {
                    this.items.add(new SelfCodeRow(this, cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                    cursor.moveToNext();
                }
            }
        }
    }

    // Package-private so that AddSelfCodeClick can request the add.
    void warnDuplicate(String stockCode) {
        if (stockCode != null) {
            // A false result is reported as the duplicate message through the handler, not shown
            // here.
            boolean ret = AppServiceFacade.requestAddStock(2299, -1, stockCode, null);
            if (!ret) {
                Message message = new Message();
                message.what = 1;
                message.obj = this.context.getString(R.string.self_add_duplicate);
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * No bounds check, so position must be valid; a cleared adapter returns null.
     */
    public String getCode(int position) {
        if (this.items != null) {
            return ((SelfCodeRow) this.items.get(position)).label;
        }
        return null;
    }

    /**
     * Leaves context, items and inflater null, so getCount returns 0.
     */
    public SelfCodeAdapter() {
    }

    /**
     * items becomes null rather than empty; the next loadItems creates a new list.
     */
    public void clear() {
        if (this.items != null) {
            this.items = null;
        }
    }

    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        loadItems(cursor);
        notifyDataSetChanged();
    }

    @Override
    public void onChanged() {
        // Only a message is posted, so the handler's looper thread does the follow-up work.
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Object row = null;
        if (this.items != null && this.items.size() > position) {
            row = this.items.get(position);
        }
        return row;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfCodeRow row;
        ImageView selfCodeView;
        SelfCodeViewHolder holder;
        // A new row stores its views in a SelfCodeViewHolder tag, so recycled rows skip the
        // lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.view_simple_table_item4, parent, false);
            holder = new SelfCodeViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_log_list_item0);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.search_log_list_item1);
            holder.priceView = (TextView) convertView.findViewById(R.id.search_log_list_item2);
            holder.changeView = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
            holder.iconView = (ImageView) convertView.findViewById(R.id.is_self_code);
            convertView.setTag(holder);
        } else {
            holder = (SelfCodeViewHolder) convertView.getTag();
        }
        if (this.items != null && this.items.size() > position) {
            row = (SelfCodeRow) this.items.get(position);
            holder.titleView.setText(row.label);
            holder.subtitleView.setText(row.value);
            holder.priceView.setText(row.extra);
            selfCodeView = holder.iconView;
            if (selfCodeView != null) {
                // Checked on every bind, so the icon follows the current stock list after each
                // notify.
                boolean isAdded = AppServiceFacade.isInStockList(row.label);
                // Only rows that are not yet in the list get a click listener and their code as
                // the tag. Rows already added have both cleared, since the view may be recycled.
                if (isAdded) {
                    holder.iconView.setImageDrawable(this.addedIcon);
                    holder.iconView.setTag(null);
                    holder.iconView.setOnClickListener(null);
                } else {
                    holder.iconView.setImageDrawable(this.addIcon);
                    holder.iconView.setTag(row.label);
                    // The click listener reads the code from the icon's tag, which is set just
                    // before.
                    holder.iconView.setOnClickListener(new AddSelfCodeClick(this));
                }
            }
        }
        return convertView;
    }

    private Context context;
    Cursor cursor = null;

    private ArrayList items;
    private Drawable addedIcon;
    private Drawable addIcon;
    private Handler handler = new SelfCodeHandler(this);
    LayoutInflater inflater = null;
}
