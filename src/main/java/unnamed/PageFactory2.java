/*
 * Builds BasePage objects from EqPageNode configs held in dataSource. createPage looks up the node
 * and may follow a linked node id. It then inflates the layout mapped from the node's sizeY
 * through LayoutIdMap and chooses the page class from the page type. A queue page gets child pages
 * built from its slot items through createPage2, which only ever makes navigation or group pages.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PageFactory2 extends PageFactory {
    /**
     * The array length equals the item count, so items that are not slots leave null entries; a
     * node with no items yields null rather than an empty array.
     */
    private BasePage[] createChildPages(EqPageNode node) {
        int size = node.getItemCount();
        BasePage[] subPages = null;
        if (size > 0) {
            subPages = new BasePage[size];
            for (int i = 0; i < size; i++) {
                EqPageElement elem = node.getItem(i);
                if (elem instanceof EqPageSlot) {
                    EqPageSlot slot = (EqPageSlot) elem;
                    subPages[i] = this.createPage2(slot.getRow());
                }
            }
        }
        return subPages;
    }

    /**
     * Unlike createPage, this builds a page even when no layout maps to the node, passing a null
     * view group, and it does not follow linked nodes.
     */
    private BasePage createPage2(int pageId) {
        BasePage page = null;

        EqPageNode node = this.findPageConfig(pageId);
        if (node != null) {
            ViewGroup vg = null;
            int viewId = this.resolveViewId(node.getSizeY());
            if (viewId != 0) {
                vg = (ViewGroup) this.inflateView(viewId);
            }

            switch (node.getPageType()) {
                case 12:
                    page = new ButtonNaviPage(node, vg);
                    break;
                default:
                    page = new PageGroup(node, vg);
            }
        }
        return page;
    }

    /**
     * Entries that are not EqPageNode are treated as absent.
     */
    private EqPageNode findPageConfig(int pageId) {
        ComponentData entry = this.dataSource.getNode(pageId);
        return entry instanceof EqPageNode ? (EqPageNode) entry : null;
    }

    private int resolveViewId(int viewId) {
        return LayoutIdMap.getLayoutId(viewId);
    }

    @Override
    public BasePage createPage(int pageId) {
        BasePage page = null;

        EqPageNode node = this.findPageConfig(pageId);
        int linkedId = 0;
        int baseIndex = 0;
        if (node != null) {
            linkedId = node.getSizeZ();
            // A nonzero sizeZ redirects to another node, and this node's value becomes the child
            // base index. For example, a node with sizeZ 200 and value 3 builds from config 200
            // and adds its children from index 3; if 200 is not found the result is null.
            if (linkedId != 0) {
                baseIndex = node.getValue();
                node = this.findPageConfig(linkedId);
            }
        }

        if (node != null) {
            int viewId = this.resolveViewId(node.getSizeY());
            // When no layout id is mapped, no page is created and null is returned.
            if (viewId != 0) {
                ViewGroup vg = (ViewGroup) this.inflateView(viewId);
                switch (node.getPageType()) {
                    case 9:
                        page = new PageQueue(node, vg);
                        BasePage[] subPages = this.createChildPages(node);
                        ((PageQueue) page).addPages(subPages, baseIndex);
                        break;
                    case 10:
                        page = new DialogComponent(node, vg);
                        break;
                    case 12:
                        page = new ButtonNaviPage(node, vg);
                        break;
                    default:
                        page = new PageGroup(node, vg);
                }
            }
        }

        return page;
    }

    /**
     * Inflates with a null parent, so the root's layout params are not applied. Callers cast the
     * result to ViewGroup, so the layout's root must be one, and null comes back when there is no
     * host.
     */
    public View inflateView(int viewId) {
        View view = null;
        AbstractUiManager activity = AppServiceFacade.getHost();
        if (activity != null) {
            LayoutInflater inflater = ((Activity) activity.getActivity()).getLayoutInflater();
            view = inflater.inflate(viewId, null);
        }
        return view;
    }

}
