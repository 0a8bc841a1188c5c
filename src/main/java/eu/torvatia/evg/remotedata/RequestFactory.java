/*
 * Builds the outgoing objects for each remote operation. Each method creates an instance of a with
 * one of the type codes below, attaches its string arguments under keys in the
 * eu.torvatia.evg.extra namespace, and calls a(true) before returning it. EVGRequestService
 * switches on these same constants, so a code added here needs a matching case there, or the
 * service yields null for it.
 */
package eu.torvatia.evg.remotedata;

import com.a.a.d.a;

public class RequestFactory {

	/**
	 * The codes must stay distinct because EVGRequestService picks a class by exact value.
	 * REQUEST_GENERIC has no factory method in this class.
	 */
	public static final int REQUEST_DEFAULT = 2;
	public static final int REQUEST_LOGIN = 3;
	public static final int REQUEST_REGISTER = 5;
	public static final int REQUEST_UPLOAD = 6;
	public static final int REQUEST_EMAIL = 7;
	public static final int REQUEST_GENERIC = 8;

	public static a createDefaultRequest() {
		a request = new a(REQUEST_DEFAULT);
		request.a(true);

		return request;
	}

	public static a createLoginRequest(String username, String pw) {
		a request = new a(REQUEST_LOGIN);
		request.a("eu.torvatia.evg.extra.username", username);
		request.a("eu.torvatia.evg.extra.pw", pw);

		request.a(true);

		return request;
	}

	public static a createRegistrationRequest(String action, String vendor, String registrationId, String hash) {
		a request = new a(REQUEST_REGISTER);
		request.a("eu.torvatia.evg.extra.action", action);
		request.a("eu.torvatia.evg.extra.vendor", vendor);
		request.a("eu.torvatia.evg.extra.registrationId", registrationId);
		request.a("eu.torvatia.evg.extra.hash",  hash);

		request.a(true);

		return request;
	}

	/**
	 * The parameters come in a different order from the one in which the extras are attached. Each
	 * value is carried by its key, not by its position.
	 */
	public static a createUploadRequest(String filepath, String title, String description, String uploaderEmail, String uploaderName, String uploaderTel, String hash) {
		a request = new a(REQUEST_UPLOAD);
		request.a("eu.torvatia.evg.extra.filepath", filepath);
		request.a("eu.torvatia.evg.extra.uploaderName", uploaderName);
		request.a("eu.torvatia.evg.extra.uploaderEmail", uploaderEmail);
		request.a("eu.torvatia.evg.extra.description", description);
		request.a("eu.torvatia.evg.extra.uploaderTel", uploaderTel);
		request.a("eu.torvatia.evg.extra.title", title);
		request.a("eu.torvatia.evg.extra.hash", hash);

		request.a(true);

		return request;
	}

	public static a createEmailRequest(String email, String hash) {
		a request = new a(REQUEST_EMAIL);
		request.a("eu.torvatia.evg.extra.email", email);
		request.a("eu.torvatia.evg.extra.hash", hash);

		request.a(true);

		return request;
	}

}
