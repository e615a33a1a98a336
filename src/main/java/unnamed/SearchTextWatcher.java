/*
 * Text watcher on the fund list's search box that sends fund queries as the user types; only
 * afterTextChanged does work. On each edit it reads the box: under six characters sets the
 * pending-load flag; an emptied box, with the has-search-text flag and pending load both set,
 * requests the unfiltered list; exactly six characters with pending load set queries that code and
 * clears the flag. Both requests go through sendRequestAuto with 2604, 2023 and the screen's
 * instance id.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class SearchTextWatcher implements TextWatcher
{
	final KFSJJKeRenGouJJ view;
	public SearchTextWatcher(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ)
	{
		view = paramKFSJJKeRenGouJJ;
	}

	@Override
	public void afterTextChanged(Editable paramEditable)
	{
		// A null text ends the callback here, before the cursor is moved.
		if (KFSJJKeRenGouJJ.getSearchEditText(view).getText() == null)
		{
			return;
		}
		else
		{
			StringBuffer localStringBuffer;
			String str = KFSJJKeRenGouJJ.getSearchEditText(view).getText().toString();
			// Any length under six sets the flag again, so deleting a character and retyping sends
			// a fresh query; a seventh character sends nothing.
			if (str.length() < 6)
				KFSJJKeRenGouJJ.setPendingLoad(view, true);
			// input cleared: request the unfiltered list again
			if (KFSJJKeRenGouJJ.getHasSearchText(view) && str.length() == 0 && KFSJJKeRenGouJJ.getPendingLoad(view))
			{
				KFSJJKeRenGouJJ.setHasSearchText(view, false);
				KFSJJKeRenGouJJ.closeAllKeyboards(view);
				localStringBuffer = new StringBuffer();
				localStringBuffer.append("reqctrl=2027\n");
				localStringBuffer.append("ctrlcount=4\n");
				localStringBuffer.append("ctrlid_0=36676\n"); //基金代码
				localStringBuffer.append("ctrlvalue_0=" + "");
				localStringBuffer.append("\nctrlid_1=36685\n");
				localStringBuffer.append("ctrlvalue_1=" + "");
				localStringBuffer.append("\nctrlid_2=36694\n");
				localStringBuffer.append("ctrlvalue_2=" + 0);
				localStringBuffer.append("\nctrlid_3=36695\n");
				localStringBuffer.append("ctrlvalue_3=" + 20);
				// The cleared-search body sends empty values for the first two controls and 0 and
				// 20 for the last two.
				AppServiceFacade.sendRequestAuto(2604, 2023, view.getInstanceId(), localStringBuffer.toString());
			} else if (str.length() == 6 && KFSJJKeRenGouJJ.getPendingLoad(view))
			{
				// a full six-character code: query for it
				KFSJJKeRenGouJJ.setPendingLoad(view, false);
				KFSJJKeRenGouJJ.closeAllKeyboards(view);
				localStringBuffer = new StringBuffer();
				localStringBuffer.append("reqctrl=2027\n");
				localStringBuffer.append("ctrlcount=4\n");
				localStringBuffer.append("ctrlid_0=36676\n"); //基金代码
				localStringBuffer.append("ctrlvalue_0=" + str);
				localStringBuffer.append("\nctrlid_1=36685\n");
				localStringBuffer.append("ctrlvalue_1=" + "");
				localStringBuffer.append("\nctrlid_2=36694\n");
				localStringBuffer.append("ctrlvalue_2=" + "");
				localStringBuffer.append("\nctrlid_3=36695\n");
				localStringBuffer.append("ctrlvalue_3=" + "");
				AppServiceFacade.sendRequestAuto(2604, 2023, view.getInstanceId(), localStringBuffer.toString());
			}
			// Keeps the cursor at the end of the text after every edit.
			KFSJJKeRenGouJJ.getSearchEditText(view).setSelection(paramEditable.length());
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3)
	{
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3)
	{
	
	}
}
