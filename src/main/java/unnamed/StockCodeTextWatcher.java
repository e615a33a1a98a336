/*
 * Watches the code field of a KFSJJjjsg screen and, once the text reaches six characters, hides
 * the inputs and sends one 2633/2024 query for that code. A fill flag on the owner stops repeat
 * sends: it is cleared when the query goes out and set again only when the text drops below six
 * characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockCodeTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    // A complete six-digit code is queried once until the code is edited again.
    @Override
    public void afterTextChanged(Editable editable) {
        if (KFSJJjjsg.getFundCodeEdit(this.owner).getText() != null) {
            String obj = KFSJJjjsg.getFundCodeEdit(this.owner).getText().toString();
            // Any shorter text re-arms the query. For example, editing "654321" down to "65432"
            // lets the next sixth digit send again.
            if (obj.length() < 6) {
                KFSJJjjsg.setFillFromParam(this.owner, true);
            }
            // Text longer than six characters never sends.
            if (obj.length() == 6 && KFSJJjjsg.isFillFromParam(this.owner)) {
                KFSJJjjsg.setFillFromParam(this.owner, false);
                StringBuilder sb = new StringBuilder();
                sb.append("reqtype=262144").append('\n').append("ctrlcount=1");
                sb.append('\n').append("ctrlid_0=36676").append('\n').append("ctrlvalue_0=").append(obj);
                KFSJJjjsg.hideAllInputs(this.owner);
                AppServiceFacade.sendRequestAuto(2633, 2024, KFSJJjjsg.fetchSessionIdOf(this.owner), sb.toString());
            }
        }
    }

    public StockCodeTextWatcher(KFSJJjjsg owner) {
        this.owner = owner;
    }

    final KFSJJjjsg owner;
}
