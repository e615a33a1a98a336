package unnamed;

/**
 * 刷新器接口
 * 
 *
 */
public interface Refresher {

    /**
     * 刷新
     */
    public void refresh();
}
