package eu.torvatia.evg.remotedata;

import android.content.Context;
import android.webkit.CookieManager;

import com.a.a.a.a;
import com.a.a.c.b;

import eu.torvatia.evg.data.AppSettings;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

/**
 * Provides a way to sync cookie data between requests made via the local android api and Http requests
 */
public class CookieSyncHelper {
	/**
	 * Cookies come back in the first header and are sent in the second.
	 */
	private static String setCookieHeader = "Set-Cookie";
	private static String cookieHeader = "Cookie";

	/**
	 * Executes a request and loads cookies from the cookie manager of the base android WebView class. Existing cookies
	 * are send to the server and returned cookies are then synchronized in the cookie manager as well. So both libs
	 * share the same cookies.
	 * @param req The request to execute.
	 * @param context Mandatory because we access application settings here.
	 * @return b.a The response to the request.
	 */
	public static b.a execute(b req, Context context)
			throws a {
		return executeWithCookies(req, context, null);
	}

	/**
	 * Works like execute(req) ({@link eu.torvatia.evg.remotedata.CookieSyncHelper#execute(com.a.a.c.b, android.content.Context)}) but
	 * enables the user to send
	 * custom Cookies.
	 * @param req The request to execute.
	 * @param context Mandatory because we access application settings here.
	 * @param customHeaders Headers to send with the request, may be null.
	 * @return b.a The response to the request.
	 */
	public static b.a executeWithCookies(b req, Context context,
	                                                         HashMap<String, String> customHeaders) throws a {
		// The WebView CookieManager is the shared store, so WebViews and these requests send the
		// same cookies.
		CookieManager cm = CookieManager.getInstance();
		HashMap<String, String> headers;
		// A given custom map is changed in place, because the Cookie entry is added to it.
		if(customHeaders != null)
			headers = customHeaders;
		else
			headers = new HashMap<String, String>();

		// The stored cookie string replaces any Cookie entry already in the custom map.
		if (cm.hasCookies()) {
			String cookieString = cm.getCookie("https://app.portal.example/");
			headers.put(CookieSyncHelper.cookieHeader, cookieString);
		}

		// If the user agent cannot be read, the error is only logged and the request still goes
		// out.
		try {
			req.a(new AppSettings(context).getUserAgent());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.b(headers);

		// Every Set-Cookie value is written back for the same URL, so later requests and WebViews
		// send it too.
		b.a res = req.a();
		List<String> newCookies = res.a.get(setCookieHeader);

		if (newCookies != null) {
			for (String c : newCookies) {
				cm.setCookie("https://app.portal.example/", c);
			}
		}

		return res;
	}
}
