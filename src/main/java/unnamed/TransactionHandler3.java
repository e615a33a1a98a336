/*
 * Applies messages to a XinSBTransaction on the handler's looper, choosing the action by msg.what.
 * Each case casts msg.obj to the type it expects, so a sender must pair each code with the right
 * payload. Codes 1 and 2 carry quote and trade-result responses, 4 carries a StatusHolder, and 3,
 * 6 and 8 carry a stock code to load. Code 10 carries a code, price and quantity to fill in, and 5
 * shows a login-required toast. Any other code, such as 7 or 9, does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.XinSBTransaction;

public class TransactionHandler3 extends Handler {
  final XinSBTransaction transaction;

  public TransactionHandler3(XinSBTransaction transaction) {
    this.transaction = transaction;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        XinSBTransaction.updateQuote(this.transaction, (FieldResponse) msg.obj);
        break;
      case 2:
        XinSBTransaction.dispatchViewClick(this.transaction, (View) null);
        XinSBTransaction.handleTradeResult(this.transaction, (ErrorResponse) msg.obj);
        break;
      case 3:
        {
          // Case 3 clears with false, writes the code and its looked-up name, then requests a
          // quote for that code.
          this.transaction.clear(false);
          String stockCode = (String) msg.obj;
          if (XinSBTransaction.getStockCodeInput(this.transaction) != null) {
            // Busy is set false before the code is written; case 10 sets it true instead.
            XinSBTransaction.setBusy(this.transaction, false);
            XinSBTransaction.getStockCodeInput(this.transaction).setText(stockCode);
          }
          if (XinSBTransaction.getStockNameView(this.transaction) != null) {
            XinSBTransaction.getStockNameView(this.transaction).setText(XinSBTransaction.lookupStockName(this.transaction, stockCode));
          }
          XinSBTransaction.requestQuote(this.transaction, stockCode);
          break;
        }
      case 4:
        {
          XinSBTransaction.dispatchViewClick(this.transaction, (View) null);
          XinSBTransaction.showSystemMessage(this.transaction, (StatusHolder) msg.obj);
          break;
        }
      case 5:
        // Shows the login_first string with a duration of 4000 and style 1, both passed to
        // StyledToast as given.
        StyledToast.makeText(this.transaction.getContext(), this.transaction.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
        break;
      case 6:
        {
          // Unlike case 3, case 6 shows the stock detail, clears with true and drops focus before
          // it loads the code.
          XinSBTransaction.showStockDetail(this.transaction, true);
          this.transaction.clear(true);
          this.transaction.clearFocus();
          String stockCode = (String) msg.obj;
          if (XinSBTransaction.getStockCodeInput(this.transaction) != null) {
            XinSBTransaction.setBusy(this.transaction, false);
            XinSBTransaction.getStockCodeInput(this.transaction).setText(stockCode);
          }
          if (XinSBTransaction.getStockNameView(this.transaction) != null) {
            XinSBTransaction.getStockNameView(this.transaction).setText(XinSBTransaction.lookupStockName(this.transaction, stockCode));
          }
          XinSBTransaction.requestQuote(this.transaction, stockCode);
          break;
        }
      case 8:
        {
          // Case 8 hides the stock detail and leaves the code input and busy flag alone; it
          // updates only the name view and the quote.
          XinSBTransaction.showStockDetail(this.transaction, false);
          this.transaction.clear(false);
          if (XinSBTransaction.getStockNameView(this.transaction) != null) {
            XinSBTransaction.getStockNameView(this.transaction).setText(XinSBTransaction.lookupStockName(this.transaction, (String) msg.obj));
          }
          XinSBTransaction.requestQuote(this.transaction, (String) msg.obj);
          break;
        }
      case 10:
        // The payload must be a String array of at least three items (code, price, quantity); a
        // shorter array throws ArrayIndexOutOfBoundsException.
        String[] params = (String[]) ((String[]) msg.obj);
        String stockCode = params[0];
        String price = params[1];
        String quantity = params[2];
        // The price and quantity inputs are filled only when the code input exists.
        if (XinSBTransaction.getStockCodeInput(this.transaction) != null) {
          XinSBTransaction.setBusy(this.transaction, true);
          XinSBTransaction.getStockCodeInput(this.transaction).setText(stockCode);
          XinSBTransaction.getYdhInput(this.transaction).setText(price);
          XinSBTransaction.getXwhInput(this.transaction).setText(quantity);
        }
    }
  }
}
