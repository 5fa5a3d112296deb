// Stand-in for the Branch SDK's BranchUniversalObject: title, canonical identifier and metadata.
package io.branch.indexing;

import io.branch.referral.util.ContentMetadata;

import org.json.JSONObject;

public class BranchUniversalObject {
    private final String title;
    private final String canonicalIdentifier;
    private final ContentMetadata metadata;

    /**
     * The SDK sets these through setters; this constructor exists only in the stub.
     */
    public BranchUniversalObject(String title, String canonicalIdentifier, JSONObject metadata) {
        this.title = title;
        this.canonicalIdentifier = canonicalIdentifier;
        this.metadata = new ContentMetadata(metadata);
    }

    public String getTitle() {
        return title;
    }

    public String getCanonicalIdentifier() {
        return canonicalIdentifier;
    }

    public ContentMetadata getContentMetadata() {
        return metadata;
    }
}
