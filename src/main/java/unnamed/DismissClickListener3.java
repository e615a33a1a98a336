/*
 * DialogInterface click handler that dismisses the clicked dialog and does nothing else; the
 * RzrqYzzzTransform it holds is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class DismissClickListener3 implements DialogInterface.OnClickListener {
    final RzrqYzzzTransform transform;
    public DismissClickListener3(RzrqYzzzTransform transform) {
        this.transform = transform;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
