/*
 * DialogInterface click handler that does nothing when clicked; the RzrqYzzzTransform it holds is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class NoopClickListener2 implements DialogInterface.OnClickListener{
    final RzrqYzzzTransform transform;
    public NoopClickListener2(RzrqYzzzTransform transform) {
        this.transform = transform;
    }
    public void onClick(DialogInterface dialog, int which) {}
}
