/*
 * Forwards notifications to a DataPresenter under a fixed key and tag: change events go to the
 * static dispatchEvent with the key taken from the event, and data goes to handlePayload. onData's
 * cast throws for anything that isn't a Payload.
 */
package unnamed;

public final class QuoteSubscriber extends Subscriber {
    public final DataPresenter owner;
    public final String key;
    public final String tag;

    @Override
    public final void onEvent(ChangeEvent changeEvent) {
        DataPresenter.dispatchEvent(this.owner, DataPresenter.extractKey(changeEvent), this.tag);
    }

    @Override
    public final void onData(Object obj) {
        this.owner.handlePayload(this.key, (Payload) obj, this.tag);
    }

    public QuoteSubscriber(DataPresenter dataPresenter, String key, String tag) {
        super();
        this.owner = dataPresenter;
        this.key = key;
        this.tag = tag;
    }
}
