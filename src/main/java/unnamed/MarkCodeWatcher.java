/*
 * Watches the query input of a financing mark and turns edits into queries. Before each change the
 * old text is saved as the mark's current code. Text shorter than six arms a loading flag.
 * Emptying the field after a query sends a default list request, while reaching six characters
 * saves the code to history and passes it to the mark's handler once.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkCodeWatcher implements TextWatcher {
    final RzrqFinancingMark mark;

    public MarkCodeWatcher(RzrqFinancingMark mark) {
        this.mark = mark;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (RzrqFinancingMark.getQueryInput(this.mark).getText() != null) {
            String text = RzrqFinancingMark.getQueryInput(this.mark).getText().toString();
            if (text.length() < 6) {
                RzrqFinancingMark.setLoading(this.mark, true);
            }

            // Length 0 has just armed the flag, so clearing the field after a query always takes
            // this branch.
            if (RzrqFinancingMark.getHasQuery(this.mark) && text.length() == 0 && RzrqFinancingMark.isLoading(this.mark)) {
                RzrqFinancingMark.setHasQuery(this.mark, false);
                RzrqFinancingMark.hideAllKeyboardsOf(this.mark);
                RzrqFinancingMark.showSearchPanelOf(this.mark, true);
                // The code control is left empty; the other two controls are set to 0 and 20.
                StringBuffer request = new StringBuffer("reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=");
                request.append("\nctrlid_1=36694\nctrlvalue_1=").append(0).append("\nctrlid_2=36695\nctrlvalue_2=").append(20);
                AppServiceFacade.sendRequestAuto(2604, RzrqFinancingMark.getRequestType(this.mark), this.mark.getInstanceId(), request.toString());
            } else if (text.length() == 6 && RzrqFinancingMark.isLoading(this.mark)) {
                RzrqFinancingMark.setLoading(this.mark, false);
                RzrqFinancingMark.saveSearchHistoryOf(this.mark, text);
                RzrqFinancingMark.sendHandlerMessageOf(this.mark, text, 2);
            }

            // Keeps the cursor at the end of the text after every edit.
            RzrqFinancingMark.getQueryInput(this.mark).setSelection(editable.length());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        RzrqFinancingMark.setCurrentCode(this.mark, s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
