package unnamed;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class ComponentConfig extends ComponentTaskBase {
    final XinSBYXDCX component;

    /**
     * Page id 4444. The column ids and titles are read from the component once, at construction.
     */
    public ComponentConfig(XinSBYXDCX component) {
        this.component = component;
        this.pageId = 4444;
        this.columnIds = XinSBYXDCX.getColumnIds(component);
        this.columnTitles = XinSBYXDCX.getColumnTitles(component);
    }
}
