/*
 * Shows one text sample per font path, each drawn in its own typeface. A tap writes that typeface
 * into RE_MainActivity's static typeface field and onto its static editText. Typefaces are created
 * from assets only when a row first needs one and are then kept per position, so binding and
 * tapping share one instance per font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_MainActivity;

/**
 * The fonts row of the text dialog: one sample per font file in assets. Tapping a sample sets that
 * typeface on the dialog's text field.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private final Context context;
    private final String[] fontFiles;
    /**
     * Same length and order as fontFiles; a null slot means that font has not been loaded yet.
     */
    private final Typeface[] typefaces;

    public static class FontHolder extends RecyclerView.ViewHolder {
        public final TextView sample;

        public FontHolder(View view) {
            super(view);
            sample = view.findViewById(R.id.font_item);
        }
    }

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
        this.typefaces = new Typeface[fontFiles.length];
    }

    private Typeface typefaceAt(int position) {
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        }
        return typefaces[position];
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.re_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        holder.sample.setTypeface(typefaceAt(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, because the
                // holder may have been rebound or moved since then. NO_POSITION means the row is
                // being removed, so the tap is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                RE_MainActivity.typeface = typefaceAt(index);
                RE_MainActivity.editText.setTypeface(RE_MainActivity.typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }
}
