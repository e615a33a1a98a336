/*
 * Adapts an EqPageElement into a Dimension; setInfo ignores null, and the getters return 0 or null
 * until an element is set.
 */
package unnamed;

public abstract class BaseComponentModel extends Dimension {
    protected EqPageElement info;
    protected final byte[] emptyBytes = new byte[0];
    protected String modelName = "EQComponentModel";

    public void setInfo(EqPageElement info) {
        if (info != null) {
            // The element's left value becomes the width, while getHeight reads the element's
            // width.
            super.width = info.getLeft();
            this.info = info;
        }
    }

    @Override
    public int getHeight() {
        return info != null ? info.getWidth() : 0;
    }

    @Override
    public int getType() {
        return 1000;
    }

    public String getModelName() {
        return info != null ? info.getLabel() : null;
    }
}
