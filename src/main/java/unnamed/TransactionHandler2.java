/*
 * Dispatches messages to a RzrqTransaction by msg.what. Codes 1, 2, 4 and 7 pass a response object
 * of the matching type on to the transaction. Codes 3, 6 and 8 load a stock code from msg.obj, and
 * 5 shows a login toast. Codes 9 and 10 relabel the page for the Dbp buy or sell mode.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqTransaction;

public class TransactionHandler2 extends Handler {

	final RzrqTransaction transaction;

	public TransactionHandler2(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			RzrqTransaction.onMessageResponse(this.transaction, (ErrorResponse) msg.obj);
			break;
		case 1:
			RzrqTransaction.onQueryResponse(this.transaction, (FieldResponse) msg.obj);
			break;
		case 7:
			if ((msg.obj instanceof GridDataPacket)) {
				RzrqTransaction.onTableResponse(this.transaction, (GridDataPacket) msg.obj);
			}

			// Outside business type 4, the stock search bar is shown only while the chicang
			// adapter has rows; 0 is VISIBLE and 8 is GONE.
			if (RzrqTransaction.getBusinessType(this.transaction) != 4) {
				LinearLayout llSearch = (LinearLayout) this.transaction.findViewById(R.id.stock_search);

				if (RzrqTransaction.getChicangAdapter(this.transaction).getCount() > 0) {
					llSearch.setVisibility(0);
				} else
					llSearch.setVisibility(8);
			}
			break;
		case 4:
			RzrqTransaction.onErrorInfo(this.transaction, (TransactionStateHolder) msg.obj);
			break;
		case 5:
			StyledToast.makeText(
					this.transaction.getContext(),
					this.transaction.getContext().getResources().getString(
							R.string.login_first), 4000, 1).show();
			break;
		case 6:
			RzrqTransaction.toggleStockPanel(this.transaction, true, true);
			this.transaction.clear(true);
			this.transaction.clearFocus();

			// With the pending flag set first, a CodeTextWatcher on this input sends a lookup when
			// the new text has six characters.
			if (RzrqTransaction.getStockCodeInput(this.transaction) != null) {
				RzrqTransaction.setOrderPending(this.transaction, true);
				RzrqTransaction.getStockCodeInput(this.transaction).setText((String) msg.obj);
			}

			break;
		case 3:
			this.transaction.clear(true);
			if (RzrqTransaction.getStockCodeInput(this.transaction) != null) {
				// Here the flag is cleared before setText so such a watcher sends no lookup; the
				// quote is queried directly below instead.
				RzrqTransaction.setOrderPending(this.transaction, false);
				RzrqTransaction.getStockCodeInput(this.transaction).setText((String) msg.obj);
			}
			RzrqTransaction.queryStockQuote(this.transaction, (String) msg.obj);
			break;
		case 9:
			// Restores the last stock code with the pending flag set; since case 9 has no break,
			// execution continues into case 10.
			if (RzrqTransaction.getLastStockCode(this.transaction) != null) {
				RzrqTransaction.setOrderPending(this.transaction, true);
				RzrqTransaction.getStockCodeInput(this.transaction).setText(
						RzrqTransaction.getLastStockCode(this.transaction));
			}
		case 10:
			// If neither Dbp flag is set, nothing changes. Buy mode sets business code 1992 and
			// hides the proportion layout; sell mode sets 1994 and relabels the dieting price
			// text.
			if (RzrqTransaction.isDbpBuy(this.transaction)) {
				RzrqTransaction.setBusinessCode(this.transaction, 1992);
				RzrqTransaction.setPendingTextView(this.transaction, (TextView) this.transaction
						.findViewById(R.id.rzmr_page_title));
				RzrqTransaction.getPendingTextView(this.transaction).setText("担保品买入");
				RzrqTransaction.getSellConfirmButton(this.transaction).setText("担保品");
				RzrqTransaction.getBuyButton(this.transaction).setText("担保品买入");
				RzrqTransaction.getProportionLayout(this.transaction).setVisibility(8);
			} else if (RzrqTransaction.isDbpSell(this.transaction)) {
				RzrqTransaction.setBusinessCode(this.transaction, 1994);
				RzrqTransaction.setPendingTextView(this.transaction, (TextView) this.transaction
						.findViewById(R.id.rzmr_page_title));
				RzrqTransaction.getPendingTextView(this.transaction).setText("担保品卖出");
				RzrqTransaction.getSellConfirmButton(this.transaction).setText("担保品");
				RzrqTransaction.getBuyButton(this.transaction).setText("担保品卖出");
				RzrqTransaction.getDietingPriceText(this.transaction).setText("跌停价");
			}
			break;
		// Clears with false and queries the quote without touching the code field; as the last
		// case it needs no break.
		case 8:
			RzrqTransaction.toggleStockPanel(this.transaction, false, true);
			this.transaction.clear(false);
			RzrqTransaction.queryStockQuote(this.transaction, (String) msg.obj);
		}
	}
}
