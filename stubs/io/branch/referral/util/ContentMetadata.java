// Stand-in for the Branch SDK's ContentMetadata; convertToJson() gives its JSON.
package io.branch.referral.util;

import org.json.JSONObject;

public class ContentMetadata {
    private final JSONObject json;

    public ContentMetadata(JSONObject json) {
        this.json = json;
    }

    public JSONObject convertToJson() {
        return json;
    }
}
