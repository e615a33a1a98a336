package unnamed;

import com.evtanix.android.weituo.component.WithDrawals;

/**
 * Posted to the UI thread to refresh the withdrawals list; does nothing when the adapter has not
 * been created yet.
 */
public class RefreshAdapterTask implements Runnable
{
    final WithDrawals withDrawals;
    public RefreshAdapterTask(WithDrawals withDrawals)
    {
        this.withDrawals = withDrawals;
    }

    @Override
    public void run()
    {
        if (WithDrawals.getAdapter(withDrawals) != null)
        {
            WithDrawals.getAdapter(withDrawals).notifyDataSetChanged();
        }
    }
}
