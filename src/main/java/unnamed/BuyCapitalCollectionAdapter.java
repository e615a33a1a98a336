/*
 * List adapter that shows the owner's rows as two-column items, reading the two-dimensional string
 * array through getRows on every call. getCount takes the outer array length, and getView copies
 * row[position][0] and row[position][1] into the result0 and result1 text views of a reused or
 * newly inflated item layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionAdapter extends BaseAdapter {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionAdapter(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	private void setTextSafely(TextView view, String text) {
		if (view != null)
			view.setText(text);
	}

	@Override
	public int getCount() {
		// Null rows count as an empty list, so nothing is drawn until data arrives.
		return DYHBuyCapitalCollection.getRows(owner) == null ? 0
				: DYHBuyCapitalCollection.getRows(owner).length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.getContext());
			convertView = inflater
					.inflate(R.layout.view_dyh_two_item,
							null);
		}

		TextView result0 = (TextView) convertView.findViewById(R.id.result0);
		// Each row must hold at least two strings, or this indexing throws
		// ArrayIndexOutOfBoundsException.
		setTextSafely(result0, DYHBuyCapitalCollection.getRows(owner)[position][0]);

		TextView result1 = (TextView) convertView.findViewById(R.id.result1);
		setTextSafely(result1, DYHBuyCapitalCollection.getRows(owner)[position][1]);

		return convertView;
	}
}
