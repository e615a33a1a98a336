/*
 * Dispatches messages for a transaction screen by msg.what, so updates reach its views through one
 * Handler. Each case casts msg.obj to the type it expects: a GridDataPacket for holdings, a
 * FieldResponse for quotes, an ErrorResponse for confirm and danger dialogs, a PriceValueHolder
 * for results, or a stock code string for the reset cases.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.Transaction;

/**
 * 消息处理
 *  
 */
public class TransactionMessageHandler extends Handler {

	final Transaction transaction;
	
	public TransactionMessageHandler(Transaction cxt) {
		this.transaction = cxt;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Holdings update only for a GridDataPacket, but the search dropdown is always
		// re-evaluated: visible when the stock list adapter has items, gone otherwise.
		case 7:
			if (msg.obj instanceof GridDataPacket) { //我的持仓
				Transaction.updateHoldings(this.transaction, (GridDataPacket) msg.obj);
			}
			LinearLayout linearlayout = (LinearLayout) this.transaction.findViewById(R.id.stock_search);
			if (Transaction.getStockListAdapter(this.transaction) != null && Transaction.getStockListAdapter(this.transaction).getCount() > 0) {
				linearlayout.setVisibility(View.VISIBLE); //下拉框可见
			} else linearlayout.setVisibility(View.GONE); //隐藏下拉框
			break;
		case 1: //股票信息
			FieldResponse response = (FieldResponse) msg.obj;
			Transaction.updateQuote(this.transaction, response);
			break;
		case 5:
			// Shows a 4-second login-required toast.
			StyledToast toast = StyledToast.makeText(this.transaction.getContext(), this.transaction.getContext().getResources().getString(R.string.login_first), 4000, 1);
			toast.show();
			break;
		case 9: //买卖确认框
			ErrorResponse errorResp = (ErrorResponse) msg.obj;
			Transaction.showOrderConfirm(this.transaction, errorResp);
			break;
		case 4: //买卖结果
			PriceValueHolder holder = (PriceValueHolder) msg.obj;
			Transaction.showMessage(this.transaction, holder);
			break;
		case 2: //dangerInfo
			ErrorResponse errorCallback = (ErrorResponse) msg.obj;
			Transaction.showDangerDialog(this.transaction, errorCallback);
			break;
		// Cases 3, 8 and 6 all reset the form and query the quote for the code in msg.obj. Case 3
		// also writes the code into the input. Case 8 hides the search with
		// toggleStockSearch(false) and calls clear(false). Case 6 shows the search and clears
		// focus around the setText.
		case 3:
			this.transaction.clear(true); //重置买卖的信息
			if (Transaction.getStockCodeInput(this.transaction) != null) {
				Transaction.getStockCodeInput(this.transaction).setText((String) msg.obj); //重新设置股票代码
			}
			Transaction.queryStockQuote(this.transaction, (String) msg.obj); //查询当日股票行情
			break;
		case 8:
			Transaction.toggleStockSearch(this.transaction, false);
			this.transaction.clear(false); //重置
			Transaction.queryStockQuote(this.transaction, (String) msg.obj); //查询当日股票行情
			break;
		case 6: //点击搜索框中的某一项后重新搜索
			Transaction.toggleStockSearch(this.transaction, true);
			this.transaction.clear(true); //重置买卖的信息
			this.transaction.clearFocus();
			if (Transaction.getStockCodeInput(this.transaction) != null) {
				Transaction.getStockCodeInput(this.transaction).setText((String) msg.obj); //重新设置股票代码
			}
			this.transaction.clearFocus();
			Transaction.queryStockQuote(this.transaction, (String) msg.obj); //查询当日股票行情	
			break;
		default: //nothing
			break;
		}
	}
	
}
