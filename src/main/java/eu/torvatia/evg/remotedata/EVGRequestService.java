/*
 * Maps each integer type code from RequestFactory to a new instance of the matching request class.
 * RemoteRequestQueue names this class when it is constructed, so every code the factory hands out
 * must have a case here.
 */
package eu.torvatia.evg.remotedata;

import com.a.a.e.b;

import eu.torvatia.evg.remotedata.request.DefaultRequest;
import eu.torvatia.evg.remotedata.request.EmailRequest;
import eu.torvatia.evg.remotedata.request.GenericRequest;
import eu.torvatia.evg.remotedata.request.LoginRequest;
import eu.torvatia.evg.remotedata.request.RegistrationRequest;
import eu.torvatia.evg.remotedata.request.UploadRequest;

public class EVGRequestService extends b {
	@Override
	public a a(int type) {
		a result;
		switch (type) {
			case RequestFactory.REQUEST_LOGIN:
				result = new LoginRequest();
				break;
			case RequestFactory.REQUEST_REGISTER:
				result = new RegistrationRequest();
				break;
			case RequestFactory.REQUEST_EMAIL:
				result = new EmailRequest();
				break;
			case RequestFactory.REQUEST_UPLOAD:
				result = new UploadRequest();
				break;
			case RequestFactory.REQUEST_GENERIC:
				result = new GenericRequest();
				break;
			case RequestFactory.REQUEST_DEFAULT:
				result = new DefaultRequest();
				break;
			// Any other code, for example 4, which RequestFactory does not assign, produces null
			// rather than an object.
			default:
				result = null;
				break;
		}
		return result;
	}
}
