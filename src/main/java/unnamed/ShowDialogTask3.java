/*
 * Runnable that opens a single-choice company dialog on the fund list. It first rebuilds two
 * arrays on the screen from the company list, names for display and codes, then shows the dialog
 * with the current index checked; the screen's header adapter handles both item taps and the
 * cancel button.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class ShowDialogTask3 implements Runnable
{
	final KFSJJKeRenGouJJ list;
	public ShowDialogTask3(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		list = paramKFSJJKeRenGouJJ;
	}

	@Override
	public void run()
	{
		KFSJJKeRenGouJJ.setSortFields(list, new String[KFSJJKeRenGouJJ.getCompanyList(list).size()]) ;
		KFSJJKeRenGouJJ.setRowKeys(list, new String[KFSJJKeRenGouJJ.getCompanyList(list).size()]) ;
		// Index i in both arrays comes from the same TextPair, so a tapped position maps straight
		// to its code.
		for (int i = 0; i < KFSJJKeRenGouJJ.getSortFields(list).length; i++)
		{
			KFSJJKeRenGouJJ.getSortFields(list)[i] = ((TextPair) KFSJJKeRenGouJJ.getCompanyList(list).get(i)).name;
			KFSJJKeRenGouJJ.getRowKeys(list)[i] = ((TextPair) KFSJJKeRenGouJJ.getCompanyList(list).get(i)).code;
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(list.getContext());
		localBuilder.setTitle("请选择公司");
		localBuilder.setSingleChoiceItems(KFSJJKeRenGouJJ.getSortFields(list), KFSJJKeRenGouJJ.getSelectedIndex(list), KFSJJKeRenGouJJ.getHeaderAdapter(list));
		localBuilder.setNegativeButton("取消", KFSJJKeRenGouJJ.getHeaderAdapter(list));
		localBuilder.show();
	}
}
