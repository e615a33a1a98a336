/*
 * Serves as the listener of a hide animation. When the animation ends, the layout is set to GONE
 * so it no longer takes space, and if focus was asked for at construction the Transaction's volume
 * input takes focus. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.Transaction;

public class AnimationEndListener2 implements Animation.AnimationListener {

	final Transaction transaction;
	final LinearLayout layout;
	final boolean focus;
	
	public AnimationEndListener2(Transaction cxt, LinearLayout view, boolean focus_) {
		this.transaction = cxt;
		this.layout = view;
		this.focus = focus_;
	}

	/**
	 * Hides the layout when the animation finishes and optionally moves focus to the volume field.
	 */
	public void onAnimationEnd(Animation animation) {
		layout.setVisibility(View.GONE);
		if (this.focus) {
			Transaction.getVolumeInput(this.transaction).requestFocus();
		}
	}

	public void onAnimationRepeat(Animation animation) {
		// nothing
	}

	public void onAnimationStart(Animation animation) {
		// nothing
	}
	
}
