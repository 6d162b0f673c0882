/*
 * A failed request still arrives through onResult with status "0", so implementers handle success
 * and failure in one place.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Told by QuoteFetchTask on the UI thread: onStart before the request, onResult with the task
 * status ("1" parsed, "0" failed), the server's success code and message, the items and the
 * "num" value (total pages; -1 when absent).
 */
public interface QuoteListener {
    void onStart();

    void onResult(String status, String success, String msg, ArrayList<QuoteItem> items, int num);
}
