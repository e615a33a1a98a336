/*
 * Runnable that refreshes the WithDrawals adapter and shows the empty-note view (visibility 0 is
 * View.VISIBLE) with the response message minus its last character, e.g. "No records." becomes "No
 * records".
 */
package unnamed;

import com.evtanix.android.weituo.component.v14.WithDrawals;

public class WithDrawalsRowRunnable implements Runnable {
    final ErrorResponse row;
    final WithDrawals owner;

    public WithDrawalsRowRunnable(WithDrawals owner, ErrorResponse row) {
        this.owner = owner;
        this.row = row;
    }

    public void run() {
        WithDrawals.getAdapter(this.owner).notifyDataSetChanged();
        WithDrawals.getEmptyNoteView(this.owner).setVisibility(0);
        WithDrawals.getEmptyNoteView(this.owner).setText(this.row.getMessage().substring(0, this.row.getMessage().length() - 1));
    }
}
