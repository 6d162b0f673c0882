/*
 * Receives the two UI-thread calls CategoryTask makes, so a screen can show progress in onStart
 * and fill its lists in onResult.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Told by CategoryTask on the UI thread: onStart before the request, onResult with the task
 * status ("1" parsed, "0" failed), the server's success code and message, the categories and the
 * category types (groups) they belong to.
 */
public interface CategoryCallback {
    void onStart();

    void onResult(String status, String success, String msg, ArrayList<CategoryItem> categories, ArrayList<CategoryItem> types);
}
