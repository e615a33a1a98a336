/*
 * Turns page descriptors into an Android options menu and routes the user's picks to page actions,
 * service requests or UI messages. onMenuItemSelected finds the tapped entry on the current page,
 * and dispatchMenuAction then runs either handleCommandAction or sendRefreshRequest. syncMenuState
 * fills the menu through populateMenu and passes it to the shared OptionsMenuHelper for per-page
 * changes. Dialogs, toasts and reload requests are posted as Message objects to the handler given
 * at construction, with distinct what codes. Subclasses supply the current page state and request
 * dispatching.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LandscapeActivity;

import java.util.Iterator;

public abstract class AbstractUiManager {
	protected static int defaultType = 6;
	protected Activity activity;
	protected Handler handler;
	protected OptionsMenuHelper menuHelper;

	public AbstractUiManager(Activity act, Handler hdlr) {
		activity = act;
		handler = hdlr;
		menuHelper = new OptionsMenuHelper();
	}

	private void dispatchMenuAction(PageGroup page, FieldDescriptor field) {
		// Whether the entry is sortable picks the path: true runs a command, false sends a refresh
		// request to the page.
		boolean localAction = field.isSortable();

		try {
			Menu localMenu = null;
			if (this.activity instanceof BaseMenuActivity) {
				localMenu = ((BaseMenuActivity) this.activity).getMenu();
			}

			if (localMenu != null) {
				// The open menu is closed before the action runs, whichever path is taken.
				localMenu.close();
			}

			if (localAction) {
				handleCommandAction(page, field);
			} else {
				sendRefreshRequest(page, field);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void populateMenu(PageGroup page, Menu localMenu) {
		// The menu is rebuilt from scratch, so items from the previous page never remain.
		localMenu.clear();

		Iterator menuData = page.getPageIterator();

		if (menuData != null) {
			// Order counter for top-level items. It only advances for FieldDescriptor entries, so
			// submenus get no explicit order.
			int localGroupId = 0;

			while (menuData.hasNext()) {
				KeyValuePair menuEntry = (KeyValuePair) menuData.next();
				// An icon lookup result of 0 means no icon, and the item is shown as text only.
				int iconResId = DrawableMap.getDrawable(
						menuEntry.getValue(), 0);

				if (menuEntry instanceof FieldDescriptor) {
					FieldDescriptor localField = (FieldDescriptor) menuEntry;
					MenuItem localMenuItem = localMenu.add(1,
							localField.getId(), localGroupId++,
							localField.getKey());

					if (iconResId != 0) {
						localMenuItem.setIcon(iconResId);

						// Show-as-action is applied only from API 14 on, and only to items that
						// have an icon. The first flag that is true wins; for example, an entry
						// that is both hidden and frozen gets IF_ROOM.
						if (Build.VERSION.SDK_INT >= 14) {
							int showAsAction = 0;
							if (localField.isEditable()) {
								showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
							} else if (localField.isHidden()) {
								showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
							} else if (localField.isFrozen()) {
								showAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
							} else if (localField.isReadOnly()) {
								showAsAction = MenuItem.SHOW_AS_ACTION_WITH_TEXT;
							} else {
								showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
							}

							localMenuItem.setShowAsAction(showAsAction);
						}
					}
				} else {
					// Any entry that is not a FieldDescriptor is assumed to be a FieldList and
					// becomes a submenu.
					FieldList localFieldList = (FieldList) menuEntry;
					SubMenu localSubMenu = localMenu.addSubMenu(localFieldList
							.getKey());

					if (iconResId != 0) {
						localSubMenu.setIcon(iconResId);
					}

					Iterator subItems = localFieldList
							.iterator();
					// Order within each submenu restarts at 0.
					int radioBtnId = 0;

					while (subItems.hasNext()) {
						FieldDescriptor localField = (FieldDescriptor) subItems
								.next();
						MenuItem localSubItem = localSubMenu.add(1,
								localField.getId(), radioBtnId++,
								localField.getKey());
						int iconId = DrawableMap.getDrawable(
								localField.getValue(), 0);

						if (iconId != 0) {
							localSubItem.setIcon(iconId);
						}
					}
				}
			}
		}
	}

	private void sendRefreshRequest(PageGroup page, FieldDescriptor field) {
		ActionData requestData = new ActionData(field.getId(),
				field.getDataType());
		// The request wraps the field's id and data type in an ActionParam of type 30 and is
		// handed to the page; the menu is then adjusted again.
		page.setPageData(new ActionParam(30, requestData));
		refreshMenu();
	}

	private void handleCommandAction(PageGroup page, FieldDescriptor field) {
		UpdateAction localAction = null;
		String currentUrl = null;
		String currentTitle = null;

		// The field's width selects the command kind; values other than 5 and 6 do nothing.
		switch (field.getWidth()) {
		case 5:
			localAction = new UpdateAction(1, field.getAlign());

			// The stock parameter is attached only when the page has a title; otherwise the
			// request is dispatched without it.
			if (page.getTitle() != null) {
				StockInfo itemData = new StockInfo(page.getUrl(),
						page.getTitle());

				ValueSetter valueSetter = new ValueSetter(1, itemData);
				valueSetter.apply();
				localAction.setParam(valueSetter);
			}

			dispatchRequest(localAction);
			break;

		case 6:
			currentUrl = page.getUrl();
			currentTitle = page.getTitle();

			// For width 6 only ids 6000, 6019 and 6097 act. The first two add or delete the page
			// title's stock and then refresh the menu, so the add and remove items swap.
			if (field.getId() == 6000) {
				AppServiceFacade.requestAddStock(-1, 1254, currentTitle, currentUrl);
				AppServiceFacade.clearListeners();
				refreshMenu();
			} else if (field.getId() == 6019) {
				AppServiceFacade.requestDeleteStock(-1, 1254, currentTitle);
				AppServiceFacade.clearListeners();
				refreshMenu();
			} else if (field.getId() == 6097) {
				String storedValue = AppServiceFacade.getStoredText(currentTitle);
				// If stored text exists for this title and its type is unsupported, a warning
				// toast is shown and nothing is registered. A null stored value passes this check.
				if (storedValue != null
						&& !AppUtils.isSupportedType(storedValue)) {
					showToast(activity
							.getString(R.string.price_warning_notice13), false,
							false);
					return;
				}

				localAction = new UpdateAction(1, 2104);

				StockInfo stockInfo = new StockInfo(currentUrl, currentTitle);
				ValueSetter valueSetter = new ValueSetter(1, stockInfo);
				valueSetter.apply();
				localAction.setParam(valueSetter);
				AppServiceFacade.registerCallback(localAction);
			}

			break;

		default:
			break;
		}
	}

	private void refreshMenu() {

		Menu localMenu = null;
		// The menu is null when the activity is not a BaseMenuActivity.
		if (activity instanceof BaseMenuActivity) {
			localMenu = ((BaseMenuActivity) activity).getMenu();
		}
		PageGroup page = getCurrentPageState();
		menuHelper.buildMenu(page, localMenu);
	}

	public abstract void onShow();

	public abstract void onStateChanged(int state);

	public void onMenuItemSelected(int menuId, MenuItem item) {
		boolean handled = false;

		PageGroup currentPage = getCurrentPageState();
		// Selections that belong to another page's menu are ignored.
		if (currentPage != null && currentPage.getPageId() == menuId) {
			int itemId = item.getItemId();

			ComponentContainerListener customView = currentPage
					.getCustomTitleView();

			if (itemId == android.R.id.home) {
				// The page's custom title view gets the first chance at the item, for Home as well
				// as other items.
				handled = customView != null ? customView
						.onMenuItemSelected(item) : handled;

				if (!handled) {
					hideKeyboard();
					// An unhandled Home press hides the keyboard and registers an ExitAction.
					AppServiceFacade.registerCallback(new ExitAction(1));
				}
			}

			else {
				handled = customView != null ? customView
						.onMenuItemSelected(item) : handled;

				if (!handled) {
					// Ids with no matching descriptor on the page are ignored.
					FieldDescriptor pageData = currentPage.findPage(itemId);

					if (pageData != null) {
						hideKeyboard();
						dispatchMenuAction(currentPage, pageData);
					}
				}
			}
		}
	}

	public abstract void dispatchRequest(UpdateAction action);

	public abstract void handleEvent(StockHolder holder);

	public void showProgressDialog(DialogInterface.OnCancelListener listener, String pageTitle,
			String dialogMessage) {
		// Nothing is sent without a cancel listener. Unlike the tip dialogs, the listener travels
		// in obj and the text travels in the message's data bundle.
		if (listener != null) {
			Message localMessage = new Message();
			localMessage.obj = listener;
			Bundle bundle = new Bundle();
			bundle.putString("progressDialigBody", dialogMessage);
			localMessage.setData(bundle);
			localMessage.what = 13;

			if (handler != null) {
				handler.sendMessage(localMessage);
			}
		}
	}

	public void showCrashDialog(String message) {
		// Shown only when debug logging is on and the message is not empty; it uses the same what
		// code, 10, as showTipDialog.
		if ((Logger.isDebugEnabled()) && (message != null)
				&& (message.length() > 0)) {

			Logger.logError("AbstractUIManager", message);

			Message localMessage = new Message();
			Bundle localBundle = new Bundle();
			localBundle.putString("tipDialogTitle", "系统异常");
			localBundle
					.putString(
							"tipDialogBody",
							(new StringBuilder(
									"亲，发生问题了，这是个很严重的问题，请停下来处理一下! \n["))
									.append(message).append("]").toString());

			localMessage.obj = localBundle;
			localMessage.what = 10;

			if (handler != null) {
				handler.sendMessage(localMessage);
			}
		}
	}

	public void showTipDialog(String dialogTitle, String dialogMessage) {
		// Messages beginning with "@" are dropped silently, and a null title leaves the title key
		// out of the bundle.
		if (dialogMessage != null && !dialogMessage.startsWith("@")) {
			Message localMessage = new Message();
			Bundle localBundle = new Bundle();

			if (dialogTitle != null) {
				localBundle.putString("tipDialogTitle", dialogTitle);
			}

			localBundle.putString("tipDialogBody", dialogMessage);
			localMessage.obj = localBundle;
			localMessage.what = 10;

			if (handler != null) {
				handler.sendMessage(localMessage);
			}
		}
	}

	public void showPushDialog(String pushUrl, int dbId) {
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putString("pushDialogTitle",
				getActivity().getString(R.string.push_dialog_title));
		localBundle.putString("pushDialogBody", pushUrl);
		// The database id rides along so the receiver of what code 25 can refer back to the stored
		// entry.
		localBundle.putInt("push_db_id", dbId);
		localMessage.obj = localBundle;
		localMessage.what = 25;

		if (handler != null) {
			handler.sendMessage(localMessage);
		}
	}

	public void showToast(String message, boolean showLong, boolean showCenter) {
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putString("toastBody", message);
		localBundle.putBoolean("toastLengthShort", showLong);
		localBundle.putBoolean("toastInCenter", showCenter);
		localMessage.obj = localBundle;
		localMessage.what = 2;

		if (handler != null) {
			handler.sendMessage(localMessage);
		}
	}

	/**
	 * Returns the current page id, or 0 when there is no page, so the caller can pass it back as
	 * lastMenuId next time.
	 */
	public int syncMenuState(int lastMenuId) {
		Menu localMenu = null;
		if (activity instanceof BaseMenuActivity) {
			localMenu = ((BaseMenuActivity) activity).getMenu();
		}
		PageGroup page = getCurrentPageState();
		int menuId = 0;
		if (page == null) {
			menuId = 0;
		} else {
			menuId = page.getPageId();
			if (this.activity instanceof Hexin) {
				((Hexin) this.activity).setMenuId(menuId);
			} else if ((this.activity instanceof LandscapeActivity)) {
			}

			if (localMenu != null) {
				// When the helper reports the menu as handled (cleared), no items are added.
				boolean prepared = menuHelper.prepareMenuForPage(menuId,
						localMenu);

				if (!prepared) {
					// Items are rebuilt only when the page changed. For example, lastMenuId 2216
					// with page 2216 skips populateMenu, but buildMenu still runs to refresh the
					// dynamic items.
					if (menuId != lastMenuId) {
						populateMenu(page, localMenu);
					}

					menuHelper.buildMenu(page, localMenu);
				}
			}
		}

		return menuId;
	}

	public OptionsMenuHelper getMenuHelper() {
		return this.menuHelper;
	}

	public void sendDataMessage(UpdateAction dataAction) {
		Message localMessage = new Message();
		localMessage.obj = dataAction;
		localMessage.what = 8;
		if (handler != null) {
			handler.sendMessage(localMessage);
		}
	}

	public void sendCookieUrl(String url) {
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putString("zixunCookieUrl", url);
		// The URL travels in the data bundle, not in obj.
		localMessage.setData(localBundle);
		localMessage.what = 12;

		if (handler != null) {
			handler.sendMessage(localMessage);
		}

	}

	public abstract BasePage getPageView();

	public void onTabChanged(int tabIndex) {

	}

	public abstract PageGroup getCurrentPageState();

	public abstract void onPause();

	public abstract void hidePage();

	public Activity getActivity() {
		return activity;
	}

	public void sendReloadMessage() {
		Message localMessage = new Message();
		localMessage.what = 15;
		if (handler != null) {
			handler.sendMessage(localMessage);
		}
	}

	public void sendUpdateMessage() {
		Message localMessage = new Message();
		localMessage.what = 14;
		if (handler != null) {
			handler.sendMessage(localMessage);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * 鍵盤排開
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Activity act = getActivity();
		if (imm != null && act != null) {
			View v = act.getCurrentFocus();
			if (v != null) {
				// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Nothing happens when no view has
				// focus.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
			}
		}
	}
}
