/*
 * Checks a six-character outgoing fund code against the host's out-fund list. On a match it shows
 * the entry's name and rate and stores the entry. It then posts ClearFormTask to reset the
 * incoming side, closes the input watchers and starts a fresh FundQueryRequest with the host as
 * listener. Without a match it shows a toast saying the code is not held.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FundCodeTextWatcher2 implements TextWatcher {
	final KFSJJjjzh host;

	public FundCodeTextWatcher2(KFSJJjjzh outer) {
		this.host = outer;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (KFSJJjjzh.getOutCodeEdit(this.host).getText() != null) {
			String code = KFSJJjjzh.getOutCodeEdit(this.host).getText().toString();

			// Any other length or an empty list does nothing here, but the cursor move below still
			// runs.
			if ((code.length() == 6) && (KFSJJjjzh.getOutFundList(this.host) != null) && (KFSJJjjzh.getOutFundList(this.host).size() != 0)) {
				boolean valid = false;
				// The first equal code wins, e.g. if two entries hold the same code, the earlier
				// one is used.
				for (int i = 0; i < KFSJJjjzh.getOutFundList(this.host).size(); i++) {
					FundEntry entry = (FundEntry) KFSJJjjzh.getOutFundList(this.host).get(i);
					if (code.equals(entry.code)) {
						KFSJJjjzh.getOutValueText(this.host).setText(entry.name);

						KFSJJjjzh.getAvailableValueText(this.host).setText(entry.rate);

						KFSJJjjzh.setSelectedOutFund(this.host, entry);
						valid = true;
						break;
					}
				}
				if (valid) {
					// The reset is only queued, so it runs on a later pass of the UI thread, after
					// the new request below has started.
					this.host.post(new ClearFormTask(this));

					KFSJJjjzh.closeAllInputWatchers(this.host);

					KFSJJjjzh.setFundQueryRequest(this.host, new FundQueryRequest(this.host));

					KFSJJjjzh.getFundQueryRequest(this.host).setListener(this.host);
					KFSJJjjzh.getFundQueryRequest(this.host).request();
				} else {
					Toast.makeText(this.host.getContext(), "持仓中没有该基金代码", 4000)
							.show();
				}
			}

			KFSJJjjzh.getOutCodeEdit(this.host).setSelection(s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
