/*
 * Menu row for the first page with a label and a type; MenuListAdapter treats type 0 as a title
 * row that cannot be clicked.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFirstPage;

public class MenuItem3
{
  final RzrqFirstPage page;
  public String label;
  public int type;

  public MenuItem3(RzrqFirstPage paramRzrqFirstPage, String paramString, int paramInt)
  {
    this.page = paramRzrqFirstPage;
    this.label = paramString;
    this.type = paramInt;
  }
}
