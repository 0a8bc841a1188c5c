/*
 * Home screen that maps each tapped list position to a screen. The positions follow the
 * main_entries resource, so the switch must stay in step with that array. Each creation also syncs
 * the push registration and asks LoginManager to reauthenticate. The image entry takes a longer
 * path: it opens a content chooser, copies the returned stream into the cache in onActivityResult,
 * and passes the file path to ImageUploadActivity. The options menu is handed to NavigationHelper.
 */
package eu.torvatia.evg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import eu.torvatia.evg.push.PushRegistrar;
import eu.torvatia.evg.upload.ImageUploadActivity;
import eu.torvatia.evg.util.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Home screen: one entry per screen, in the order of the main_entries array.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Request code that onActivityResult matches to tell the image pick apart from other results.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(ArrayAdapter.createFromResource(this, R.array.main_entries, android.R.layout.simple_list_item_1));
		list.setOnItemClickListener(this);
		setContentView(list);

		// Runs on every creation of the screen, including recreation, not only at app start.
		PushRegistrar.getInstance(this).syncRegistration();
		LoginManager.getInstance(getApplicationContext()).reauthenticate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 8 and any later entry fall to default and open the settings.
		switch (position)
		{
			case 0: startActivity(new Intent(this, CalendarActivity.class)); break;
			case 1: startActivity(new Intent(this, NewsActivity.class)); break;
			case 2: startActivity(new Intent(this, SurveyActivity.class)); break;
			case 3:
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				startActivityForResult(Intent.createChooser(pick, getString(R.string.main_choose_image)), PICK_IMAGE);
				break;
			case 4: startActivity(new Intent(this, BecomeMemberActivity.class)); break;
			case 5: pickTopic(R.array.about_menu, AboutContentActivity.class); break;
			case 6: pickTopic(R.array.service_menu, ServiceContentActivity.class); break;
			case 7: startActivity(new Intent(this, ContactActivity.class)); break;
			default: startActivity(new Intent(this, SettingsActivity.class)); break;
		}
	}

	/** Lets the user pick one topic and opens its page with the index as "selected". */
	private void pickTopic(int menuArray, final Class<?> contentActivity)
	{
		new AlertDialog.Builder(this).setItems(menuArray, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which is the zero-based index of the tapped item, so the content screen must
				// read "selected" in the order of the same array.
				startActivity(new Intent(MainActivity.this, contentActivity).putExtra("selected", which));
			}
		}).show();
	}

	/** Copies the picked image into the cache, so the upload screen gets a readable file. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a foreign request code or a result without a Uri returns without
		// copying anything.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		// The name is fixed, so each pick overwrites the previous copy.
		File image = new File(getCacheDir(), "picked_image");
		try (InputStream in = getContentResolver().openInputStream(data.getData());
			 OutputStream out = new FileOutputStream(image))
		{
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer))
				out.write(buffer, 0, n);
		}
		catch (IOException e)
		{
			// On a read or write failure the upload screen is not opened, and a partly written
			// file may stay in the cache.
			e.printStackTrace();
			return;
		}
		startActivity(new Intent(this, ImageUploadActivity.class).putExtra("imagePath", image.getAbsolutePath()));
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
		// Every item is reported as handled, whatever NavigationHelper does with it.
		NavigationHelper.navigate(item, this);
		return true;
	}
}
