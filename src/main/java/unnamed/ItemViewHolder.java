/*
 * Caches the views of one search result row so getView can refill a recycled row without looking
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final SearchCursorAdapter owner;
    TextView codeView;
    TextView nameView;
    TextView tipView;
    TextView pinyinView;
    ImageView selfCodeIcon;

    ItemViewHolder(SearchCursorAdapter searchcursoradapter) {
        this.owner = searchcursoradapter;
    }
}
