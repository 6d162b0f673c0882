/*
 * A ColorAdapter whose colour hook sets the background of the text dialog's field.
 */
package unnamed;

import android.content.Context;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_MainActivity;

import java.util.ArrayList;

/**
 * The back-colour row of the text dialog: the same swatches as ColorAdapter, but tapping one sets
 * that colour as the back colour of the dialog's text field.
 */
public class BackColorAdapter extends ColorAdapter {

    public BackColorAdapter(Context context, ArrayList<Integer> colors) {
        super(context, colors);
    }

    @Override
    protected void apply(int color) {
        // Writes to RE_MainActivity's static editText, so the text dialog must have set it before
        // any swatch is tapped.
        RE_MainActivity.editText.setBackgroundColor(color);
    }
}
