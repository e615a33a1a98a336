/*
 * Validates a transaction's price field on each edit and keeps the dependent labels current.
 * afterTextChanged rejects a leading dot, a second dot, or more decimals than the reference price
 * allows. A rejected edit is replaced by the text saved in beforeTextChanged, with the cursor
 * moved back and a toast shown. A valid edit updates the amount label and, in buy mode, asks a
 * PriceRequestClient for the latest buyable quantity.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.Transaction;

public class PriceInputWatcher implements TextWatcher{
	
	final Transaction transaction;
	/**
	 * Cursor position before the edit, used to place the cursor after a restore.
	 */
	private int selectionStart;
	/**
	 * Text before the edit; it becomes the field's text again when validation fails.
	 */
	private String previousText;
	/**
	 * Text this watcher wrote back itself. An edit equal to it is skipped, so the restore's own
	 * setText is not validated again.
	 */
	private String lastText;
	
	public PriceInputWatcher(Transaction cxt) {
		transaction = cxt;
		lastText = null;
		previousText = null;
	}

	public void afterTextChanged(Editable edit) {
		String text = edit.toString(); // 完成输入后的值
		int editLength = text.length();
		
		if (text == null || text.equals(lastText)) return;
		
		// ---begin---验证标识
		boolean needRestore = false;
		StringBuffer msgBuffer = new StringBuffer();
		
		if (text != null) {
			int dotCount = 0;
			// Scanning stops at the first problem: a dot at index 0, as in ".5", or a second dot,
			// as in "1.2.3" once i reaches 3.
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '.') {
					if (i == 0) {
						needRestore = true;
						msgBuffer.append(this.transaction.getResources().getString(R.string.weituo_price_notice1));
						break;
					}
					dotCount++;
				}
				if (dotCount > 1) {
					needRestore = true;
					msgBuffer.append(this.transaction.getResources().getString(R.string.weituo_price_notice2));
					break;
				}
			}
		}
		if (!needRestore) { //小数点后的位数是否超出跌停股价的位数
			//参考价格(跌停价格or最高小数点位数)
			String referencePrice = null;
			// In interest-price mode the reference is the interest price, otherwise the down-limit
			// price. A null reference disables the decimal check.
			if (Transaction.isPriceInterest(this.transaction)) {
				if (Transaction.getInterestPrice(this.transaction) == null) {
					referencePrice = null; //参考股价为空
				} else referencePrice = Transaction.getInterestPrice(this.transaction);
			} else {
				if (Transaction.getDownLimitPrice(this.transaction) != null) {
					referencePrice = Transaction.getDownLimitPrice(this.transaction);
				}
			}
			//需要限制的小数点后的位数
			int maxNum = -1;
			int dotIndex = text.indexOf(".");
			// dotIndex > 0 skips texts without a dot. The limit is what
			// Transaction.getDecimalPlaces returns for the reference price, and a limit of 0 or
			// less imposes none.
			if (dotIndex > 0 && referencePrice != null && referencePrice.length() > 0) {
				//跌停股价位数
				maxNum = Transaction.getDecimalPlaces(this.transaction, referencePrice);
				if (maxNum > 0) {
					// For "12.345", length 6 minus dot index 2 minus 1 gives 3 decimals; with
					// maxNum 2 the edit is rejected.
					int num = editLength - dotIndex - 1;
					if (num > maxNum) {
						needRestore = true;
						msgBuffer.append(AppUtils.fillFormatPlaceholder(this.transaction.getResources().getString(R.string.weituo_price_notice3), ""+maxNum));
					}
				}
			}
		}
		// ---end---验证标识
		
		if (needRestore) {//恢复最近一次没有超过位数的文本
			// Storing the restored text in lastText makes the nested afterTextChanged fired by
			// setText return at once.
			this.lastText = this.previousText;
			int previousTextLength = this.lastText.length();
			Transaction.getPriceInput(this.transaction).setText(this.lastText);
			Editable e = Transaction.getPriceInput(this.transaction).getText();
			if (e != null) {
				// Moves the saved cursor left by the number of characters the edit added, clamped
				// to 0..length. Example: cursor 5 in "12.34", typing 5 makes length 6, so 5 - (6 -
				// 5) = 4.
				int setLen = this.selectionStart - (editLength - previousTextLength);
				int length = e.toString().length();
				int tmpInt = Math.max(0, Math.min(setLen, length));
				Selection.setSelection(e, tmpInt);
				Transaction.getPriceInput(this.transaction).invalidate(); //刷新
				//弹出提示消息
				StyledToast toast = StyledToast.makeText(this.transaction.getContext(), msgBuffer.toString(), 4000, 0);
				toast.show();
			}
			return; //有超过位数的， 无需重新查询金额
		}
		
		// Clearing lastText after a valid edit means a later entry of the same text is still
		// processed.
		this.lastText = null;
		String vol = Transaction.getVolumeInput(transaction).getText().toString(); //数量

		// The amount is price times a whole-number volume, e.g. 12.5 and 300 give 3750 formatted
		// by priceFormat. A non-integer volume throws and leaves the label unchanged.
		if (text != null && !"".equals(text) && vol != null && !"".equals(vol)){
			try {
				int intVol = Integer.parseInt(vol);
				double amount = Double.parseDouble(text) * intVol;
				Transaction.getCouldBuyVolumeText(this.transaction).setText("￥"+this.transaction.priceFormat.format(amount));
				if (Transaction.getCouldBuyVolumeText(this.transaction).getVisibility() == View.INVISIBLE) {
					Transaction.getCouldBuyVolumeText(this.transaction).setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else { //没有输入的话需要将"可买"金额设为空
			Transaction.getCouldBuyVolumeText(this.transaction).setVisibility(View.INVISIBLE);
			// The buyable-quantity label is hidden only when the price is empty, not when just the
			// volume is.
			if (text == null || "".equals(text)) Transaction.getCouldBuyText(this.transaction).setVisibility(View.INVISIBLE);
		}
		
		// 请求最新的可买数量
		if (text != null && !"".equals(text) && Transaction.isBuyMode(this.transaction)) {
			// The client is created once and kept on the transaction, so its scheduler can replace
			// a pending request.
			if (Transaction.getCallback(this.transaction) == null) Transaction.setCallback(this.transaction, new PriceRequestClient(this.transaction));
			// 添加请求
			Transaction.getCallback(this.transaction).request();
		}
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// Captures the cursor and text before each change; the restore in afterTextChanged depends
		// on both.
		this.selectionStart = Transaction.getPriceInput(this.transaction).getSelectionStart();
		this.previousText = arg0.toString();
	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

}
