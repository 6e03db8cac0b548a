/*
 * Turns a JSONObject, given its parent key, into a ParsedItem or throws JsonParseFailure.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonObjectParser {
    ParsedItem parseFromJson(String parentKey, JSONObject jsonObject)
            throws JsonParseFailure;
}
