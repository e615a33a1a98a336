/*
 * When run, shows the owner's dialog message as a toast. The message is read at run time, not when
 * the task is built.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJfhsz;

public class FhszToastTask implements Runnable
{
    final KFSJJfhsz owner;
    
    public FhszToastTask(final KFSJJfhsz ref) {
        this.owner = ref;
    }
    
    @Override
    public void run() {
        Toast.makeText(this.owner.getContext(), KFSJJfhsz.getDialogMessage(this.owner), 4000).show();
    }
}
