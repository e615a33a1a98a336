/*
 * Runnable that, when run, sets the label of the first page's more button to the fixed text 退出委托.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFirstPage;

public class ExitLabelRunnable implements Runnable
{
  final RzrqFirstPage page;

  public ExitLabelRunnable(RzrqFirstPage paramRzrqFirstPage)
  {
    this.page = paramRzrqFirstPage;
  }

  public void run()
  {
    RzrqFirstPage.getMoreButton(this.page).setText("退出委托");
  }
}
