/*
 * Callback through which a channel passes received bytes upward and reports changes to its
 * timeout.
 */
package unnamed;

/**
 * 通信通道监听者
 *
 */
public interface ChannelListener {

    void onReceive(byte buffer[], int offset, int length, int type);

    void onTimeoutChanged(int channelId, int timeout);
}
