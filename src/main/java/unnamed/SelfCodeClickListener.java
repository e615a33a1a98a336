/*
 * Handles taps on the add-to-self-code icon. The view's tag holds the stock code, and a null tag
 * makes the tap do nothing. After the first tap the listener is removed from an ImageView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

class SelfCodeClickListener implements View.OnClickListener {
    final SearchCursorAdapter owner;

    SelfCodeClickListener(SearchCursorAdapter viewadapter) {
        this.owner = viewadapter;
    }

    @Override
    public void onClick(View view) {

        if (view.getTag() != null) {
            owner.warnDuplicate((String) view.getTag());
            if (view instanceof ImageView) // 防多次点击
                view.setOnClickListener(null);
        }
    }
}
