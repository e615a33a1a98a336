/*
 * Listener shared by the fund and dividend choice dialogs. mode selects which owner state an item
 * tap updates. In mode 1 the tapped fund becomes the owner's selection, its views are filled, and
 * a request for that fund code is sent. In mode 2 the tapped dividend mode is stored and shown on
 * the dividend button. A tap on an item always dismisses the dialog. The negative button shows a
 * toast and resets the remembered index.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJfhsz;

public class SingleChoiceListener implements DialogInterface.OnClickListener
{
    private int mode;
    private int selectedIndex;
    final KFSJJfhsz owner;
    
    public SingleChoiceListener(final KFSJJfhsz ref, final int index, final int mode) {
        this.owner = ref;
        this.selectedIndex = index;
        this.mode = mode;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Values of zero or more are list positions. Negative values are dialog buttons.
        if (which >= 0) {
            this.selectedIndex = which;
            Label_0369: {
                switch (this.mode) {
                    case 1: {
                        // Mode 1 needs both the fund code array and a non-empty model list.
                        // Otherwise it only dismisses.
                        if (KFSJJfhsz.getFundCodes(this.owner) != null && KFSJJfhsz.getDividendModels(this.owner) != null && KFSJJfhsz.getDividendModels(this.owner).size() != 0) {
                            KFSJJfhsz.setSelectedIndex(this.owner, which);
                            // Codes and models are read at the same index, so the two sequences
                            // must be in the same order.
                            final String fundCode = KFSJJfhsz.getFundCodes(this.owner)[KFSJJfhsz.getSelectedIndex(this.owner)];
                            final FundRecord fund = (FundRecord)KFSJJfhsz.getDividendModels(this.owner).get(KFSJJfhsz.getSelectedIndex(this.owner));
                            // Views and the selection change only when the code at that index
                            // equals FundRecord.priceOf of the model at that index. A mismatch
                            // still dismisses the dialog.
                            if (fundCode != null && fund != null && fundCode.equals(FundRecord.priceOf(fund))) {
                                KFSJJfhsz.getFundNameButton(this.owner).setText((CharSequence)FundRecord.quantityOf(fund));
                                KFSJJfhsz.getFundCodeText(this.owner).setText((CharSequence)fundCode);
                                KFSJJfhsz.getCurrentSettingText(this.owner).setText((CharSequence)fund.getName());
                                KFSJJfhsz.setSelectedFund(this.owner, fund);
                                // For example, picking a fund whose code is 000001 sends
                                // "ctrlcount=1\nctrlid_0=36676\nctrlvalue_0=000001".
                                AppServiceFacade.sendRequestAuto(2604, 2034, KFSJJfhsz.allocateSessionId(this.owner), "ctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + fundCode);
                                break Label_0369;
                            }
                            break Label_0369;
                        }
                        else {
                            break Label_0369;
                        }
                    }
                    case 2: {
                        // Type, dialog index and button text all come from the same position, so
                        // the dividend mode array must cover every index the dialog lists.
                        KFSJJfhsz.setDividendType(this.owner, which);
                        KFSJJfhsz.setDialogIndex(this.owner, which);
                        KFSJJfhsz.getDividendButton(this.owner).setText((CharSequence)KFSJJfhsz.getDividendModes(this.owner)[which]);
                        break;
                    }
                }
            }
            dialog.dismiss();
        }
        else if (which != -1 && which == -2) {
            Toast.makeText(this.owner.getContext(), (CharSequence)"\u4f60\u6ca1\u6709\u9009\u62e9\u4efb\u4f55\u4e1c\u897f", 1).show();
            switch (this.mode) {
                case 1: {
                    // Mode 1 falls back to whatever the owner last stored, and mode 2 falls back
                    // to the fixed index 2.
                    this.selectedIndex = KFSJJfhsz.getSelectedIndex(this.owner);
                    break;
                }
                case 2: {
                    this.selectedIndex = 2;
                    break;
                }
            }
        }
    }
}
