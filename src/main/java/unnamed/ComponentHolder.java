/*
 * Per-row holder for a XinSBYXDCX list whose position, view and input method fields are set by the
 * caller; the public constructor keeps only the component.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class ComponentHolder {
    public StockInputMethod holder;
    public int position;
    public View view;
    final XinSBYXDCX component;

    private ComponentHolder(XinSBYXDCX component) {
        this.component = component;
    }

    public ComponentHolder(XinSBYXDCX component, HideOnAnimationEndListener listener) {
        this(component);
    }
}
