/*
 * Builds a ConfiguredWebView with the single parameter name "category" and loads the news page
 * into it. The options menu is inflated and its selections are handled through NavigationHelper,
 * as on the home screen.
 */
package eu.torvatia.evg;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import eu.torvatia.evg.util.ConfiguredWebView;

/**
 * Shows the news portal page in a web view.
 */
public class NewsActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ConfiguredWebView webview = ConfiguredWebView.createWithParams(this, new String[] {"category"});
		webview.loadUrl("https://portal.news-service.example/de/news/");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		NavigationHelper.navigate(item, this);
		return true;
	}
}
