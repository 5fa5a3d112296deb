// Stand-in for the Branch SDK's ContentMetadata; b() gives its JSON.
package dc;

import org.json.JSONObject;

public class ContentMetadata {
    private final JSONObject json;

    public ContentMetadata(JSONObject json) {
        this.json = json;
    }

    public JSONObject b() {
        return json;
    }
}
