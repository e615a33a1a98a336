/*
 * Click listener that passes the clicked view's tag, cast to String, to its SelfCodeAdapter's
 * warnDuplicate. When the view is an ImageView, the listener detaches itself, so later taps on
 * that image do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * 自选窗口添加项目点击
 */
class AddSelfCodeClick implements View.OnClickListener {
    /**
     * 所有者
     */
    final SelfCodeAdapter owner;

    /**
     * 构造函数
     * @param owner 所有者
     */
    AddSelfCodeClick(SelfCodeAdapter owner) {
        this.owner = owner;
    }

    /**
     * 点击事件
     * @param view 事件触发组件
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            this.owner.warnDuplicate(String.class.cast(view.getTag()));

            if (view instanceof ImageView)
                view.setOnClickListener(null);
        }
    }
}
