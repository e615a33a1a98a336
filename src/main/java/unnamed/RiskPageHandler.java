package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJRiskTest;

public class RiskPageHandler extends Handler
{
    final KFSJJRiskTest owner;
    
    public RiskPageHandler(final KFSJJRiskTest p) {
        this.owner = p;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                // Must match the path built in RiskHtmlWriter, or the WebView loads a different
                // file.
                final String page = KFSJJRiskTest.getCachePath(this.owner) + KFSJJRiskTest.getPageName(this.owner);
                KFSJJRiskTest.getWebView(this.owner).loadUrl("file://" + page);
                break;
            }
            case 2: {
                final Context context = this.owner.getContext();
                StyledToast.makeText(this.owner.getContext(), context.getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            }
        }
    }
}
