/*
 * Reads the page's product list again on every call instead of keeping a copy, so a changed list
 * shows after notifyDataSetChanged. Rows use the platform's one-line list layout, whose root view
 * is a TextView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.weituo.component.JhlcContractSign;

import java.util.List;

/**
 * Lists the products of the contract sign page by name.
 */
public class ContractProductAdapter extends BaseAdapter {
	final JhlcContractSign sign;

	public ContractProductAdapter(JhlcContractSign sign) {
		this.sign = sign;
	}

	@Override
	public int getCount() {
		List products = JhlcContractSign.getProducts(sign);
		// A list that is still null counts as empty.
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		List products = JhlcContractSign.getProducts(sign);
		// Positions at or past the end give null instead of throwing, and getView then shows an
		// empty row.
		if (products != null && products.size() > position) {
			return products.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// A recycled row is reused as it is; only its text is replaced below.
			view = LayoutInflater.from(sign.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
		}
		ContractProduct product = (ContractProduct) getItem(position);
		((TextView) view).setText(product != null ? product.productName : "");
		return view;
	}
}
