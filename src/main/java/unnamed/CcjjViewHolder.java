/*
 * Caches the eight TextViews of one inflated row, each columnNView bound to R.id.resultN, so a
 * recycled row needs no findViewById.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.weituo.component.KFSJJccjj;

public class CcjjViewHolder
{
    final KFSJJccjj owner;
    TextView column0View;
    TextView column1View;
    TextView column2View;
    TextView column3View;
    TextView column4View;
    TextView column5View;
    TextView column6View;
    TextView column7View;
    
    CcjjViewHolder(final KFSJJccjj ref) {
        this.owner = ref;
    }
}
