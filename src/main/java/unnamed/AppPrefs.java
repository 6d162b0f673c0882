/*
 * Holds static values the screens share, plus one instance whose token is a random UUID made when
 * the class loads. That token stays the same for the life of the process and changes with each new
 * one. Also carries a row-click helper for RecyclerViews, which reads gestures without consuming
 * them.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.UUID;

/**
 * The app-wide values the screens hand each other, and the one holder of this install's device
 * id, which requests that need it send as their token.
 */
public class AppPrefs {
    /**
     * Created with the class, so getToken returns one value for the whole process.
     */
    public static final AppPrefs instance = new AppPrefs();
    /**
     * The id of the frame last tapped in the frame grid, a category's frames or the editor's
     * frame strip; saving reports its download.
     */
    public static String selectedImageId;
    public static int exitCode;
    public static int selectedIndex;

    /**
     * Random for each process and not stored anywhere here, so a restart yields a new token.
     */
    public final String token = UUID.randomUUID().toString();

    public String getToken() {
        return this.token;
    }

    /**
     * Turns taps and long presses on a RecyclerView's rows into row clicks with the row's adapter
     * position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        public interface ClickListener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }

        public ClickListener clickListener;
        public GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector only reports gestures; the row is chosen from the event's coordinates.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report a tap's up event as
                    // handled, which onInterceptTouchEvent takes as a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses fire from the detector's timer, so the row is looked up here
                    // rather than in onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // The position can be NO_POSITION (-1) while the adapter is changing, so
                        // the listener has to check it.
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only events that land on a row, so it never sees a gesture that
            // starts between rows.
            if (child != null && this.clickListener != null && this.gestureDetector.onTouchEvent(e)) {
                this.clickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView keeps scrolling and its rows still receive their
            // own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
