/*
 * Holder of three strings for one row of a SelfCodeAdapter. The owning adapter is final, while
 * label, value and extra stay public and can be changed.
 */
package unnamed;

/**
 * 数据行
 */
class SelfCodeRow {
    /**
     * 当前所属的适配器
     */
    final SelfCodeAdapter owner;

    /**
     * 被选特征
     */
    public String label;

    /**
     * 编码
     */
    public String value;

    /**
     * 额外数据
     */
    public String extra;

    /**
     * 构造
     */
    public SelfCodeRow(SelfCodeAdapter owner, String label, String value, String extra) {
        this.owner = owner;
        this.label = label;
        this.value = value;
        this.extra = extra;
    }
}
