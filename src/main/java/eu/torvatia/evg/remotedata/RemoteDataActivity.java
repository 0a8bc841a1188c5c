package eu.torvatia.evg.remotedata;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.a.a.d.a;
import com.a.a.d.b;

import eu.torvatia.evg.BaseActivity;
import eu.torvatia.evg.NavigationHelper;
import eu.torvatia.evg.R;

import java.util.ArrayList;

/**
 * Base activity that sends requests to the shared queue and forwards their callbacks to a single
 * listener.
 */
public class RemoteDataActivity extends BaseActivity implements b.b_2 {

	protected RemoteRequestQueue requestQueue;

	protected ArrayList<a> pendingRequests;
	private RemoteCallback listener;

	@Override
	public void a(a request) {
		listener.requestDataError(request);
	}

	@Override
	public void a(a request, int statusCode) {
		listener.requestConnectionError(request, statusCode);
	}

	@Override
	public void a(a request, Bundle data) {
		// Only requests this activity sent or restored are reported, and each is reported at most
		// once.
		if (pendingRequests.contains(request)) {
			pendingRequests.remove(request);
			listener.requestFinished(request, data);
		}
	}

	/**
	 * Adds the given Request to the Queue and to the ArrayList
	 * responsible for handling pending Tasks
	 */
	protected void sendRequest(a request, RemoteCallback listener) {
		// There is one listener for all requests. Each call replaces it, so every later callback
		// goes to the newest listener.
		this.listener = listener;
		requestQueue.a(request, this);

		pendingRequests.add(request);
	}

	@Override
	public void b(a request, Bundle data) {
		Log.d("ERROR", "onRequestCustomError was called");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide ProgressBar by default.
		setSupportProgressBarIndeterminateVisibility(false);

		// Connect to queue by passing this activity as context.
		requestQueue = RemoteRequestQueue.getInstance(this);

		if (savedInstanceState != null) {
			// The pending list is restored after recreation, so responses that arrive after a
			// rotation are still matched. The key must match the one used in onSaveInstanceState.
			pendingRequests = savedInstanceState.getParcelableArrayList("savedStateRequestList");
		} else {
			pendingRequests = new ArrayList<a>();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		NavigationHelper.navigate(item, this);

		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// This relies on the request objects being Parcelable.
		savedInstanceState.putParcelableArrayList("savedStateRequestList", pendingRequests);
	}

}
