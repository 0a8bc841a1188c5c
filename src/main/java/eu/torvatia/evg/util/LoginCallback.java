/*
 * Callback pair reporting a login's outcome, each with a message string.
 */
package eu.torvatia.evg.util;

public interface LoginCallback {
	public void onSuccess(String message);
	public void onFailure(String message);
}
