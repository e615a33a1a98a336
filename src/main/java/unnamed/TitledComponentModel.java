/*
 * getCaption and getLevel cast the element to EqMenuElement, so they need a menu element. getLevel
 * returns that element's id. The extra checks in setInfo for type code 4006 and kind 7 do nothing
 * beyond the base setInfo.
 */
package unnamed;

public class TitledComponentModel extends BaseComponentModel {
    @Override
    public void setInfo(EqPageElement info) {
        super.setInfo(info);
        if (info != null) {
            if (4006 == info.getTypeCode()) {
                EqMenuElement menuItem = (EqMenuElement) info;
                if (7 == menuItem.getKindCode()) {
                    // no action for this element type
                }
            }
        }
    }

    @Override
    public int getType() {
        return 1019;
    }

    public String getCaption() {
        return info != null ? ((EqMenuElement) info).getCaption() : null;
    }

    public int getLevel() {
        return info != null ? ((EqMenuElement) info).getId() : 0;
    }
}
