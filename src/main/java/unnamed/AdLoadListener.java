/*
 * A callback pair for an ad load: onResponse receives the raw response, and onLoad signals that
 * loading is done.
 */
package unnamed;

/** Told of an ad's load: the response it got, then that it has loaded. */
public abstract class AdLoadListener {

    public abstract void onResponse(ApiResponse apiResponse);

    public abstract void onLoad();
}
