package unnamed;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * 取消键的触摸判定区域向下偏移10像素的按键
 */
class TouchOffsetKey extends Keyboard.Key {

    /**
     * 构造函数
     *
     * @param res    参数
     * @param row    行
     * @param x      坐标x
     * @param y      坐标y
     * @param parser 语法解析器
     */
    public TouchOffsetKey(Resources res, Keyboard.Row row, int x, int y,
                          XmlResourceParser parser) {
        super(res, row, x, y, parser);
    }

    /**
     * 判断是否在键盘上
     *
     * @param x 键盘区域x坐标
     * @param y 键盘区域y坐标
     * @return 是否的判断
     */
    @Override
    public boolean isInside(int x, int y) {
        // Only KEYCODE_CANCEL keys test the point 10 px higher, which moves their hit area down.
        // For a key spanning y 0 to 50, a touch at 55 is tested as 45 and hits, while a touch at 5
        // is tested as -5 and misses.
        if (codes[0] == Keyboard.KEYCODE_CANCEL) {
            y -= 10;
        }
        return super.isInside(x, y);
    }

}
