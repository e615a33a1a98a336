/*
 * Runnable that hands new cell text and colour tables to the WithDrawals result adapter and
 * notifies it so the list redraws, doing nothing if the adapter is absent. Both arrays need
 * matching rows, because the adapter indexes them by the same row.
 */
package unnamed;

import com.evtanix.android.weituo.component.WithDrawals;

public class RefreshAdapterTask implements Runnable
{
    final WithDrawals withDrawals;
    final String[][] cells;
    final int[][] colors;
    public RefreshAdapterTask(WithDrawals withDrawals, String[][] cells, int[][] colors)
    {
        this.withDrawals = withDrawals;
        this.cells = cells;
        this.colors = colors;
    }

    @Override
    public void run()
    {
        if (WithDrawals.getAdapter(withDrawals) != null)
        {
            WithDrawals.getAdapter(withDrawals).setCells(cells);
            WithDrawals.getAdapter(withDrawals).setColors(colors);
            WithDrawals.getAdapter(withDrawals).notifyDataSetChanged();
        }
    }
}
