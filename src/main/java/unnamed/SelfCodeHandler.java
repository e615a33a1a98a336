/*
 * Handler that passes two message types to its SelfCodeAdapter. what 2 reapplies the adapter's own
 * cursor field through changeCursor. what 1 shows msg.obj as a message when it is a String, and
 * null otherwise. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 自选列表的消息处理
 */
class SelfCodeHandler extends Handler {
    /**
     * 外部对象
     */
    final SelfCodeAdapter owner;

    /**
     * 构造函数
     * @param owner 外部对象
     */
    SelfCodeHandler(SelfCodeAdapter owner) {
        this.owner = owner;
    }

    /**
     * 处理消息
     * @param msg 消息对象
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.owner.changeCursor(this.owner.cursor);
                break;
            case 1:
                this.owner.showMessage(
                    msg.obj instanceof String ? (String)msg.obj : null
                );
                break;
        }
    }
}
