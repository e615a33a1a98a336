/*
 * Shows the login-first string as a styled toast in the mark's context, with 4000 and 1 as the
 * last two arguments.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkLoginPromptRunnable implements Runnable {
    final RzrqFinancingMark mark;

    
    public MarkLoginPromptRunnable(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    
    @Override
    public void run() {
        StyledToast.makeText(this.mark.getContext(), this.mark.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
    }
}
