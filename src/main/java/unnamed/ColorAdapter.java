/*
 * Shows a list of ARGB colour ints as tappable swatches and writes the tapped colour straight into
 * the static text field of RE_MainActivity. Each bound row paints its swatch and gets its own
 * click listener. apply is the one place where the colour leaves the adapter, and it is protected
 * and can be overridden.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_MainActivity;

import java.util.ArrayList;

/**
 * The text-colour row of the text dialog: one swatch per colour. Tapping a swatch sets that colour
 * as the text colour of the dialog's text field.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private final Context context;
    private final ArrayList<Integer> colors;

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public final View swatch;

        public ColorHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.color_item);
        }
    }

    public ColorAdapter(Context context, ArrayList<Integer> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.re_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, so a row
                // rebound after the list changed still gives its current colour; NO_POSITION means
                // the row is being removed or laid out, and the tap is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    apply(colors.get(index));
                }
            }
        });
    }

    /** Gives the tapped colour to the text field. */
    protected void apply(int color) {
        RE_MainActivity.editText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
