/*
 * Handles a choice in the auto-logout timeout dialog. It maps the chosen index to minutes, shows
 * the matching hint, stores the minutes through PrefsUtil and records the index in SystemConfig.
 * SystemConfigAdapter reads that same preference back when it draws the row.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.SystemConfig;

public class QuitTimeoutDialogListener implements DialogInterface.OnClickListener {

    final SystemConfig config;
    final View rootView;

    public QuitTimeoutDialogListener(SystemConfig config, View rootView) {
        this.config = config;
        this.rootView = rootView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Index 0 gives 15, 1 gives 30 and 2 gives -1 for staying logged in; any other index also
        // stores -1.
        int timeoutMinutes = -1;
        TextView hintView = (TextView) this.rootView.findViewById(R.id.system_config_hint);
        // If rootView has no hint view, nothing is stored or recorded, but the dialog is still
        // dismissed below.
        if (hintView != null) {
            switch (which) {
                case 0: {
                    hintView.setText("登录交易15分钟后自动退出交易帐号");
                    timeoutMinutes = 15;
                    break;
                }
                case 1: {
                    hintView.setText("登录交易30分钟后自动退出交易帐号");
                    timeoutMinutes = 30;
                    break;
                }
                case 2: {
                    hintView.setText("始终登录");
                    timeoutMinutes = -1;
                    break;
                }
            }
            PrefsUtil.putInt(this.config.getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", timeoutMinutes);
            SystemConfig.setSelectedIndex(this.config, which);
        }
        dialog.dismiss();
    }

}
