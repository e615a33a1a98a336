/*
 * Applies UI updates for an RzrqZjhk page on the thread whose Looper this Handler is bound to,
 * choosing the action by msg.what. Some codes toggle layouts or clear fields. Others forward the
 * response object carried in msg.obj to the page. Code 7 also sends a query for a stock code.
 * Codes not listed here are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqZjhk;

public class RzrqZjhkHandler extends Handler {

    final RzrqZjhk zjhkPage;

    public RzrqZjhkHandler(RzrqZjhk component) {
        zjhkPage = component;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Code 1 hides the hk layout, shows the hq and normal layouts and sets the page
                // title.
                RzrqZjhk.getHkLayout(this.zjhkPage).setVisibility(View.GONE);
                RzrqZjhk.getHqLayout(this.zjhkPage).setVisibility(View.VISIBLE);
                RzrqZjhk.getNormalLayout(this.zjhkPage).setVisibility(View.VISIBLE);
                RzrqZjhk.getTitleView(this.zjhkPage).setText("直接还券");
                break;
            }
            case 9: {
                // Codes 9, 2 and 3 cast msg.obj to the type each expects, so a sender must pass
                // exactly that type or the cast throws.
                GridDataPacket tablePacket = (GridDataPacket) msg.obj;
                RzrqZjhk.forwardApplyTableData(this.zjhkPage, tablePacket);
                break;
            }
            case 2: {
                FieldResponse response = (FieldResponse) msg.obj;
                RzrqZjhk.forwardApplyQueryResult(this.zjhkPage, response);
                break;
            }
            case 3: {
                ErrorResponse response = (ErrorResponse) msg.obj;
                RzrqZjhk.forwardHandleTradeResult(this.zjhkPage, response);
                break;
            }
            case 6: {
                RzrqZjhk.forwardClearInputs(this.zjhkPage);
                break;
            }
            case 7: {
                // The name and debt views are blanked only when the skip flag is set; the inputs
                // are hidden and the query below is sent either way.
                if (RzrqZjhk.isSkipNextFill(this.zjhkPage)) {
                    RzrqZjhk.getStockNameView(this.zjhkPage).setText("");
                    RzrqZjhk.getDebtAmountView(this.zjhkPage).setText("");
                }
                RzrqZjhk.forwardHideInputs(this.zjhkPage);
                RzrqZjhk.forwardShowSearchPanel(this.zjhkPage, true);
                String stockCode = (String) msg.obj;
                // Builds a newline-separated key=value request with a single control, id 2102,
                // whose value is the code; for code "123456" the last line is ctrlvalue_0=123456.
                StringBuilder sb = new StringBuilder();
                sb.append("reqtype=262144");
                sb.append("\nctrlcount=1");
                sb.append("\nctrlid_0=2102");
                sb.append("\nctrlvalue_0=");
                sb.append(stockCode);
                String stockCodeReq = sb.toString();
                AppServiceFacade.sendRequestAuto(
                        2604,
                        1968,
                        RzrqZjhk.forwardGetTradeSession(this.zjhkPage),
                        stockCodeReq
                );
                break;
            }
            case 5: {
                RzrqZjhk.forwardShowSearchPanel(this.zjhkPage, true);
                if (RzrqZjhk.getStockCodeInput(this.zjhkPage) != null) {
                    String stockInfo = (String) msg.obj;
                    // Text and focus are cleared and the lock flag set before the new text is
                    // written, so that write happens with the lock already in place.
                    RzrqZjhk.getStockCodeInput(this.zjhkPage).setText(null);
                    RzrqZjhk.getStockCodeInput(this.zjhkPage).clearFocus();
                    RzrqZjhk.setFocusLocked(this.zjhkPage, true);
                    RzrqZjhk.getStockCodeInput(this.zjhkPage).setText(stockInfo);
                }
                if (RzrqZjhk.getSelectedItemName(this.zjhkPage) != null &&
                        !"".equals(RzrqZjhk.getSelectedItemName(this.zjhkPage))) {
                    RzrqZjhk.getDebtAmountView(this.zjhkPage).setText(RzrqZjhk.getSelectedItemName(this.zjhkPage));
                    // Resetting the name to null makes it fill the debt view only once.
                    RzrqZjhk.setSelectedItemName(this.zjhkPage, null);
                }
                break;
            }
            case 8: {
                RzrqZjhk.getStockCodeInput(this.zjhkPage).setText("");
                RzrqZjhk.getQuantityInput(this.zjhkPage).setText("");
                RzrqZjhk.getStockNameView(this.zjhkPage).setText("");
                RzrqZjhk.getDebtAmountView(this.zjhkPage).setText("");
                RzrqZjhk.getAvailableAmountView(this.zjhkPage).setText("");
                break;
            }
            case 4: {
                // Code 4 shows the login_first string through StyledToast.
                String message = this.zjhkPage.getContext().getResources().getString(R.string.login_first);
                StyledToast.makeText(this.zjhkPage.getContext(), message, 4000, 1).show();
                break;
            }
        }
    }
}
