/*
 * Caches the seven TextViews of one inflated row, each columnNView bound to R.id.resultN, so a
 * recycled row skips findViewById.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.component.KFSJJdrwt;

public class DrwtViewHolder
{
    final KFSJJdrwt owner;
    TextView column0View;
    TextView column1View;
    TextView column2View;
    TextView column3View;
    TextView column4View;
    TextView column5View;
    TextView column6View;
    
    DrwtViewHolder(final KFSJJdrwt ref) {
        this.owner = ref;
    }
}
