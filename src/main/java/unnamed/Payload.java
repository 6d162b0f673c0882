/*
 * Carries a single string, fixed at construction and read from the public final field.
 */
package unnamed;

/** Data handed to a DataPresenter. */
public class Payload {
    public final String content;

    public Payload(String content) {
        this.content = content;
    }
}
