/*
 * Runnable that refreshes the WithDrawals adapter, which must exist, and shows the empty-note view
 * with the error message.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawals;

public class StatusUpdateTask implements Runnable
{
    final WithDrawals withDrawals;
    final ErrorResponse info;
    public StatusUpdateTask(WithDrawals withDrawals, ErrorResponse info)
    {
        this.withDrawals = withDrawals;
        this.info = info;
    }

    @Override
    public void run()
    {
        WithDrawals.getAdapter(withDrawals).notifyDataSetChanged();
        WithDrawals.getEmptyNote(withDrawals).setVisibility(View.VISIBLE);
        // The last character is dropped, so "No data." shows "No data". The message must not be
        // empty.
        WithDrawals.getEmptyNote(withDrawals).setText(info.getMessage().substring(0, info.getMessage().length() - 1));
    }
}
