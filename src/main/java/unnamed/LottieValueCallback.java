/*
 * Has a single method, so a lambda can implement it; SimpleValueCallback calls it on every read.
 */
package unnamed;

/** Supplies the value that overrides a layer property. */
public interface LottieValueCallback<T> {

    T getValue();
}
