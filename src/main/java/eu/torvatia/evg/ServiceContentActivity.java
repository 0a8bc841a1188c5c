/*
 * Shows one service topic chosen by the launching intent: its int extra "selected" indexes two
 * parallel string arrays, one giving the action bar title and one the HTML body. One index also
 * gets a tappable image that opens a video in an external viewer, and Up returns to the parent
 * activity declared for this screen.
 */
package eu.torvatia.evg;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceContentActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_content);
		
		Bundle b = this.getIntent().getExtras();
		Resources r = this.getResources();
		
		String[] menuTitles = r.getStringArray(R.array.service_menu);
		String[] contents = r.getStringArray(R.array.service_content);
		// Both arrays must hold an entry at the selected index; a missing extra reads as 0, the
		// first topic.
		getSupportActionBar().setTitle(menuTitles[b.getInt("selected")]);
		TextView textView = (TextView) findViewById(R.id.textViewServiceContent);
		textView.setText(Html.fromHtml(contents[b.getInt("selected")]));
		
		if(b.getInt("selected") == 6)
		{
			LinearLayout llid = (LinearLayout) findViewById(R.id.llid);
			ImageView image = new ImageView(this);
			image.setImageResource(r.getIdentifier("service_fonds_video", "drawable", getPackageName()));
			
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			image.setAdjustViewBounds(true);
			image.setPadding(0, 20, 0, 0);

			// Index 0 puts the image above the text inside the layout.
			llid.addView(image,0);
			image.setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View v) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW);
		        	intent.setData(Uri.parse("http://www.fund.example/data/user/Videos/Image_video.wmv"));
		            startActivity(intent);
		        	
		        }
		    });
			
		}
		// Without this movement method, links inside the HTML are drawn but do not respond to
		// taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Uses the parent declared for this activity rather than NavigationHelper, which would
			// open the main screen.
			NavUtils.navigateUpFromSameTask(this);
		}
		else
		{
			NavigationHelper.navigate(item, this);
		}
		return true;
	}
	
}
