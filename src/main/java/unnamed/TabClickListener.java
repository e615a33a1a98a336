package unnamed;

import android.view.View;

import com.evtanix.android.view.TabWidget;

/**
 * 切换事件
 */
public class TabClickListener implements View.OnClickListener {
    /**
     * 预期触发位置
     */
    private final int tabIndex;

    /**
     * 当前的TabWidget
     */
    final TabWidget tabWidget;

    /**
     * 内部构造
     * @param tw 当前的 TabWidget
     * @param tab 切换到的卡片索引
     */
    private TabClickListener(TabWidget tw, int tab) {
        tabWidget = tw;
        tabIndex = tab;
    }

    /**
     * 构造
     * @param tw 当前TabWidget
     * @param tab 选项卡索引
     * @param ignored 未使用
     */
    public TabClickListener(TabWidget tw, int tab, TabListener ignored) {
        // The listener argument is dropped. Only the widget and the index are kept.
        this(tw, tab);
    }

    @Override
    public void onClick(View selectedView) {
        // The callback sees the old selection, because requestTabFocus only moves it to tabIndex
        // afterwards.
        if (TabWidget.getTabClickListener(tabWidget) != null)
            TabWidget.getTabClickListener(tabWidget).onValueChanged(TabWidget.getSelectedIndex(tabWidget),
                    tabIndex);
        tabWidget.requestTabFocus(tabIndex);
    }
}
