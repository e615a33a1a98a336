package unnamed;

/**
 * A page that watches the options menu; OptionsMenuHelper keeps one at a time (setObserver,
 * removeObserver). WeituoLogin registers itself while it is shown.
 */
public interface MenuObserver {
}
