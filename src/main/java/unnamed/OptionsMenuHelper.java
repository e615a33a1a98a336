/*
 * Adjusts an already filled options menu to the current state of the page and the app. buildMenu
 * adds or removes specific item ids in a fixed order: the online/offline toggle (page 2216 only),
 * add or remove favorite, items disabled by config, and the subscribe item (page 2223 only). Items
 * it adds again are taken from the page's own FieldDescriptor entries, so an id the page does not
 * declare is never added. prepareMenuForPage runs earlier and can empty the whole menu for page
 * 2602.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import java.util.Iterator;

public class OptionsMenuHelper {
	MenuObserver observer = null;

	private IdLookupCache menuIdTable = new IdLookupCache();

	/**
	 * Returns the first top-level FieldDescriptor whose id matches, or null. FieldList entries are
	 * skipped, not searched, and the iterator is consumed up to the match.
	 */
	private FieldDescriptor findActionById(Iterator iterator, int id) {
		FieldDescriptor menuFieldDescriptor = null;

		while (iterator.hasNext()) {
			KeyValuePair actionData = (KeyValuePair) iterator.next();

			if (!(actionData instanceof FieldDescriptor)) {
				continue;
			}

			FieldDescriptor fileldD = (FieldDescriptor) actionData;

			if (fileldD.getId() == id) {
				menuFieldDescriptor = fileldD;
				break;
			}
		}

		return menuFieldDescriptor;
	}

	private void removeHiddenMenus(Menu localMenu) {
		MenuItem myZhuanquMenuItem = localMenu.findItem(6002);

		// A config value of exactly 10000 hides the item; the default 0 keeps it.
		if ((myZhuanquMenuItem != null)
				&& (AppServiceFacade.getConfig().getInt("my_zhuanqu_menu", 0) == 10000)) {
			localMenu.removeItem(6002);
		}

		MenuItem softShareItem = localMenu.findItem(6004);
		if ((softShareItem != null)
				&& (AppServiceFacade.getConfig().getInt("software_share_menu", 0) == 10000)) {
			localMenu.removeItem(6004);
		}
	}

	private boolean containsId(int[] ids, int id) {
		boolean flag = false;

		// A null array counts as no match.
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (id == ids[i]) {
					return flag = true;
				}
			}
		}

		return flag;
	}

	private void updateToggleMenu(PageGroup page, Menu localMenu) {
		int showMenuItemId = 0;
		MenuItem onlineMenu = localMenu.findItem(6089);
		MenuItem offlineMenu = localMenu.findItem(6090);

		// The app's port value picks which of 6089 and 6090 stays; the other is removed. The kept
		// item is added again only if the menu lacks it.
		if (AppServiceFacade.getAppInfo().getPort() == 6089) {
			if (offlineMenu != null) {
				localMenu.removeItem(6090);
			}

			if (onlineMenu == null) {
				showMenuItemId = 6089;
			}
		} else {
			if (onlineMenu != null) {
				localMenu.removeItem(6089);
			}

			if (offlineMenu == null) {
				showMenuItemId = 6090;
			}
		}

		if (showMenuItemId != 0) {
			Iterator actionIter = page.getPageIterator();

			if (actionIter != null) {
				FieldDescriptor menuFd = findActionById(actionIter,
						showMenuItemId);
				if (menuFd != null) {
					// Places the re-added item two before the end; with fewer than two items it
					// goes first.
					int localGroupId = Math.max(localMenu.size() - 2, 0);
					MenuItem localMenuItem = localMenu.add(1, menuFd.getId(),
							localGroupId, menuFd.getKey());
					int iconResId = DrawableMap.getDrawable(menuFd.getValue(),
							0);

					if (iconResId != 0) {
						localMenuItem.setIcon(iconResId);
					}
				}
			}
		}
	}

	private void updateFavoriteMenu(PageGroup localDefaultPage, Menu localMenu) {
		int showMenuItemId = 0;
		String pageTitle = localDefaultPage.getTitle();

		if (pageTitle == null) {
			return;
		}

		MenuItem addFavoriteMenu = localMenu.findItem(6000);
		MenuItem removeFavoriteMenu = localMenu.findItem(6019);
		// Pages whose menu holds neither favorite item are left alone, so favorite items are never
		// introduced on them.
		if ((addFavoriteMenu == null) && (removeFavoriteMenu == null)) {
			return;
		}

		// If the title is in the stock list, the menu shows remove (6019); otherwise it shows add
		// (6000). The item added again goes at the end, using the current menu size as its order.
		if (AppServiceFacade.isInStockList(pageTitle)) {
			if (addFavoriteMenu != null) {
				localMenu.removeItem(6000);
			}

			if (removeFavoriteMenu == null) {
				showMenuItemId = 6019;
			}
		} else {
			if (removeFavoriteMenu != null) {
				localMenu.removeItem(6019);
			}

			if (addFavoriteMenu == null) {
				showMenuItemId = 6000;
			}
		}

		if (showMenuItemId != 0) {
			int menuSize = 0;
			Iterator pageActions = localDefaultPage.getPageIterator();

			if (pageActions != null) {
				FieldDescriptor menuItemData = findActionById(pageActions,
						showMenuItemId);

				if (menuItemData != null) {
					menuSize = localMenu.size();
					MenuItem localMenuItem = localMenu.add(1,
							menuItemData.getId(), menuSize,
							menuItemData.getKey());
					int iconResId = DrawableMap.getDrawable(
							menuItemData.getValue(), 0);

					if (iconResId != 0) {
						localMenuItem.setIcon(iconResId);
					}
				}
			}
		}
	}

	private void updateSubscribeMenu(PageGroup localDefaultPage,
			Menu localMenu) {
		if (2223 == localDefaultPage.getPageId()) {
			String pageTitle = localDefaultPage.getTitle();

			if (pageTitle == null) {
				return;
			}

			String storedValue = AppServiceFacade.getStoredText(pageTitle);
			int menuValue = 0;

			try {
				// parseInt throws NumberFormatException for null as well as for non-numeric text,
				// so in both cases the menu stays unchanged.
				menuValue = Integer.parseInt(storedValue);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}

			int[] matchingIds = null;

			if (menuIdTable == null) {
				menuIdTable = new IdLookupCache();
			} else {
				matchingIds = menuIdTable.lookupIds(pageTitle, menuValue);
			}

			// No id list for the title and value means item 6080 is removed if present.
			boolean defaultMenuVisible = matchingIds == null;

			MenuItem actionMenuItem = localMenu.findItem(6080);
			Iterator actionIter = localDefaultPage.getPageIterator();
			// Item 6080 is shown only when the looked-up ids include 7030. It is added in group 0
			// at the end of the menu, and only if it is missing and the page declares it.
			if (!defaultMenuVisible && containsId(matchingIds, 7030)) {
				if ((actionMenuItem == null) && (actionIter != null)) {
					FieldDescriptor menuItemAction = findActionById(actionIter,
							6080);

					if (menuItemAction != null) {
						int menuPos = localMenu.size();
						MenuItem localMenuItem = localMenu.add(0,
								menuItemAction.getId(), menuPos,
								menuItemAction.getKey());

						int iconResId = DrawableMap.getDrawable(
								menuItemAction.getValue(), 0);

						if (iconResId != 0) {
							localMenuItem.setIcon(iconResId);
						}
					}
				}
			} else if (actionMenuItem != null) {
				localMenu.removeItem(6080);
			}
		}
	}

	public void setObserver(MenuObserver poi) {
		// The observer is only stored here; setting the same instance again changes nothing.
		if (observer != poi) {
			observer = poi;
		}
	}

	public void buildMenu(PageGroup page, Menu localMenu) {
		int pageId = page.getPageId();

		if (pageId == 2216) {
			updateToggleMenu(page, localMenu);
		}

		updateFavoriteMenu(page, localMenu);

		removeHiddenMenus(localMenu);

		updateSubscribeMenu(page, localMenu);
	}

	public boolean prepareMenuForPage(int pageId, Menu localMenu) {
		int m = 0;

		if (pageId == 2602) {
			FunctionProperties funcProps;
			funcProps = AppServiceFacade.getConfig();
			// A missing config is treated as 0, so the menu is not cleared.
			m = funcProps != null ? funcProps.getInt(
					"allow_weituo_login_menu", 0) : 0;

			if (m == 10000) {
				// Returning true tells the caller the menu is finished and must not be filled or
				// adjusted.
				localMenu.clear();
				return true;
			}
		}
		return false;
	}

	public void removeObserver(MenuObserver menuObserver) {
		// Only the currently registered observer is cleared; any other instance is ignored.
		if (observer == menuObserver) {
			observer = null;
		}
	}
}
