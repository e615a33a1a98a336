/*
 * Callback that receives a channel id together with that channel's new priority value.
 */
package unnamed;

/**
 * 通信通道优先级变化监听者
 *
 */
public interface PriorityListener {
    void onPriorityChanged(int channelId, int priority);
}
