/*
 * Dialog that hosts the in-app keyboard. Its window is pinned to the bottom of the screen, laid
 * out in screen coordinates and kept unable to take input focus, so the focused field in the
 * activity keeps focus while keys are tapped. Key events are passed straight to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

class KeyboardDialog extends Dialog {

    /**
     * 初始化界面
     * @param context 上下文
     * @param theme   界面
     */
    public KeyboardDialog(Context context, int theme) {
        super(context, theme);
        applyWindowLayout();
    }

    /**
     * 设置窗口
     */
    private void applyWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // The mask includes FLAG_DIM_BEHIND but the value does not, so this call also clears any
        // dimming that the theme set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 按键按下，交由父类处理
     * @param keyCode 键值
     * @param event 具体事件
     * @return 事件产生
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按键抬起，交由父类处理
     * @param keyCode 键值
     * @param event 具体事件
     * @return 事件返回
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

}
