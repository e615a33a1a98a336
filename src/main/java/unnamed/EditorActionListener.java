/*
 * Click listener that performs the current editor's action on KeyboardImeBase's current input
 * connection. A non-zero actionId takes priority over the action bits in imeOptions. With neither
 * set, or with no editor info or connection, a click does nothing.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

class EditorActionListener implements View.OnClickListener {

    /**
     * 父级输入法
     */
    final KeyboardImeBase controller;

    /**
     * 构造函数
     * @param controller 父级输入法
     */
    EditorActionListener(KeyboardImeBase controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        EditorInfo ei = controller.getCurrentInputEditorInfo();
        InputConnection ic = controller.getCurrentInputConnection();
        if (ei != null && ic != null) {
            if (ei.actionId != 0) {
                ic.performEditorAction(ei.actionId);
            } else if ((ei.imeOptions & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_NONE) {
                ic.performEditorAction(ei.imeOptions & EditorInfo.IME_MASK_ACTION);
            }
        }
    }
}
