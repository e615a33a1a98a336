/*
 * List adapter that renders a history query result as rows of eight text cells. On every call it
 * reads two parallel tables from WeituoHistoryQuery: getStringData gives the cell texts and
 * getIntData the matching text colors, both indexed by row, then column. getCount takes the row
 * count from the string table. getView reuses the recycled row when one is passed in and otherwise
 * inflates the result table item layout, then fills all eight cells.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoHistoryQuery;

public class HistoryResultAdapter extends BaseAdapter {
   final WeituoHistoryQuery query;

   public HistoryResultAdapter(WeituoHistoryQuery query) {
      this.query = query;
      return;
   }
   
   /**
    * A missing cell is skipped, so a row layout that lacks one of the result ids still renders the
    * others.
    */
   private void fillCell(TextView cell, String text, int color) {
      if (cell != null) {
         cell.setText(text);
         cell.setTextColor(color);
      }
      return;
   }
   
   @Override
   public int getCount() {
      // The length is read on each call, so the row count follows the query's current data when
      // the list is refreshed.
      return WeituoHistoryQuery.getStringData(this.query).length;
   }
   
   @Override
   public Object getItem(int position) {
      // No row object or stable id is offered: getItem returns null and getItemId returns 0 for
      // every position.
      return null;
   }
   
   @Override
   public long getItemId(int position) {
      return 0;
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = LayoutInflater.from(this.query.getContext()).inflate(R.layout.view_result_table_item, null);
      }
      // Each row needs at least eight entries in both tables, and the color table needs at least
      // as many rows as the text table; otherwise the indexing throws. Example: at position 2,
      // result0 shows strings[2][0] in color ints[2][0].
      this.fillCell((TextView) convertView.findViewById(R.id.result0), WeituoHistoryQuery.getStringData(this.query)[position][0], WeituoHistoryQuery.getIntData(this.query)[position][0]);
      this.fillCell((TextView) convertView.findViewById(R.id.result1), WeituoHistoryQuery.getStringData(this.query)[position][1], WeituoHistoryQuery.getIntData(this.query)[position][1]);
      this.fillCell((TextView) convertView.findViewById(R.id.result2), WeituoHistoryQuery.getStringData(this.query)[position][2], WeituoHistoryQuery.getIntData(this.query)[position][2]);
      this.fillCell((TextView) convertView.findViewById(R.id.result3), WeituoHistoryQuery.getStringData(this.query)[position][3], WeituoHistoryQuery.getIntData(this.query)[position][3]);
      this.fillCell((TextView) convertView.findViewById(R.id.result4), WeituoHistoryQuery.getStringData(this.query)[position][4], WeituoHistoryQuery.getIntData(this.query)[position][4]);
      this.fillCell((TextView) convertView.findViewById(R.id.result5), WeituoHistoryQuery.getStringData(this.query)[position][5], WeituoHistoryQuery.getIntData(this.query)[position][5]);
      this.fillCell((TextView) convertView.findViewById(R.id.result6), WeituoHistoryQuery.getStringData(this.query)[position][6], WeituoHistoryQuery.getIntData(this.query)[position][6]);
      this.fillCell((TextView) convertView.findViewById(R.id.result7), WeituoHistoryQuery.getStringData(this.query)[position][7], WeituoHistoryQuery.getIntData(this.query)[position][7]);
      return convertView;
   }
}
