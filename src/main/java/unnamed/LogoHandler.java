/*
 * Handles messages for the logo activity. Message 21 starts the imported activity class and
 * finishes this one. Message 24, or 21 when the activity is already finishing, initialises the
 * component cache and launches the communication service.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.Hexin;
import com.evtanix.weituo.android.AndroidLogoActivity;

public class LogoHandler extends Handler {
    final AndroidLogoActivity activity;
    public LogoHandler(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21: {
                if (!activity.isFinishing()) {
                    Intent intent = new Intent(activity, Hexin.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // The break sits inside the if, so a finishing activity falls through to case
                    // 24.
                    break;
                }
            }
            // 界面正在结束时继续执行下面的组件初始化
            case 24: {
                ComponentCache.getInstance().initAll();
                AndroidLogoActivity.launchCommService(activity);
            }	break;
        }
    }
}
