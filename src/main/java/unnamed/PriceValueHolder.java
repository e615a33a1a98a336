/*
 * Carries an integer value and a message text for a transaction through static accessors. Each
 * setter returns the value it has just stored.
 */
package unnamed;

import com.evtanix.android.weituo.component.Transaction;

public class PriceValueHolder {

	private int value;
	private String text; //需要提示的消息
	
	final Transaction transaction;
	
	public PriceValueHolder(Transaction cxt){
		this.transaction = cxt;
	}

	public static int getValue(PriceValueHolder param) {
		return param.value;
	}

	public static int setValue(PriceValueHolder param, int newVal) {
		param.value = newVal;
		return param.value;
	}

	public static String setText(PriceValueHolder param, String newText) {
		param.text = newText;
		return param.text;
	}

	public static String getText(PriceValueHolder param) {
		return param.text;
	}
	
}
