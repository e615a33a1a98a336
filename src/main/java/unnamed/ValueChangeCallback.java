package unnamed;

/**
 * TabClickListener calls this before focusing newIdx, so oldIdx is still the selection at that
 * time.
 */
public interface ValueChangeCallback {

    /**
     * 点击事件触发
     * @param oldIdx  原对象位置
     * @param newIdx  触发的新位置
     */
    void onValueChanged(int oldIdx, int newIdx);
}
