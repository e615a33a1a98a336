package unnamed;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

/**
 * Sets the transfer amount field to the given text.
 */
public class TextUpdater implements Runnable {
    final RzrqYzzzTransform transform;
    final String text;
    public TextUpdater(RzrqYzzzTransform transform, String text) {
        this.transform = transform;
        this.text = text;
    }
    public void run() {
        RzrqYzzzTransform.getTransferMoney(transform).setText(text);
    }
}
