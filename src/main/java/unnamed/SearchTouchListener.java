/*
 * Hides the soft keyboard whenever a result row is touched. Returning false leaves the event to
 * the row's normal scroll and click handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SearchCursorAdapter owner;

    SearchTouchListener(SearchCursorAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (owner.keyboardHelper != null) {
            owner.keyboardHelper.hideSoftKeyboard();
        }

        return false;
    }
}
