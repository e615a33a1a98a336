/*
 * Runs in a fixed order: installs the table as adapter and screen model, enables the spinner,
 * rebuilds and attaches the header, refreshes the list, fills the balance row when product info
 * exists, then either restores a pending spinner selection or, for an empty table, disables the
 * spinner with placeholder items.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

/**
 * Runnable that applies a new subscription table to the list, its header, the balance row and the
 * product spinner.
 */
public class SubscriptionHeaderUpdater implements Runnable
{
	final JhlcProductSubscription subscription;
	final String[] names;
	final SubscriptionTable request;
	public SubscriptionHeaderUpdater(JhlcProductSubscription paramJhlcProductSubscription, String[] paramArrayOfString, SubscriptionTable paramSubNameTable)
	{
		subscription = paramJhlcProductSubscription;
		names = paramArrayOfString;
		request = paramSubNameTable;
	}

	@Override
	public void run()
	{
		subscription.simpleListAdapter.setModel(request);
		subscription.model = request;
		JhlcProductSubscription.setSpinnerEnabled(subscription, true);
		subscription.header.initListItemCellWidth(names, request.cells);
		subscription.header.setModel(request);
		subscription.header.setValues(names, JhlcProductSubscription.getDataIndexes(subscription));
		subscription.listview.setListHeader(subscription.header);
		if (subscription.simpleListAdapter != null)
			subscription.simpleListAdapter.notifyDataSetChanged();
		if (JhlcProductSubscription.getProductInfo(subscription) != null)
		{
			// Index 1 of the key and value id arrays picks the row that shows the balance.
			TextView keyView = (TextView) subscription.findViewById(JhlcProductSubscription.getKeyViewIds(subscription)[1]);
			TextView valueView = (TextView) subscription.findViewById(JhlcProductSubscription.getValueViewIds(subscription)[1]);
			keyView.setText("可用余额：");
			valueView.setText(JhlcProductSubscription.getProductInfo(subscription));
		}
		// A pending selection is used only if it is not -1 and below rowCount; e.g. index 2 with
		// rowCount 5 is shown, then reset to -1 so it is applied once.
		if (request.rowCount > 0 && request.rowCount > JhlcProductSubscription.getSelectedIndex(subscription) && JhlcProductSubscription.getSelectedIndex(subscription) != -1)
		{
			JhlcProductSubscription.setSpinnerItems(subscription, JhlcProductSubscription.getDisplayItems(subscription));
			JhlcProductSubscription.setHasSelection(subscription, true);
			JhlcProductSubscription.getProductSpinner(subscription).setSelection(JhlcProductSubscription.getSelectedIndex(subscription));
			JhlcProductSubscription.setSelectedIndex(subscription, -1);
		}
		// An empty table undoes the earlier enable, so the spinner ends disabled with the
		// empty-product items.
		if (request.rowCount <= 0)
		{
			JhlcProductSubscription.setSpinnerEnabled(subscription, false);
			JhlcProductSubscription.setSpinnerItems(subscription, JhlcProductSubscription.getEmptyProductItems(subscription));
		}
	}
}
