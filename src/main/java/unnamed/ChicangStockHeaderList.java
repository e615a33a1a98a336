/*
 * Builds the table header data for a WeiTuoChicangStockList. It sets kind 0 and takes the list's
 * sort column ids as keys and its titles as headers, all during construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class ChicangStockHeaderList extends TableData {

    final WeiTuoChicangStockList list;

    public ChicangStockHeaderList(WeiTuoChicangStockList list) {
        super();
        this.list = list;
        setKind(0);
        setKeys(WeiTuoChicangStockList.getSortColumnIds(list));
        setHeaders(WeiTuoChicangStockList.getTitles(list));
    }
}
