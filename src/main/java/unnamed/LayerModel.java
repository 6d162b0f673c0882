/*
 * Holds one layer's ref id, fixed at construction and readable through the field or getRefId.
 */
package unnamed;

/** The description of one layer: the ref id of the image asset it shows. */
public class LayerModel {
    public final String refId;

    public LayerModel(String refId) {
        this.refId = refId;
    }

    public String getRefId() {
        return this.refId;
    }
}
