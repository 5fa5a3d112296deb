/*
 * Callback pair for a Facebook login: failure, or success with its login data.
 */
package co.braberio.sdk;

public interface FacebookListener
{
  void onLoginFail();

  void onLoginSuccess(FacebookLoginData data);
}
