/*
 * Keyboard subclass that builds every key as a TouchOffsetKey while the layout XML is parsed,
 * remembers the key whose first code is -101 as the action key, and later relabels that key from
 * an EditorInfo. createKeyFromXml runs during the superclass constructor, so actionKey is set once
 * construction ends. It stays null if the layout has no such key, and applyActionIcon then does
 * nothing. The label or icon is chosen first from the action in imeOptions and, when that matches
 * no case, from the editor's numeric actionId.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.VelraVio.weituo.android.R;

/**
 * 自动更新动作按钮文本信息的键盘
 */
public class ActionKeyboard extends Keyboard {

    /**
     * 操作按钮
     */
    private Key actionKey;

    /**
     * 构造函数
     * @param context        屏幕
     * @param xmlLayoutResId Resource id
     */
    public ActionKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * 更新 ActionKey 的信息
     *
     * @param res 资源文件
     * @param ei 编辑器信息
     */
    public void applyActionIcon(Resources res, EditorInfo ei) {
        // No key with code -101 was parsed, so there is nothing to relabel.
        if (actionKey == null) {
            return;
        }
        boolean assigned = true;
        // The mask keeps IME_FLAG_NO_ENTER_ACTION, so an action combined with that flag matches no
        // case. For example, IME_ACTION_GO with the flag set falls through to the actionId switch.
        switch (ei.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                actionKey.iconPreview = null;
                actionKey.icon = null;
                actionKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                actionKey.iconPreview = null;
                actionKey.icon = null;
                actionKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                actionKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
                actionKey.label = null;
                break;
            case EditorInfo.IME_ACTION_SEND:
                actionKey.iconPreview = null;
                actionKey.icon = null;
                actionKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                assigned = false;
                break;
        }
        if (!assigned) {
            // Reached for DONE, NONE, UNSPECIFIED, unlisted actions, or any action carrying the
            // no-enter flag. The numeric actionId picks the OK label or one of two drawables, and
            // any other id shows the OK label.
            switch (ei.actionId) {
                case 7:
                    actionKey.iconPreview = null;
                    actionKey.icon = null;
                    actionKey.label = res.getText(R.string.label_ok_key);
                    break;
                case 8:
                    actionKey.iconPreview = null;
                    actionKey.icon = res.getDrawable(R.drawable.hexin_keyboard_buy);
                    actionKey.label = null;
                    break;
                case 9:
                    actionKey.iconPreview = null;
                    actionKey.icon = res.getDrawable(R.drawable.hexin_keyboard_sell);
                    actionKey.label = null;
                    break;
                default:
                    actionKey.icon = null;
                    actionKey.label = res.getText(R.string.label_ok_key);
                    break;
            }
        }
    }

    /**
     * 创建按键，并记下动作键
     *
     * @param res   参数
     * @param row   行
     * @param x     坐标x
     * @param y     坐标y
     * @param parser 语法解析器
     * @return KEY
     */
    @Override
    protected Key createKeyFromXml(Resources res, Row row, int x, int y,
                                   XmlResourceParser parser) {
        // Every key becomes a TouchOffsetKey, so the hit test used for each key is the one that
        // class overrides.
        Keyboard.Key key = new TouchOffsetKey(res, row, x, y, parser);
        if (key.codes[0] == -101) {
            actionKey = key;
        }
        return key;
    }

}
