/*
 * Binds category items to re_category_item rows and turns a tap into navigation. It records the
 * category for the editor, sets the start screen's pending source to 2, and opens the sub-category
 * screen with the id in the Catid extra. The list is held by reference, so the caller's changes
 * appear after a notify call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_AllSubCategoryActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;

import java.util.ArrayList;

/**
 * Shows categories (image and title). A tap records the category in AppSession, where the editor's
 * frame strip reads it, and opens that category's frames.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    public Activity activity;
    public ArrayList<CategoryItem> items;

    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.re_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Glide shows re_pls until the image loads and ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load(item.getUrl()).placeholder(R.drawable.re_pls).into(holder.image);
        // A new listener is set on every bind, so a recycled row never keeps a stale item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the tap happens, not at bind time, so the right item opens even after
                // rows above it are inserted or removed.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or the data is changing, so the tap
                // is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                String catId = items.get(pos).getId();
                // The editor's frame strip pages through AppSession.categoryId unless the frames
                // came from the default grid (pendingCategory 1).
                AppSession.categoryId = catId;
                RE_StartActivity.pendingCategory = 2;
                Intent intent = new Intent(activity, RE_AllSubCategoryActivity.class);
                intent.putExtra("Catid", catId);
                activity.startActivity(intent);
            }
        });
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        /**
         * Looks the views up once per holder so that binding does not search the view tree each
         * time.
         */
        public CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_category);
            title = view.findViewById(R.id.tv_category);
        }
    }
}
