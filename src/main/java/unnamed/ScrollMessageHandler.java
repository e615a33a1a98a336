/*
 * Handler that, on message what 2, tells its ViewScroller to ignore touch input. Any other message
 * throws a RuntimeException from handleMessage on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.ViewScroller;

/**
 * 消息处理
 */
public class ScrollMessageHandler extends Handler {

    /**
     * 待处理的 ViewScroller
     */
    final ViewScroller scroller;

    /**
     * 构造
     * @param scroller 待操作的目标
     */
    public ScrollMessageHandler(ViewScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ViewScroller.setIgnoreTouch(scroller, true);
                return;
            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }

}
