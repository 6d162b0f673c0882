/*
 * Fetches the category list over HTTP off the UI thread and turns the JSON reply into two
 * CategoryItem lists plus the server's status fields. AsyncTask runs onPreExecute, then
 * doInBackground on a worker thread, then onPostExecute. The fields written in doInBackground are
 * read only in onPostExecute, after it returns, so the result moves between threads through them.
 * The "1" or "0" that doInBackground returns becomes the status passed to the callback.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a category request on a background thread and parses {"QUOTES_DIARY":[...],
 * "CATEGORY_TYPES":[...]}: the first array holds the categories and the status record, the second
 * (optional) the category types they belong to. It reports start and result to the callback on the
 * UI thread.
 */
public class CategoryTask extends AsyncTask<String, String, String> {
    public CategoryCallback callback;
    public RequestParams request;
    public ArrayList<CategoryItem> categories;
    public ArrayList<CategoryItem> types;
    /**
     * success and msg stay "0" when the reply holds no status record or parsing fails before one
     * is reached.
     */
    public String success = "0";
    public String msg = "0";

    public CategoryTask(CategoryCallback categoryCallback, RequestParams requestParams) {
        this.callback = categoryCallback;
        this.request = requestParams;
        this.categories = new ArrayList<>();
        this.types = new ArrayList<>();
    }

    @Override
    public String doInBackground(String... strArr) {
        // The request params are posted as the body; the strArr arguments given to execute are
        // never read.
        String post = HttpUtil.post("https://quotes.example/api.php", this.request);
        try {
            JSONObject response = new JSONObject(post);
            JSONArray jSONArray = response.getJSONArray("QUOTES_DIARY");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // An entry holding "success" is the status record, every other one a category.
                if (jSONObject.has("success")) {
                    this.success = jSONObject.getString("success");
                    this.msg = jSONObject.getString("msg");
                } else {
                    this.categories.add(parseCategory(jSONObject));
                }
            }
            // optJSONArray gives null instead of throwing when the key is absent, so a reply
            // without types still counts as parsed.
            JSONArray typeArray = response.optJSONArray("CATEGORY_TYPES");
            if (typeArray != null) {
                for (int i = 0; i < typeArray.length(); i++) {
                    this.types.add(parseCategory(typeArray.getJSONObject(i)));
                }
            }
            return "1";
        } catch (Exception e) {
            Log.e("#catJsonEx", String.valueOf(e.getMessage()));
            return "0";
        }
    }

    public static CategoryItem parseCategory(JSONObject jSONObject) throws Exception {
        // A missing category_image gives an empty url; otherwise spaces are encoded, e.g. "a
        // b.png" becomes "a%20b.png".
        String image = jSONObject.has("category_image") ? jSONObject.getString("category_image").replace(" ", "%20") : "";
        return new CategoryItem(jSONObject.getString("cat_id"), jSONObject.getString("category_name"), image);
    }

    @Override
    public void onPostExecute(String str) {
        this.callback.onResult(str, this.success, this.msg, this.categories, this.types);
        super.onPostExecute(str);
    }

    @Override
    public void onPreExecute() {
        this.callback.onStart();
        super.onPreExecute();
    }
}
