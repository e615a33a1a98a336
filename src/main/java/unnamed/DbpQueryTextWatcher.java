/*
 * Drives dbp query requests from the length of the code field. Emptying a previously entered code
 * resets the list and sends a fresh request. Exactly six characters start a query by that code.
 * beforeTextChanged stores the previous text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class DbpQueryTextWatcher implements TextWatcher {
	final RzrqDbpQuery query;

	public DbpQueryTextWatcher(RzrqDbpQuery dbpQuery) {
		query = dbpQuery;
	}

	public void afterTextChanged(Editable s) {
		if (RzrqDbpQuery.getCodeInput(query).getText() != null) {
			String text = RzrqDbpQuery.getCodeInput(query).getText().toString();
			// Any length under six, including zero, marks the query as waiting for a code.
			if (text.length() < 6)
				RzrqDbpQuery.setWaitingForCode(query, true);
			// All three conditions are needed; for example NoDbpDataTask sets codeEntered, so
			// deleting the field after a no-data result reloads the full list.
			if (RzrqDbpQuery.isCodeEntered(query) && text.length() == 0
					&& RzrqDbpQuery.isInputReady(query)) {// 代表输入了代码字段，按删除键，重新初始化
				RzrqDbpQuery.setCodeEntered(query, false);
				RzrqDbpQuery.resetList(query);
				RzrqDbpQuery.setInputReady(query, true);
				AppServiceFacade.sendRequestAuto(2604,
						1991,
						RzrqDbpQuery.getInstanceId(query), "");
			} else if (text.length() == 6 && RzrqDbpQuery.isInputReady(query)) {
				// 输入满6位代码时，按代码发起查询
				RzrqDbpQuery.setWaitingForCode(query, false);
				// For example, typing the sixth digit of 600001 stores "600001" as the stock code
				// and requests by it.
				RzrqDbpQuery.setStockCode(query, text);
				RzrqDbpQuery.requestByCode(query, text, 8);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		RzrqDbpQuery.setLastText(query, s.toString());
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
