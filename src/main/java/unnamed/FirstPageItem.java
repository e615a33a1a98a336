/*
 * Value holder for one first-page row: the text it shows and a kind, where 0 marks a section
 * title.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJFirstPage;

public class FirstPageItem
{
	public String title;
	public int kind;
	final KFSJJFirstPage page;

	public FirstPageItem(KFSJJFirstPage paramKFSJJFirstPage, String paramString, int paramInt)
	{
		page = paramKFSJJFirstPage;
		title = paramString;
		kind = paramInt;
	}
}
