/*
 * An abstract source of an animated value; subclasses decide how getValue computes it.
 */
package unnamed;

/** Gives a layer the current value A of an animated property keyed by K. */
public abstract class BaseAnimation<K, A> {

    public abstract A getValue();
}
