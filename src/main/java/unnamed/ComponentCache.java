/*
 * Lazily created singleton that caches four PageQueue objects, each fetched from
 * AppServiceFacade.getResolvedItem with code 2811 or 2812. resolve picks a queue by the request
 * type (6627 or 6626) and by whether the reference code, or the level of its settings node, equals
 * one of those codes. initAll fetches all four at once, and releaseAll closes and clears them so
 * that later resolve calls fetch new ones. pageA and pageC come from the same code, as do pageB
 * and pageD, but each is held in its own field.
 */
package unnamed;

public class ComponentCache {
	private PageQueue pageA;
	private PageQueue pageB;
	private PageQueue pageC;
	private PageQueue pageD;
	protected EqDataManager settings;
	
	private static ComponentCache instance;
	
	/**
	 * The settings are taken from the frame when the singleton is first created, so the frame must
	 * already exist by then.
	 */
	private ComponentCache() {
		settings = AppHolder.getFrame().getSettings();
	}
	
	/**
	 * Returns the node's getSizeZ, or 0 when settings has no node for the code; 0 never matches
	 * 2811 or 2812, so refCode alone then decides.
	 */
	private int getLevel(int code) {
		EqPageNode node = (EqPageNode)settings.getNode(code);
		return node != null ? node.getSizeZ() : 0;
	}
	
	public static ComponentCache getInstance() {
		if (instance == null) 
			instance = new ComponentCache();
		return instance;
	}
	
	private PageQueue getPageA() {
        if (pageA == null)
            pageA = (PageQueue) AppServiceFacade.getResolvedItem(2811);
        return pageA;
    }
	
	private PageQueue getPageB() {
		if (pageB == null) 
			pageB = (PageQueue) AppServiceFacade.getResolvedItem(2812);
		return pageB;
	}
	
	private PageQueue getPageC() {
		if (pageC == null) 
			pageC = (PageQueue) AppServiceFacade.getResolvedItem(2811);
		return pageC;
	}
	
	private PageQueue getPageD() {
		if (pageD == null) 
			pageD = (PageQueue) AppServiceFacade.getResolvedItem(2812);
		return pageD;
	}
	
	/**
	 * refCode is tested before the node level, and 2811 before 2812. For example, type 6627 with a
	 * refCode whose node level is 2812 gives pageB. Any other type, or a code matching neither
	 * value, returns null.
	 */
	public BasePage resolve(int type, int refCode) {
		PageQueue page = null;
		if (type == 6627) {
			int sub_type = getLevel(refCode);
			if (2811 == refCode || 
					2811 == sub_type) {
				page = getPageA();
			} else if (2812 == refCode || 
					2812 == sub_type) {
				page = getPageB();
			}
		} else if (type == 6626) {
			int sub_type = getLevel(refCode);
			if (2811 == refCode || 
					2811 == sub_type) {
				page = getPageC();
			} else if (2812 == refCode || 
					2812 == sub_type) {
				page = getPageD();
			}
		}
		return page;
	}
	
	public void initAll() {
		pageA = (PageQueue) AppServiceFacade.getResolvedItem(2811);
		pageB = (PageQueue) AppServiceFacade.getResolvedItem(2812);
		pageC = (PageQueue) AppServiceFacade.getResolvedItem(2811);
		pageD = (PageQueue) AppServiceFacade.getResolvedItem(2812);
	}
	
	/**
	 * Each field is nulled after onClose so that the lazy getters fetch a new queue on the next
	 * resolve.
	 */
	public void releaseAll() {
		if (pageA != null) {
			pageA.onClose();
			pageA = null;
		}
		if (pageB != null) {
			pageB.onClose();
			pageB = null;
		}
		if (pageC != null) {
			pageC.onClose();
			pageC = null;
		}
		if (pageD != null) {
			pageD.onClose();
			pageD = null;
		}
	}
}
