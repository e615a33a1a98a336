package unnamed;

/**
 * Callbacks for a changed status code and for loading starting or stopping.
 */
public interface StatusListener {
    void onStatusChanged(int status);

    void onLoadingChanged(boolean loading);
}
