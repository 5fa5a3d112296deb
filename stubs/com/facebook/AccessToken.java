// Stand-in for the Facebook SDK's AccessToken: the token that the last login returned.
package com.facebook;

public class AccessToken {
    /**
     * The token is held in memory only. The Facebook SDK also stores the current token, so it
     * survives an app restart.
     */
    private static AccessToken current = null;

    private final String token;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
