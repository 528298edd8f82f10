package com.torbedor.iReader.plugin_social.data.privacy;

/**
 * The user's privacy switches; drift is the drift-bottle switch, "open" or "closed".
 */
public class PrivacyStatus {
    /**
     * A String, so null when the answer leaves the switch out.
     */
    public String drift;
}
