/*
 * Handles dbp query messages on the handler's thread. Code 6 writes the code from msg.obj into the
 * cleared code field, and 8 shows the msg.obj text; both mark input as ready first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class DbpQueryHandler extends Handler {
	final RzrqDbpQuery query;

	private DbpQueryHandler(RzrqDbpQuery dbpQuery) {
		query = dbpQuery;
	}

	public DbpQueryHandler(RzrqDbpQuery dbpQuery, DbpQueryTextWatcher listener) {
		this(dbpQuery);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			RzrqDbpQuery.setInputReady(query, true);
			// Clearing fires DbpQueryTextWatcher with empty text, and with input ready that resets
			// the list if a code had been entered.
			RzrqDbpQuery.getCodeInput(query).setText(null);
			RzrqDbpQuery.getCodeInput(query).clearFocus();
			if (RzrqDbpQuery.getCodeInput(query) != null) {
				RzrqDbpQuery.setWaitingForCode(query, true);
				// Setting the text fires the watcher again, so a six-character code here starts a
				// query by that code.
				RzrqDbpQuery.getCodeInput(query).setText((String) msg.obj);
			}
			break;
		case 8:
			RzrqDbpQuery.setInputReady(query, true);
			RzrqDbpQuery.showMessage(query, (String) msg.obj);
			break;
		}
	}
}
