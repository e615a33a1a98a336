/*
 * Routes each Action to the current page controller or host activity by the code its getType
 * returns. dispatch first closes the host's options menu, then switches on that code. Some codes
 * call lifecycle or update methods on the frame from AppHolder.getFrame(). Code 7510 rewrites a
 * ModeAction's value through resolveParam before handing it on, and 7502 starts an activity built
 * by ActivityAction. The cast in each case relies on that code belonging to the matching subclass.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.Hexin;

/**
 * 行为分发者，activity上的触发源都经过这里统一处理
 */
public class ActionDispatcher {
	/**
	 * Maps the action's value through the frame's group table when its parameter carries a stock
	 * (parameter types 1 and 21); the StockInfo is also updated in place with the code looked up
	 * by its market. Any other parameter type, a mode other than 1, or a null table leaves the
	 * value unchanged.
	 */
	private static int resolveParam(ModeAction command) {
		BasePageController bs = AppHolder.getFrame();
		int valueId = command.getValue();
		int mode = command.getMode();

		if (mode == 1) {
			ActionParam param = command.getParam();
			int type = param.getType();

			if (type == 1 || type == 21) {
				StockInfo stock = (StockInfo) param.getValue();
				// take the market
				String stockId = AppServiceFacade.getStoredText(stock.market);
				stock.resolvedCode = stockId;

				FrameGroupTable table = bs.getFrameGroups();
				if (table != null) {
					valueId = table.getValueFor(valueId, stockId);
				}
			}
		}
		return valueId;
	}

	/**
	 * 关闭宿主的选项菜单
	 */
	public static void closeOptionsMenu2(Action action) {
		// Does nothing without a host; the menu is closed only when the host activity is of the
		// type checked below and has a menu.
		if(AppServiceFacade.getHost() == null){
			return;
		}
		Activity th = AppServiceFacade.getHost().getActivity();
		if(th instanceof Hexin){
			if(((Hexin)th).getMenu() != null){
				((Hexin)th).closeOptionsMenu();
			}
		}
	}
	public static void dispatch(Action action) {
		// Runs before the switch, so every action closes the menu, including codes that match no
		// case.
		closeOptionsMenu2(action);
		int type = action.getType();
		BasePageController bs = AppHolder.getFrame();
		switch (type) {
		case 7504:
			bs.onResume();
			break;
		case 7509:
			bs.onDestroy();
			break;
		// ModeAction overrides getType to 7510, so it lands here and never reaches the 7501 branch
		// of its UpdateAction parent.
		case 7510:
			ModeAction ca = (ModeAction) action;
			byte mode = ca.getMode();
			int height = ca.getValue();
			// Only mode 1 is resolved; for example mode 0 with value 42 passes 42 to onCommand
			// unchanged.
			int newValue = (mode == 1) ? resolveParam(ca) : height;
			ca.setValue(newValue);
			bs.onCommand(ca);
			break;
		case 7501:
			UpdateAction ua = (UpdateAction) action;
			// A hidden update goes to the frame's dispatch, a visible one (the default) to
			// onCommand.
			if (!ua.isVisible()) {
				bs.dispatch(ua);
			} else {
				bs.onCommand(ua);
			}
			break;
		// Launches only when a host activity exists and createIntent finds a mapped activity;
		// otherwise nothing happens.
		case 7502:
			Activity host = null;
			if(AppServiceFacade.getHost() != null){
				host = AppServiceFacade.getHost().getActivity();
			}
			ActivityAction lta = (ActivityAction) action;
			if(host != null){
				Intent intent = lta.createIntent();
				if(intent != null){
					host.startActivity(intent);
					// overridePendingTransition exists from API level 5; the new screen slides up
					// and the old one gets no exit animation.
					if(Build.VERSION.SDK_INT >= 5){
						new ActivityTransition().overrideTransition(host,R.anim.slide_in_up, 0);
					}
				}
			}
			break;
		case 7522:
			UpgradeManager holder = bs.getResourceHolder();
			holder.applyUpdate();
			break;
		// release runs before onDestroy.
		case 7527:
			bs.release();
			bs.onDestroy();
			break;
		case 7526:
			UpgradeManager holder1 = bs.getResourceHolder();
			holder1.cancelUpdate();
			break;
		// Stops and pauses all downloads before cancelling the pending update.
		case 7529:
			DownloadTaskManager mgr = DownloadTaskManager.getInstance();
			mgr.stopAll();
			mgr.pauseAll();
			UpgradeManager holder2 = bs.getResourceHolder();
			holder2.cancelUpdate();
			break;
		default:
			break;
		}
	}
}
