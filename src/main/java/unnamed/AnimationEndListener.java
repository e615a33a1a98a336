/*
 * Hides the query's list container when an animation ends and, if built with focusOnEnd true, then
 * moves focus to the query's focus target. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class AnimationEndListener implements AnimationListener {
	final RzrqDbpQuery query;
	final boolean focusOnEnd;

	public AnimationEndListener(RzrqDbpQuery dbpQuery, boolean focus) {
		query = dbpQuery;
		focusOnEnd = focus;
	}

	public void onAnimationEnd(Animation animation) {
		RzrqDbpQuery.getListContainer(query).setVisibility(View.GONE);
		if (focusOnEnd) {
			RzrqDbpQuery.getFocusTarget(query).requestFocus();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
