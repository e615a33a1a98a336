/*
 * Look-over button handler for the push dialog. It saves the push setting with false, moves the
 * page manager to tab 0, and opens the push message whose id was captured when the dialog was
 * built.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.Hexin;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final MessageHandler handler;

    final int pushId;

    PositiveClickListener(MessageHandler handler, int pushId) {
        this.handler = handler;
        this.pushId = pushId;
    }

    public void onClick(DialogInterface dialog, int which) {
        Hexin.triggerSavePushSetting(this.handler.activity, false);
        Hexin.pageManager.setCurrentTab(0);
        Hexin.pageManager.setCurrentTab(0);
        PushManager.getInstance().openMessage(this.pushId);
    }

}
