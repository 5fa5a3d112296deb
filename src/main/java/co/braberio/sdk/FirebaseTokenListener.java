/*
 * Single callback that receives the Firebase messaging token as a string.
 */
package co.braberio.sdk;

public interface FirebaseTokenListener
{
  void onTokenResponse(String token);
}
