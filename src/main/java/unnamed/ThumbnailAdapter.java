/*
 * Binds a list of QuoteItem thumbnails into RecyclerView rows. onCreateViewHolder picks a row
 * layout from the type string, and onBindViewHolder picks the image loader and button visibility
 * from the same string. When the captured mode is 2, rows also fill three count views, open the
 * item on click and show a like dialog from likeImg. A row click writes the chosen URL and id into
 * static fields of RE_FrameShowActivity and AppPrefs and resets RE_FrameShowActivity.frameMode to
 * 0. It also calls sendViewCount, which reports the view through ApiClient and QuoteFetchTask and
 * raises the item's local count on success.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AllSubCategoryActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_FrameShowActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_MainActivity;

import java.util.ArrayList;

/**
 * Shows QuoteItem rows with a single view type. The row layout and binding depend on type.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns 0 for every position, which equals defaultItemType, so creation and
     * binding always take their main branch.
     */
    public final int maxItemTypes = 2;
    public final int defaultItemType = 0;
    /**
     * Backs getItemCount and every position lookup, including the lookups made later inside click
     * and image-load callbacks.
     */
    public ArrayList<QuoteItem> items;
    public ArrayList<QuoteItem> extraItems;
    public Activity activity;
    /**
     * Replaced by a new dialog on each like tap that passes the checks.
     */
    public ProgressDialog progressDialog;
    public Boolean flag;
    public ApiClient apiClient;
    /**
     * Holds the most recently inflated row, and each onCreateViewHolder call overwrites it.
     */
    public View view;
    /**
     * Both create and bind call equals on it, so a null value throws in onCreateViewHolder. The
     * value "category_landscape" gets its own layout but binds through the final else branch.
     */
    public String type;
    /** RE_FrameShowActivity.frameMode when this adapter was built: 2 in the frame grids, 0 in the editor's strip. */
    public int mode;


    public ThumbnailAdapter(Activity activity, Boolean flag, ArrayList<QuoteItem> items, ArrayList<QuoteItem> extraItems, String type) {
        this.items = items;
        this.extraItems = extraItems;
        this.activity = activity;
        this.flag = flag;
        this.type = type;
        // Read only once here, so a later change to the static frameMode affects only adapters
        // built afterwards, and that includes the reset to 0 done by this adapter's own click
        // handler.
        this.mode = RE_FrameShowActivity.frameMode;
        // Used for network checks, building the view-count request and showing session or error
        // dialogs.
        this.apiClient = new ApiClient(activity);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id shifts when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
    /**
     * The annotation silences lint about capturing position. The listeners below keep the position
     * from this bind and call items.get(position) at click or load time, so they see whatever item
     * sits there by then.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == defaultItemType) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
            // Shown at the start of every bind. The Glide branch hides it at once, and the Picasso
            // branches hide it from their success or error callback.
            thumbnailViewHolder.pb.setVisibility(View.VISIBLE);
            // Counts and the row click handler are set only in mode 2. In other modes this adapter
            // attaches no row click listener.
            if (mode == 2) {
                // Any failure while filling the three count views, such as a null view, is
                // swallowed and binding continues.
                try {
                    ((ThumbnailViewHolder) holder).tt.setText(items.get(position).getDownloadCount());
                    ((ThumbnailViewHolder) holder).txtlikecount.setText(items.get(position).getLikeCount());
                    ((ThumbnailViewHolder) holder).txt1_view_count.setText(items.get(position).getViewCount());
                } catch (Exception e) {
                }
                // A status of "on" opens the image dialog directly. Any other status, and a null
                // status, shows an interstitial and then starts RE_MainActivity. Every path first
                // publishes the URL and id and reports a view with the action
                // "get_image_single_quotes_id4".
                thumbnailViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (items.get(position).getStatus() != null) {
                            if (items.get(position).getStatus().equals("on")) {
                                final String imageUrl = items.get(position).getImageUrl();
                                try {
                                    RE_FrameShowActivity.selectedImageUrl = items.get(position).getImageUrl();
                                    AppPrefs.selectedImageId = items.get(position).getId();
                                    sendViewCount(position, "get_image_single_quotes_id4");
                                    // The dialog is opened by the host's static helper:
                                    // RE_AllSubCategoryActivity's when the activity is that class,
                                    // RE_FrameShowActivity's otherwise, each given the same
                                    // position and URL.
                                    if (activity instanceof RE_AllSubCategoryActivity) RE_AllSubCategoryActivity.showImageDialog(activity, position, imageUrl); else RE_FrameShowActivity.showImageDialog(activity, position, imageUrl);
                                } catch (Exception e) {
                                    Log.e("#overrrrr", e.getMessage());
                                }
                                // Sits outside the try, so frameMode is reset to 0 on every "on"
                                // click even if the dialog failed. The other branches reset it
                                // inside the try, before the ad.
                                RE_FrameShowActivity.frameMode = 0;
                            } else {
                                try {
                                    RE_FrameShowActivity.selectedImageUrl = items.get(position).getImageUrl();
                                    AppPrefs.selectedImageId = items.get(position).getId();
                                    sendViewCount(position, "get_image_single_quotes_id4");
                                    RE_FrameShowActivity.frameMode = 0;
                                    // RE_MainActivity starts only from onComplete. The view used
                                    // there is the clicked view passed to onClick, not the
                                    // adapter's view field.
                                    AdManager.showInterstitial(activity, new AdManager.AdCompleteCallback() {
                                        @Override
                                        public void onComplete() {
                                            view.getContext().startActivity(new Intent(activity, RE_MainActivity.class));
                                        }
                                    });

                                } catch (Exception e) {
                                    Log.e("#overrrrr", e.getMessage());
                                }
                            }
                        } else {
                            // A null status follows the same path as a status other than "on".
                            try {
                                RE_FrameShowActivity.selectedImageUrl = items.get(position).getImageUrl();
                                AppPrefs.selectedImageId = items.get(position).getId();
                                sendViewCount(position, "get_image_single_quotes_id4");
                                RE_FrameShowActivity.frameMode = 0;
                                AdManager.showInterstitial(activity, new AdManager.AdCompleteCallback() {
                                    @Override
                                    public void onComplete() {
                                        view.getContext().startActivity(new Intent(activity, RE_MainActivity.class));
                                    }
                                });

                            } catch (Exception e) {
                                Log.e("#overrrrr", e.getMessage());
                            }
                        }
                    }
                });
            }
            if (mode == 2) {
                thumbnailViewHolder.likeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The dialog opens only when the network is available, the list is
                            // non-empty and the id at this position is non-null. Otherwise the tap
                            // does nothing.
                            if (apiClient.isNetworkAvailable() && items.size() != 0) {
                                Log.e("#1dcndj", "jicvj");
                                Log.e("#1setlik", items.get(position).getLikeCount() + "-" + position);
                                if (items.get(position).getId() != null) {
                                    // The anonymous subclass swaps the default progress content
                                    // for re_dialog_like and stretches the window to full width
                                    // and height. Its onCreate runs when show() first creates the
                                    // dialog.
                                    progressDialog = new ProgressDialog(activity, R.style.ProgressDialog) {
                                        @Override
                                        public void onCreate(Bundle bundle) {
                                            super.onCreate(bundle);
                                            setContentView(R.layout.re_dialog_like);
                                            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        }
                                    };
                                    // Back dismisses the dialog.
                                    progressDialog.setCancelable(true);
                                    progressDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Everything below shares one try. An exception, such as equals on a null status,
            // skips the remaining visibility changes for this row, and the exception is only
            // printed.
            try {
                Log.e("#smll", items.get(position).getThumbnailUrl());
                // For example, "category" loads with Glide and hides pb at once.
                // "category_landscape_hor" uses Picasso and toggles c_btn. "category_landscape"
                // and every other value use Picasso and toggle q_img and d_btn.
                if (type.equals("category")) {
                    thumbnailViewHolder.pb.setVisibility(View.GONE);
                    // AppData.currentImageId ends up holding the id of whichever row was bound or
                    // finished loading last.
                    AppData.currentImageId = items.get(position).getId();
                    Glide.with(activity).load(items.get(position).getThumbnailUrl()).placeholder(R.drawable.re_pls).into(thumbnailViewHolder.imageView);
                } else if (type.equals("category_landscape_hor")) {


                    Picasso.get().load(items.get(position).getThumbnailUrl()).placeholder(R.drawable.re_pls).into(thumbnailViewHolder.imageView, new Callback() {
                        @Override
                        public void onError(Exception exc) {
                            AppData.currentImageId = items.get(position).getId();
                            thumbnailViewHolder.pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            AppData.currentImageId = items.get(position).getId();
                            thumbnailViewHolder.pb.setVisibility(View.GONE);
                        }
                    });
                    // c_btn shows only for status "on", and every other status hides it.
                    if (items.get(position).getStatus().equals("on")) {
                        thumbnailViewHolder.c_btn.setVisibility(View.VISIBLE);

                    } else {
                        Log.e("#adof11", items.get(position).getStatus());
                        thumbnailViewHolder.c_btn.setVisibility(View.GONE);

                    }
                } else {
                    Picasso.get().load(items.get(position).getThumbnailUrl()).placeholder(R.drawable.re_pls).into(thumbnailViewHolder.imageView, new Callback() {
                        @Override
                        public void onError(Exception exc) {
                            AppData.currentImageId = items.get(position).getId();
                            thumbnailViewHolder.pb.setVisibility(View.GONE);
                        }
                        @Override
                        public void onSuccess() {
                            AppData.currentImageId = items.get(position).getId();
                            thumbnailViewHolder.pb.setVisibility(View.GONE);
                        }
                    });
                    // d_btn is visible for every status. Only q_img depends on status: shown for
                    // "on", hidden otherwise.
                    if (items.get(position).getStatus().equals("on")) {
                        thumbnailViewHolder.d_btn.setVisibility(View.VISIBLE);
                        thumbnailViewHolder.q_img.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("#adof11", items.get(position).getStatus());
                        thumbnailViewHolder.q_img.setVisibility(View.GONE);
                        thumbnailViewHolder.d_btn.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Never true, because the shown getItemViewType always returns 0.
        if (viewType != defaultItemType) {
            return null;
        }
        // "category_landscape" inflates re_test, "category_landscape_hor" inflates
        // re_thumb_ls_layout_1, and anything else, including "category", inflates
        // re_squareframe_layout. Passing attachToRoot false leaves attaching the row to the
        // RecyclerView.
        if (type.equals("category_landscape")) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.re_test, viewGroup, false);
        } else if (type.equals("category_landscape_hor")) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.re_thumb_ls_layout_1, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.re_squareframe_layout, viewGroup, false);
        }
        return new ThumbnailViewHolder(view);
    }

    // Reports the item to the server and, on success, bumps its local view count.
    public final String sendViewCount(int position, String action) {
        // Sends nothing when the list is empty, the id at position is null or the network is
        // unavailable. Any exception while building or starting the request is printed. In every
        // case action is returned unchanged.
        try {
            if (this.items.size() != 0 && this.items.get(position).getId() != null) {
                Log.e("#view_botjhhhh", this.items.get(position).getId());
                if (this.apiClient.isNetworkAvailable()) {
                    // The request carries action, 0, the item id and the stored token, with every
                    // other string field empty and a null final argument. onStart does nothing.
                    new QuoteFetchTask(new QuoteListener() {
                        @Override
                        public void onResult(String status, String code, String message, ArrayList<QuoteItem> list, int count) {
                            // Only status "1" is handled. Code "-2" goes to handleSessionExpired,
                            // "-1" goes to an error dialog titled error_unauth_access, and any
                            // other code raises the count, so a viewCount of "41" becomes "42". A
                            // non-numeric count makes parseInt throw NumberFormatException inside
                            // this callback.
                            if (status.equals("1")) {
                                if (code.equals("-1") || code.equals("-2")) {
                                    if (code.equals("-2")) {
                                        apiClient.handleSessionExpired(message);
                                    } else {
                                        apiClient.showErrorDialog(activity.getString(R.string.error_unauth_access), message);
                                    }
                                } else {
                                    items.get(position).setViewCount(String.valueOf(Integer.parseInt(items.get(position).getViewCount()) + 1));
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    }, this.apiClient.buildRequest(action, 0, "", "", this.items.get(position).getId(), "", "", "", "", "", "", "", "", "", "", "", "", AppPrefs.instance.getToken(), "", null)).execute(new String[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * Looks up every view id the three row layouts might use. findViewById returns null for an id
     * the inflated layout lacks, so which fields are null depends on the layout onCreateViewHolder
     * chose.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar pb;
        public ImageView c_btn;
        public ImageView q_img;
        public TextView tt,txt_view_count,txt1_view_count;
        public TextView txtlikecount;
        public ImageView d_btn;
        public ImageView likeImg;
        public ImageView d_img;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView_cat);
            this.pb = view.findViewById(R.id.pb_image_by_cat);
            this.likeImg = view.findViewById(R.id.like_img);
            this.txtlikecount = view.findViewById(R.id.tv_img_likes);
            this.d_img = view.findViewById(R.id.down_img);
            this.c_btn = view.findViewById(R.id.download_img);
            this.tt = view.findViewById(R.id.dow_txt);
            this.txt_view_count = view.findViewById(R.id.view_count_txt);
            this.txt1_view_count = view.findViewById(R.id.view_count_txt1);
            this.q_img = view.findViewById(R.id.lock_img);
            this.d_btn = view.findViewById(R.id.d_btn);
        }
    }
}
