package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.XinSBYXDCX;

public class LoginRequiredToast implements Runnable {
    final XinSBYXDCX component;

    public LoginRequiredToast(XinSBYXDCX component) {
        this.component = component;
    }

    /**
     * Shows the login_first string through StyledToast.makeText rather than a plain Toast.
     */
    public void run() {
        StyledToast.makeText(this.component.getContext(), this.component.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
    }
}
