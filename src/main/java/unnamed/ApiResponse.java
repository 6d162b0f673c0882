/*
 * An immutable carrier for a response body, handed to AdLoadListener.onResponse.
 */
package unnamed;

/** A raw response: its body text. */
public class ApiResponse {
    public final String body;

    public ApiResponse(String body) {
        this.body = body;
    }
}
