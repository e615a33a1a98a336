/*
 * Forwards logo callbacks to the activity's static helpers. The no-argument onShow advances
 * startup, while onShow with a step triggers the dialog display and ignores the step value.
 */
package unnamed;

import com.evtanix.weituo.android.AndroidLogoActivity;

public class LogoCallbackAdapter implements LogoCallback {
    final AndroidLogoActivity logoActivity;
    public LogoCallbackAdapter(AndroidLogoActivity logoActivity) {
        this.logoActivity = logoActivity;
    }
    @Override
    public void onShow() {
        AndroidLogoActivity.advanceStartup(logoActivity);
    }
    @Override
    public void onShow(int step) {
        AndroidLogoActivity.triggerDialogDisplay(logoActivity);
    }
}
