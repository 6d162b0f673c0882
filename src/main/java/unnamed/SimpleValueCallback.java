/*
 * Adapts a LottieValueCallback to BaseAnimation with the same input and output type. getValue asks
 * the callback again on each call and keeps no result.
 */
package unnamed;

/** An animation whose value is whatever its callback gives, the same at every frame. */
public class SimpleValueCallback<T> extends BaseAnimation<T, T> {
    public final LottieValueCallback<T> callback;

    public SimpleValueCallback(LottieValueCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public T getValue() {
        return this.callback.getValue();
    }
}
