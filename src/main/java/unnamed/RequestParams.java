/*
 * Accumulates name-value pairs, skipping empty values, and turns them into the form-encoded string
 * that HttpUtil writes as the request body. put fills the ordered map, and encode reads it back in
 * the same order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one API request, in the order they were put. HttpUtil sends them as an
 * application/x-www-form-urlencoded body.
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps the order of each name's first put; putting a name again replaces its
     * value but keeps its place.
     */
    public LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    /**
     * A null or empty value is not sent at all.
     */
    public RequestParams put(String name, String value) {
        if (value != null && value.length() != 0) {
            this.fields.put(name, value);
        }
        // Returns this, so puts can be chained.
        return this;
    }

    public String get(String name) {
        return this.fields.get(name);
    }

    /**
     * For example, put("a", "x y") then put("b", "1&2") encodes to a=x+y&b=1%262, and no fields
     * give an empty string.
     */
    public String encode() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : this.fields.entrySet()) {
                if (body.length() != 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
