/*
 * Text watcher that checks a stock code typed into a XinSBYXDCX input and starts a search once a
 * full code is accepted. beforeTextChanged stores the text as it was before the edit as the search
 * keyword; afterTextChanged reads the input's current text, treating null as empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class StockCodeWatcher2 implements TextWatcher {
    final XinSBYXDCX component;

    public StockCodeWatcher2(XinSBYXDCX component) {
        this.component = component;
    }

    public void afterTextChanged(Editable editable) {
        String code = XinSBYXDCX.getStockCodeInput(this.component).getText() == null ? "" : XinSBYXDCX.getStockCodeInput(this.component).getText().toString();
        if (code != null && code.length() > 0) {
            if (this.component.isDigital(code)) {
                // Digit-only codes under six characters must be heading toward a "43" prefix: "4",
                // "43" and "435" pass, while "5", "44" and "543" call showInputError; any short
                // digit code also sets the searching flag.
                if (code.length() < 6) {
                    XinSBYXDCX.setSearching(this.component, true);
                    if (code.length() == 1 && !code.contains("4")) {
                        XinSBYXDCX.showInputError(this.component);
                    } else if (code.length() == 2 && !code.contains("43")) {
                        XinSBYXDCX.showInputError(this.component);
                    } else if (code.length() > 2 && code.indexOf("43") != 0) {
                        XinSBYXDCX.showInputError(this.component);
                    }
                } else if (!this.component.isXinSBStockCode(code) || !XinSBYXDCX.isSearchingFor(this.component)) {
                    XinSBYXDCX.showInputError(this.component);
                } else {
                    XinSBYXDCX.setSearching(this.component, false);
                    XinSBYXDCX.addSearchHistory(this.component, code);
                    XinSBYXDCX.sendSearchMessage(this.component, code, 1);
                }
            } else if (code.length() >= 6) {
                XinSBYXDCX.showInputError(this.component);
            }
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        XinSBYXDCX.setSearchKeyword(this.component, text.toString());
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
