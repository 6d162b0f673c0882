/*
 * Posts the request parameters to the quotes endpoint on a background thread and turns the
 * QUOTES_DIARY array into QuoteItem objects. onPreExecute calls listener.onStart, doInBackground
 * fetches and parses, and onPostExecute reports "1" or "0" together with the server's success and
 * msg, the parsed quotes and numValue. Array entries that have a "success" key are status entries;
 * every other entry is a quote.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteFetchTask extends AsyncTask<String, String, String> {
    /**
     * Static and overwritten for each parsed quote, so after a run it holds the last quote's value
     * and is shared by every task.
     */
    public static Boolean isFavourite;
    public QuoteListener listener;
    public ArrayList<QuoteItem> quotes;
    public RequestParams request;
    /**
     * These defaults, and numValue's -1, reach the listener unchanged when the reply has no status
     * entry or no "num".
     */
    public String success = "0";
    public String msg = "0";
    public int numValue = -1;

    public QuoteFetchTask(QuoteListener quoteListener, RequestParams requestParams) {
        this.listener = quoteListener;
        this.request = requestParams;
        this.quotes = new ArrayList<>();
    }

    @Override
    public String doInBackground(String... strArr) {
        // A reply that doesn't parse as an object with a QUOTES_DIARY array throws and ends in the
        // catch, which returns "0".
        String post = HttpUtil.post("https://quotes.example/api.php", this.request);
        try {
            JSONArray jSONArray = new JSONObject(post).getJSONArray("QUOTES_DIARY");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (!jSONObject.has("success")) {

                    if(jSONObject.has("num")) {
                        // When several entries carry "num", the last one wins.
                        numValue = jSONObject.getInt("num");
                    }
                    String id = jSONObject.getString("id");
                    String catId = jSONObject.getString("cat_id");
                    String categoryName = jSONObject.has("category_name") ? jSONObject.getString("category_name") : "";
                    // Spaces are encoded as %20 so the URLs can be loaded, and a missing image key
                    // gives an empty string.
                    String imageUrl = jSONObject.has("quote_image_b") ? jSONObject.getString("quote_image_b").replace(" ", "%20") : "";
                    String thumbnailUrl = jSONObject.has("quote_image_s") ? jSONObject.getString("quote_image_s").replace(" ", "%20") : "";
                    String imageUrl1 = jSONObject.has("quote_image_b1") ? jSONObject.getString("quote_image_b1").replace(" ", "%20") : "";
                    String thumbnailUrl1 = jSONObject.has("quote_image_s1") ? jSONObject.getString("quote_image_s1").replace(" ", "%20") : "";
                    String quote = "";
                    String quoteBg = "";
                    String quoteFont = "";
                    String quoteFontColor = "";
                    if (jSONObject.has("quote")) {
                        quote = jSONObject.getString("quote");
                        // Once "quote" is present the other three keys are required, and a missing
                        // one makes the whole parse return "0", though the quotes parsed so far
                        // stay in the list passed to the listener.
                        quoteBg = jSONObject.getString("quote_bg");
                        quoteFont = jSONObject.getString("quote_font");
                        quoteFontColor = jSONObject.getString("quote_font_color");
                    }
                    // These keys are mandatory; parseBoolean treats only "true", in any case, as
                    // true.
                    Boolean alreadyLike = Boolean.parseBoolean(jSONObject.getString("already_like"));
                    isFavourite = Boolean.parseBoolean(jSONObject.getString("already_favourite"));
                    String totalViews = jSONObject.getString("total_views");
                    String quotesLikes = jSONObject.getString("quotes_likes");
                    String totalDownload = jSONObject.getString("total_download");
                    QuoteItem quoteItem = new QuoteItem(id, catId, categoryName, imageUrl, imageUrl1, thumbnailUrl, thumbnailUrl1, quote, quotesLikes, alreadyLike, isFavourite, totalViews, totalDownload, quoteBg, quoteFont, quoteFontColor);
                    if (jSONObject.has("quote_status")) {
                        quoteItem.setStatus(jSONObject.getBoolean("quote_status"));
                    }
                    this.quotes.add(quoteItem);
                } else {
                    this.success = jSONObject.getString("success");
                    this.msg = jSONObject.getString("msg");
                }
            }
            // "1" only means nothing threw, even for an empty array or a failure status, so
            // callers must also check success.
            return "1";
        } catch (Exception e) {
            Log.e("#v2jsonArrayex", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPostExecute(String str) {
        // Runs on the main thread after doInBackground, so the listener can touch views.
        this.listener.onResult(str, this.success, this.msg, this.quotes, numValue);
        super.onPostExecute(str);
    }

    @Override
    public void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }
}
