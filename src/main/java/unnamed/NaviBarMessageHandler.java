/*
 * Handler that sets a SimpleNaviBar's title text. Message what 1 carries the new text under the
 * "title" key of its data bundle, and any other what is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.SimpleNaviBar;

/**
 * 处理改变标题时的消息
 */
public class NaviBarMessageHandler extends Handler {

    /**
     * 当前操作的导航栏
     */
    final SimpleNaviBar navBar;

    /**
     * 构造函数
     * @param nb 导航栏
     */
    public NaviBarMessageHandler(SimpleNaviBar nb) {
        navBar = nb;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String text = msg.getData().getString("title");
                // A Handler built with no arguments uses the looper of the constructing thread. It
                // must therefore be created on the UI thread for this view update to be allowed.
                TextView title = (TextView) SimpleNaviBar.getLayoutView(
                        navBar).findViewById(R.id.navi_title);
                title.setText(text);
                break;

            default:
                break;
        }
    }

}
