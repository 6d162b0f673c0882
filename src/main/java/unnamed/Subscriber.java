/*
 * Subclasses must implement both methods; onData takes an Object, so checking its type falls to
 * each subclass.
 */
package unnamed;

/** Receives change events and delivered data from a source. */
public abstract class Subscriber {

    public abstract void onEvent(ChangeEvent changeEvent);

    public abstract void onData(Object obj);
}
