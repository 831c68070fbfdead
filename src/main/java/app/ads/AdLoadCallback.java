/*
 * Receives a request's outcome: an error string or an AdRequestLauncher.
 */
package app.ads;

public abstract class AdLoadCallback {

  public abstract void onFailure(String error);

  public abstract void onSuccess(AdRequestLauncher result);

}
