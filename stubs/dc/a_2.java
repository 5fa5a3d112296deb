// Stand-in for the Branch SDK's BranchUniversalObject: title, canonical identifier and metadata.
package dc;

import org.json.JSONObject;

public class a_2 {
    private final String title;
    private final String canonicalIdentifier;
    private final ContentMetadata metadata;

    public a_2(String title, String canonicalIdentifier, JSONObject metadata) {
        this.title = title;
        this.canonicalIdentifier = canonicalIdentifier;
        this.metadata = new ContentMetadata(metadata);
    }

    public String g() {
        return title;
    }

    public String c() {
        return canonicalIdentifier;
    }

    public ContentMetadata e() {
        return metadata;
    }
}
