/*
 * List adapter for DYHInternalTransferHistory that keeps its own list of InternalTransferRecord
 * rows and renders each one into seven text views of an inflated row layout. setRecords replaces
 * the contents and getCount reports their number. getView fills result0 through result6 from the
 * record at that position, and uses emptyText for any position outside the list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DYHInternalTransferHistory;

import java.util.ArrayList;
import java.util.List;

public class InternalTransferHistoryAdapter extends BaseAdapter {
	final DYHInternalTransferHistory history;
	int selectedRow = -1;
	/**
	 * Placeholder for out-of-range positions and for a first cell that is null or "--".
	 */
	String emptyText = "--";
	/**
	 * Owned list: setRecords copies elements into it rather than keeping the caller's list, so
	 * later changes to that list do not appear until setRecords runs again.
	 */
	private List records = new ArrayList();
	int itemLayout = R.layout.view_dyh_nbhzls_list_item;

	public InternalTransferHistoryAdapter(DYHInternalTransferHistory history) {
		this.history = history;
	}

	/**
	 * Clears first, so passing null empties the list instead of leaving the old rows in place.
	 */
	public void setRecords(List records) {
		this.records.clear();
		if (records != null)
			this.records.addAll(records);
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with a record across setRecords calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a reused view must come from the same layout so that all
			// seven ids are found.
			convertView = View.inflate(history.getContext(), itemLayout, null);
		}

		TextView tvResult0 = (TextView) convertView.findViewById(R.id.result0);

		String text0 = emptyText;
		if (records != null && position >= 0 && position < records.size()) {
			text0 = ((InternalTransferRecord) records.get(position)).getCell0();
			// Only the first column maps null or "--" to emptyText and then strips every space, so
			// " 12 34 " becomes "1234".
			if (text0 == null || text0.equals("--"))
				text0 = emptyText;
		}
		if (text0 != null)
			text0 = text0.replaceAll(" ", "");
		tvResult0.setText(text0);

		TextView tvResult1 = (TextView) convertView.findViewById(R.id.result1);
		text0 = emptyText;
		if (records != null && position >= 0 && position < records.size())
			text0 = ((InternalTransferRecord) records.get(position)).getCell1();
		tvResult1.setText(text0);

		TextView tvResult2 = (TextView) convertView.findViewById(R.id.result2);
		text0 = emptyText;
		if (records != null && position >= 0 && position < records.size())
			text0 = ((InternalTransferRecord) records.get(position)).getCell2();
		tvResult2.setText(text0);

		TextView tvResult3 = (TextView) convertView.findViewById(R.id.result3);
		text0 = emptyText;
		// result3 takes cell4 and result4 takes cell3, so the on-screen order differs from the
		// record's field order.
		if (records != null && position >= 0 && position < records.size())
			text0 = ((InternalTransferRecord) records.get(position)).getCell4();
		tvResult3.setText(text0);

		TextView tvResult4 = (TextView) convertView.findViewById(R.id.result4);
		text0 = emptyText;
		if (records != null && position >= 0 && position < records.size())
			text0 = ((InternalTransferRecord) records.get(position)).getCell3();
		tvResult4.setText(text0);

		TextView tvResult5 = (TextView) convertView.findViewById(R.id.result5);
		text0 = emptyText;
		if (records != null && position >= 0 && position < records.size())
			text0 = ((InternalTransferRecord) records.get(position)).getCell5();
		tvResult5.setText(text0);

		TextView tvResult6 = (TextView) convertView.findViewById(R.id.result6);
		text0 = emptyText;
		if (records != null && position >= 0 && position < records.size())
			text0 = ((InternalTransferRecord) records.get(position)).getCell6();
		tvResult6.setText(text0);

		return convertView;
	}
}
