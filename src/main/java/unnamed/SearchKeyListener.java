/*
 * Dialog key listener that returns true for the search key, so the dialog does not handle it.
 * Every other key returns false and is handled normally.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evtanix.weituo.android.AndroidLogoActivity;

public class SearchKeyListener implements DialogInterface.OnKeyListener {
    final AndroidLogoActivity activity;
    public SearchKeyListener(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH; // consume search action
    }
}
