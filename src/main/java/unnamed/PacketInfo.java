/*
 * Mutable holder with plain getters and setters; nothing is validated, so callers must set every
 * field a sender reads. Defaults are droppable true, autoRequest and showWaitDialog false, numbers
 * 0 and references null.
 */
package unnamed;

import java.util.Vector;

/**
 * One request waiting to be sent: frame id, item (page) ids, header page tag and type, text
 * and/or binary data, and the flags that decide how it is queued, recorded and waited for.
 */
public class PacketInfo {
    int frameId;
    int packageId;
    /**
     * Raw Vector of Integer page ids.
     */
    Vector itemIds;
    /**
     * Only stored and returned here; this class applies no ordering.
     */
    int priority;
    byte[] data;
    String text;
    int type;
    int pageTag;
    /**
     * Written by setMethod but read back only through getRecordFlag.
     */
    int method;
    boolean kline;
    boolean refreshRequest;
    /**
     * Defaults to true, so a request counts as droppable unless setDroppable(false) is called.
     */
    boolean droppable = true;
    boolean autoRequest = false;
    boolean showWaitDialog = false;

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItemIds(Vector itemIds) {
        // The Vector is kept by reference, so later changes by the caller show through getItemIds.
        this.itemIds = itemIds;
    }

    public void setKline(boolean kline) {
        this.kline = kline;
    }

    public void setData(byte[] data) {
        // The array is kept by reference, so later changes by the caller show through getData.
        this.data = data;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setRefreshRequest(boolean refreshRequest) {
        this.refreshRequest = refreshRequest;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDroppable(boolean droppable) {
        this.droppable = droppable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }

    public byte[] getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public void setShowWaitDialog(boolean showWaitDialog) {
        this.showWaitDialog = showWaitDialog;
    }

    public void setPageTag(int pageTag) {
        this.pageTag = pageTag;
    }

    public int getType() {
        return type;
    }

    /** Record mode passed to the period/record stores; 0 = do not record. */
    public void setMethod(int method) {
        this.method = method;
    }

    public boolean isKline() {
        return kline;
    }

    public int getPageTag() {
        return pageTag;
    }

    public int getRecordFlag() {
        // Returns the value given to setMethod.
        return method;
    }

    public boolean isRefreshRequest() {
        return refreshRequest;
    }

    public boolean isDroppable() {
        return droppable;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    public Vector getItemIds() {
        return itemIds;
    }

    public boolean isShowWaitDialog() {
        return showWaitDialog;
    }
}
