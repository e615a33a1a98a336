/*
 * Animation listener that acts only when the animation ends: it hides the given layout and, if
 * focusAfter was true, focuses the transaction's volume field.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class HideAnimationListener2 implements Animation.AnimationListener {

	final RzrqTransaction transaction;
	final LinearLayout layout;
	final boolean focusAfter;

	public HideAnimationListener2(RzrqTransaction transaction,
			LinearLayout layout, boolean focusAfter) {
		this.transaction = transaction;
		this.layout = layout;
		this.focusAfter = focusAfter;
	}

	public void onAnimationEnd(Animation animation) {
		// 8 is View.GONE, so the hidden layout also stops taking space.
		this.layout.setVisibility(8);
		if (this.focusAfter)
			RzrqTransaction.getVolumeInput(this.transaction).requestFocus();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
