/*
 * Carries only the key whose data changed; DataPresenter reads it to drop the stale payload.
 */
package unnamed;

/** Tells that the data under a key has changed. */
public class ChangeEvent {
    public final String key;

    public ChangeEvent(String key) {
        this.key = key;
    }
}
