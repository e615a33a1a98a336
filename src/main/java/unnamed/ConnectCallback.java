/*
 * Outcome of a connection attempt: a failure with no detail, or a success with its network type.
 */
package unnamed;

public interface ConnectCallback {
    void onFail();

    void onSuccess(int netType);
}
