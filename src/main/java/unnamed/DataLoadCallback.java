/*
 * Adapts AdLoadListener events to a DataPresenter. A response is converted by
 * DataPresenter.convertResponse and passed with the stored tag to the static handleResponse. A
 * load event forwards the stored name, banner view and tag to presenter.handleLoad.
 */
package unnamed;

public final class DataLoadCallback extends AdLoadListener {
    public final DataPresenter presenter;
    public final String name;
    public final AdMobBannerView bannerView;
    public final String tag;

    public DataLoadCallback(DataPresenter presenter, String name, AdMobBannerView bannerView, String tag) {
        this.presenter = presenter;
        this.name = name;
        this.bannerView = bannerView;
        this.tag = tag;
    }

    @Override
    public final void onResponse(ApiResponse apiResponse) {
        DataPresenter.handleResponse(presenter, DataPresenter.convertResponse(apiResponse), tag);
    }

    @Override
    public final void onLoad() {
        presenter.handleLoad(name, bannerView, tag);
    }
}
