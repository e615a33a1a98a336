/*
 * Table model for the financing mark list: it is marked kind 4445 and takes the mark's column
 * names as headers at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

// 查询请求的表格数据模型
public class MarkQueryRequest extends TableData {
    final RzrqFinancingMark mark;

    
    public MarkQueryRequest(final RzrqFinancingMark mark) {
        this.mark = mark;
        this.setKind(4445);
        this.setHeaders(RzrqFinancingMark.getColumnNames(mark));
    }
}
