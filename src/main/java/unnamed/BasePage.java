/*
 * Abstract base for a page that pairs a configuration node with its root view group and a
 * PageIndex lifecycle marker. Show, hide, close and recycle each write a fixed value into
 * state.index and then pass a matching code to the subclass through setPageStatus. onShow also
 * moves focus onto a hidden placeholder view. The getters read id, type, number, mode and cache
 * flag from the node, and return 0 or false when no node was given.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.Hexin;

public abstract class BasePage {
    protected EqPageNode page;
    protected ViewGroup pageView;
    protected PageIndex state;

    public BasePage(EqPageNode node, ViewGroup view) {
        this.page = node;
        this.pageView = view;
        this.state = new PageIndex();
    }

    /**
     * Moves focus onto a zero-sized placeholder child so that no visible widget keeps it. A null
     * group falls back to the activity's initViews() result, but only when the activity is of the
     * imported type and that result is a ViewGroup; otherwise nothing happens. The placeholder is
     * looked up by id first, so repeated calls add it only once.
     */
    private void requestPageFocus(ViewGroup vg) {
        try {
            if (vg == null) {
                Activity activity = (Activity) AppServiceFacade.getHost().getActivity();
                if (activity instanceof Hexin) {
                    Hexin hx = (Hexin) activity;
                    if (hx.initViews() instanceof ViewGroup) {
                        vg = (ViewGroup) ((Hexin) activity).initViews();
                    }

                }
            }
            if (vg != null) {
                View focus = vg.findViewById(11111);
                if(focus==null){
                    focus = new View(vg.getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0,0);
                    focus.setLayoutParams(params);
                    focus.setId(11111);
                    vg.addView(focus);
                    focus.setFocusable(true);
                    focus.setFocusableInTouchMode(true);
                }
                focus.requestFocus();
                focus.requestFocusFromTouch();
            }
        } catch (NullPointerException e) {
            throw new NullPointerException("UIController pageid=" + this.getPageId() + ",vg=" + vg);
        }

    }

    public abstract void setPageStatus(int statusCode);

    public abstract void setPageData(ActionParam param);

    public void onShow() {
        this.state.index = 3;
        this.setPageStatus(2);
        // Focus is requested only on API level 14 and later, and onShow passes null, so the
        // activity's view group is always the one used.
        if (Build.VERSION.SDK_INT >= 14) {
            this.requestPageFocus(null);
        }
    }

    public void onHide() {
        // The soft keyboard is hidden before the state changes, so input from this page is not
        // left open over the next one.
        AppUtils.hideSoftKeyboard();
        this.state.index = 2;
        this.setPageStatus(1);
    }

    public void onClose() {
        this.state.index = 4;
        this.setPageStatus(3);
    }

    public void onRecycle() {
        this.state.index = 5;
        this.setPageStatus(9);
    }

    public int getPageId() {
        return this.page != null ? this.page.getValue() : 0;
    }

    public int getPageType() {
        int ret = 0;
        if (this.page != null) {
            ret = this.page.getPageType();
            this.page.getPageType();
        }
        return ret;
    }

    public View getPageView() {
        return this.pageView;
    }

    public int getPageNumber() {
        return this.page != null ? this.page.getExtra() : 0;
    }

    public int getPageMode() {
        return this.page != null ? this.page.getMaskedFlags() : 0;
    }

    public boolean isPageCached() {
        return this.page != null ? this.page.isFlag8() : false;
    }
}
