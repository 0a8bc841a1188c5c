package eu.torvatia.evg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.a.a.d.a;

import eu.torvatia.evg.data.AppSettings;
import eu.torvatia.evg.records.Authentication;
import eu.torvatia.evg.remotedata.RemoteCallback;
import eu.torvatia.evg.remotedata.RemoteRequestAdapter;
import eu.torvatia.evg.remotedata.RequestFactory;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/***
 * Tries to authenticate a user and manages the Authentication Cookie
 */
public class LoginManager implements RemoteCallback {
	Context context;
	boolean loggedIn = false;
	
	// used for autologin in background
	AppSettings settings;
	
	// sends the login requests
	RemoteRequestAdapter requestAdapter;
	
	// singleton instance
	static LoginManager instance;
	
	// for callbacks when large operations are performed
	HashMap<a, LoginCallback> callbacks = new HashMap<a, LoginCallback>();

    // checks for reconnect
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reauthenticate if connection changed
            loggedIn = false; // in case of any stupid connectivity changes
            reauthenticate();
        }
    };

	private LoginManager(Context context) {
		this.context = context;
		
		this.requestAdapter = new RemoteRequestAdapter(context, this);
		
		try {
			this.settings = new AppSettings(context);
		
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Register the reconnect listener
        context.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public synchronized static LoginManager getInstance(Context context) {
		if(instance == null) {
			instance = new LoginManager(context);
		}
		return instance;
	}
	
	private void onLoginSuccess(a request) {
		LoginCallback callback = this.callbacks.get(request);
		this.loggedIn = true;
		if(callback != null) {
			callback.onSuccess(settings.getPassword());
			this.callbacks.remove(request);
		}
	}
	
	private void onLoginFailure(a request, String message) {
		LoginCallback callback = null;
		CookieManager.getInstance().removeAllCookie();
		if(request != null) {
			callback = this.callbacks.get(request);
		}
		
		this.loggedIn = false;
		if(callback != null) {
			callback.onFailure(message);
			this.callbacks.remove(request);
		}
	}

    public synchronized void reauthenticate() { // easy to call again on failed request
        login(this.settings.getUsername(), settings.getPassword(), null);
    }
	
	/**
	 * Saves the credentials and sends a login request. A missing username
	 * or password is reported as failure, but the request is sent anyway.
	 */
	public synchronized void login(String username, String password, LoginCallback callback) {
		settings.saveUsername(username);
		settings.savePassword(password);
		if(username == null || password == null || username.isEmpty() || password.isEmpty()) { // One of em is not set
			onLoginFailure(null, "No username or password set!");
		}
		
        a request = RequestFactory.createLoginRequest(username, password);
		this.requestAdapter.sendRequest(request);
		if(callback != null) {
			this.callbacks.put(request, callback);
		}
	}
	
	public synchronized void logout() {
		this.loggedIn = false;
		settings.saveUsername("");
		settings.savePassword("");

        CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public synchronized void requestDataError(a request) {
		this.onLoginFailure(request, "RequestDataError!");
	}

	@Override
	public synchronized void requestConnectionError(a request, int statusCode) {
		this.onLoginFailure(request, "ConnectionError!");
	}

    public String getUsername() {
        return settings.getUsername();
    }

    @Override
	public synchronized void requestFinished(a request, Bundle bundle) {
		Authentication authResult = bundle.getParcelable("eu.torvatia.evg.extra.authenticationResult");
		if(authResult.isLoginSuccess()) {
			this.onLoginSuccess(request);
		}
		else {
			this.onLoginFailure(request, authResult.getErrorText());
		}
	}

	public boolean isLoggedIn() {
		return this.loggedIn;
	}

}
