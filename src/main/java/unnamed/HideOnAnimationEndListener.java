/*
 * Animation listener that hides the given layout once its animation finishes, so the layout leaves
 * the screen when the animation has played.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.XinSBYXDCX;

public class HideOnAnimationEndListener implements Animation.AnimationListener {
  final XinSBYXDCX owner;
  final LinearLayout layout;

  public HideOnAnimationEndListener(XinSBYXDCX owner, LinearLayout layout) { 
	this.owner = owner;
    this.layout = layout;
  }

  public void onAnimationEnd(Animation arg0) {
    // GONE rather than INVISIBLE, so the layout also stops taking space; start and repeat need no
    // action.
    this.layout.setVisibility(View.GONE);	
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
  }
}
