/*
 * TableData setup for a XinSBYXDCX component: kind 4444, with keys and headers taken from the
 * component's column ids and titles at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class ComponentConfig extends TableData {
    final XinSBYXDCX component;

    public ComponentConfig(XinSBYXDCX component) {
        this.component = component;
        this.kind = 4444;
        this.keys = XinSBYXDCX.getColumnIds(component);
        this.headers = XinSBYXDCX.getColumnTitles(component);
    }
}
