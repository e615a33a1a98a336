/*
 * List adapter for a RzrqRqfzhzQuery screen that reads its rows from the query on each call and
 * keeps no copy of its own. Each row is a RowData whose four text and color pairs fill result0 to
 * result3 of the list item layout. Recycled views are reused.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqRqfzhzQuery;

public class RqfzhzListAdapter extends BaseAdapter {

	final RzrqRqfzhzQuery query;

	private RqfzhzListAdapter(RzrqRqfzhzQuery query) {
		this.query = query;
	}

	public RqfzhzListAdapter(RzrqRqfzhzQuery query, RefreshListRunnable unused) {
		this(query);
	}

	/**
	 * Each Number field is passed to setTextColor, so it is used as a color value.
	 */
	private void bindRow(View view, RowData item) {
		TextView rq = (TextView) view.findViewById(R.id.result0);
		rq.setText(item.firstText);
		rq.setTextColor(item.firstNumber);

		TextView rqcc = (TextView) view.findViewById(R.id.result1);
		rqcc.setText(item.secondText);
		rqcc.setTextColor(item.secondNumber);

		TextView bp = (TextView) view.findViewById(R.id.result2);
		bp.setText(item.thirdText);
		bp.setTextColor(item.thirdNumber);

		TextView datas = (TextView) view.findViewById(R.id.result3);
		datas.setText(item.fourthText);
		datas.setTextColor(item.fourthNumber);
	}

	public int getCount() {
		// A null list and an empty list both report zero rows.
		return (RzrqRqfzhzQuery.getItems(this.query) != null) && RzrqRqfzhzQuery.getItems(
				this.query).size() > 0 ? RzrqRqfzhzQuery.getItems(this.query).size() : 0;
	}

	/**
	 * Returns null, without throwing, for a null list or a position past the end.
	 */
	public Object getItem(int position) {
		return (RzrqRqfzhzQuery.getItems(this.query) != null)
				&& RzrqRqfzhzQuery.getItems(this.query).size() > 0
				&& RzrqRqfzhzQuery.getItems(this.query).size() > position ? RzrqRqfzhzQuery.getItems(
				this.query).get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View v = null;
		if ((RzrqRqfzhzQuery.getItems(this.query) != null)
				&& RzrqRqfzhzQuery.getItems(this.query).size() > 0
				&& RzrqRqfzhzQuery.getItems(this.query).size() > position) {
			if (view == null) {
				v = LayoutInflater.from(this.query.getContext()).inflate(
						R.layout.view_weituo_rzrq_rqfzhz_list_item, null);
			} else {
				v = view;
			}
			bindRow(v, (RowData) RzrqRqfzhzQuery.getItems(this.query).get(position));
		}
		// With no rows or a position past the end, null is returned as the row view.
		return v;
	}
}
