/*
 * Binds a list of CategoryItem rows into a RecyclerView, either as a bare progress spinner or as a
 * thumbnail with title, a background tile and a Picasso-loaded image. onCreateViewHolder picks the
 * row layout from layoutType, and onBindViewHolder fills the row. In two-column "type" mode it
 * also wires a tap that copies the chosen category into static fields, shows an interstitial and,
 * once that completes, replaces the current activity with the sticker screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_NewStickerActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_sticker.RE_Sticker_Online_Get_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows CategoryItem thumbnails. A null entry in items is a loading row (view type 2) and every other
 * entry is an item row (0). The row layout depends on layoutType.
 */
public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * The tap handler writes these static fields just before the activity is finished, so the
     * chosen url, id and title outlive this adapter.
     */
    public static String stickerUrl;
    public static String stickerCategoryId;
    public static String stickerTitle;
    public int[] backgroundRes = {R.drawable.re_b1, R.drawable.re_b2, R.drawable.re_b3, R.drawable.re_b4, R.drawable.re_b5, R.drawable.re_b6, R.drawable.re_b7, R.drawable.re_b8, R.drawable.re_b9, R.drawable.re_b10, R.drawable.re_b11, R.drawable.re_b12, R.drawable.re_b13, R.drawable.re_b14, R.drawable.re_b15};
    public Activity activity;
    public ApiClient apiClient;
    public ArrayList<CategoryItem> items, allItems;
    public String layoutType;
    /**
     * Returned by getItemViewType and compared in onCreateViewHolder and onBindViewHolder, so
     * these two values must stay distinct.
     */
    public final int viewTypeItem = 0;
    public final int viewTypeLoading = 2;
    /**
     * Holds only the most recently inflated row and is overwritten on every onCreateViewHolder
     * call.
     */
    public View view;
    public boolean showLoading;

    public class ThumbHolder extends RecyclerView.ViewHolder {
        public View catView;
        public LinearLayout imageView_cat_bg;
        public TextView textView;
        public ImageView thumbView;

        public ThumbHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.textView);
            this.thumbView = (ImageView) view.findViewById(R.id.imageView_cat);
            this.catView = view.findViewById(R.id.view_cat);
            this.imageView_cat_bg = (LinearLayout) view.findViewById(R.id.linebg_changer);
        }
    }

    /**
     * items is kept by reference and allItems points to the same list, so a change made through
     * either one shows in the other and in getItemCount.
     */
    public ImageAdapter(Activity activity, ArrayList<CategoryItem> items, String layoutType) {
        this.items = items;
        this.activity = activity;
        this.layoutType = layoutType;
        this.allItems = items;
        this.apiClient = new ApiClient(activity);
    }

    @Override
    public int getItemCount() {
        // The count includes null loading entries, since each of them is shown as a spinner row.
        return this.items.size();
    }

    // null entries stand for loading rows
    @Override
    public int getItemViewType(int i) {
        return this.items.get(i) == null ? viewTypeLoading : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than 0 gets a plain ProgressBar, wrapped in an anonymous subclass
        // because RecyclerView.ViewHolder is abstract.
        if (i != viewTypeItem) {
            return new RecyclerView.ViewHolder(new ProgressBar(viewGroup.getContext())) {
            };
        }
        // layoutType must be non-null, because equals is called on it; any value other than "type"
        // or "type_landscape" falls back to the square layout.
        if (this.layoutType.equals("type")) {
            this.view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.re_thumb_layout, viewGroup, false);
        } else if (this.layoutType.equals("type_landscape")) {
            this.view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.re_thumb_ls_layout, viewGroup, false);
        } else {
            this.view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.re_squrefull_layout, viewGroup, false);
        }
        return new ThumbHolder(this.view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        // The casts to ThumbHolder are valid only here, because loading rows were created without
        // those fields.
        if (getItemViewType(i) == viewTypeItem) {
            try {
                // nextInt(4) yields 0 to 3, so the tile is one of re_b1 to re_b4, and it is chosen
                // again on every bind, so a row scrolled back into view may show a different tile.
                final int nextInt = new Random().nextInt(4);
                ((ThumbHolder) holder).imageView_cat_bg.setBackgroundResource(this.backgroundRes[nextInt]);
                // fit() plus centerCrop scales the image to the ImageView's measured size and
                // crops the overflow, and re_pls is shown until the load finishes.
                Picasso.get().load(this.items.get(i).getUrl()).noFade().fit().centerCrop().placeholder(R.drawable.re_pls).into(((ThumbHolder) holder).thumbView);
                ((ThumbHolder) holder).textView.setText(this.items.get(i).getTitle());
                this.apiClient = new ApiClient(this.activity, new ApiClient.ImageLoadListener() {
                });
            } catch (Exception e) {
                // Any failure while binding is only logged, so the row can be left partly filled.
                Log.e("#exxx", e.getMessage());
                e.printStackTrace();
            }
        }
        // The tap handler is attached only to item rows of the "type" layout in two-column mode. It
        // looks up position i in the categories list of RE_Sticker_Online_Get_Activity, not in items.
        if (getItemViewType(i) == viewTypeItem && this.layoutType.equals("type") && RE_Sticker_Online_Get_Activity.columnCount == 2) {
            ((ThumbHolder) holder).imageView_cat_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPrefs.selectedIndex = 100;
                    // i is the position captured when the row was bound, and get throws if the
                    // categories list is shorter than that position.
                    ImageAdapter.stickerUrl = RE_Sticker_Online_Get_Activity.categories.get(i).getUrl();
                    ImageAdapter.stickerCategoryId = RE_Sticker_Online_Get_Activity.categories.get(i).getId();
                    ImageAdapter.stickerTitle = RE_Sticker_Online_Get_Activity.categories.get(i).getTitle();
                    // The sticker screen starts, and this activity finishes, only once the
                    // interstitial step calls onComplete.
                    AdManager.showInterstitial(ImageAdapter.this.activity, new AdManager.AdCompleteCallback() {
                        @Override
                        public void onComplete() {
                            // The intent carries no extras; the chosen category reaches the next
                            // screen only through the static fields set above.
                            Intent intent = new Intent(ImageAdapter.this.activity, RE_NewStickerActivity.class);
                            ImageAdapter.this.activity.startActivity(intent);
                            ImageAdapter.this.activity.finish();
                        }
                    });
                }
            });
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return i;
    }
}
