/*
 * Close-button handler for the push dialog built in MessageHandler; it saves the push setting with
 * true through the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.Hexin;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final MessageHandler handler;

    NegativeClickListener(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        Hexin.triggerSavePushSetting(this.handler.activity, true);
    }
}
