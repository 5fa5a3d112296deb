/*
 * Holds the outcome of a Facebook login: a success flag plus the access token and user id, which
 * stay null when built from the flag alone.
 */
package co.braberio.sdk;

public class FacebookLoginData {
    public boolean result = false;
    public String accessToken = null;
    public String userId = null;

    public FacebookLoginData (boolean result, String accessToken, String userId )
    {
        this.result = result;
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public FacebookLoginData(boolean result)
    {
        this.result = result;
        this.accessToken = null;
        this.userId = null;
    }
}
