/*
 * Settings screen for logging in and out and for two stored switches, push messages and GPS use.
 * onCreate binds the views, loadSettings fills them from AppSettings and the session, and only
 * then are the listeners attached. Login goes through LoginManager and reports back via onSuccess
 * or onFailure, which stop the spinner and redraw the login block. The push switch also registers
 * or unregisters with PushRegistrar, and a hint dialog appears on opening until the user ticks its
 * checkbox.
 */
package eu.torvatia.evg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import eu.torvatia.evg.data.AppSettings;
import eu.torvatia.evg.push.PushRegistrar;
import eu.torvatia.evg.remotedata.RemoteDataActivity;
import eu.torvatia.evg.util.LoginCallback;
import eu.torvatia.evg.util.LoginManager;

import java.security.NoSuchAlgorithmException;

public class SettingsActivity extends RemoteDataActivity implements
		LoginCallback
{

	EditText passwordField;
	EditText usernameField;
	TextView statusText;
	TextView loginText;
	CheckBox gpsCheckBox;
	CheckBox pushCheckBox;
	Button saveButton;
	/**
	 * Created in loadSettings and shared by the push and GPS listeners.
	 */
	AppSettings settings;

	LoginManager session;

	private void loadSettings()
	{
		try
		{
			settings = new AppSettings(this);

			// GUI statet setzen
			if (isNetworkAvailable())
			{
				// The login fields are shown only when no one is logged in.
				updateLoginView(!session.isLoggedIn());
			}
			else
			{
				showOfflineState();
			}

			// Set before the listeners exist, so restoring saved values does not re-register push
			// or rewrite settings.
			pushCheckBox.setChecked(settings.isPushEnabled());
			gpsCheckBox.setChecked(settings.isGpsAllowed());
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the UI according to the showLoginView flag. 
	 */
	private void updateLoginView(boolean showLoginView)
	{
		// true shows the prompt and input fields with a login label on the button; false hides
		// them and shows the logged-in username with a logout label. The button is made visible in
		// both cases, so a caller that wants it hidden must do so afterwards.
		int visibility;

		if (showLoginView)
		{
			saveButton.setText(R.string.settings_btn_login_false);
			statusText.setText("");
			visibility = View.VISIBLE;
		}
		else
		{
			saveButton.setText(R.string.settings_btn_login_true);
			statusText.setText(getResources().getString(
					R.string.settings_txt_info_login_ok) + " " + session.getUsername());
			visibility = View.GONE;
		}
		saveButton.setVisibility(View.VISIBLE);

		loginText.setVisibility(visibility);
		usernameField.setVisibility(visibility);
		passwordField.setVisibility(visibility);
	}

	/**
	 * query online status
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// No active network, or one that is not connected, counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void showOfflineState()
	{
		// Reuses the logged-in layout to hide the inputs, then replaces the status text and hides
		// the button, so no login can be started while offline.
		updateLoginView(false);
		statusText.setText(R.string.settings_txt_info_no_connection);
		saveButton.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(String message)
	{
		// Both callbacks end the spinner started in the save button's click handler.
		setSupportProgressBarIndeterminateVisibility(false);
		updateLoginView(false);
	}

	@Override
	public void onFailure(String message)
	{
		setSupportProgressBarIndeterminateVisibility(false);
		updateLoginView(true);
		statusText.setText(R.string.settings_txt_info_login_failed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		session = LoginManager.getInstance(this);

		// UI controls holen
		statusText = (TextView) findViewById(R.id.settings_txt_status);
		passwordField = (EditText) findViewById(R.id.settings_inp_password);
		usernameField = (EditText) findViewById(R.id.settings_inp_username);

		loginText = (TextView) findViewById(R.id.settings_txt_login);
		gpsCheckBox = (CheckBox) findViewById(R.id.settings_chk_gps);
		pushCheckBox = (CheckBox) findViewById(R.id.settings_chk_text_push);
		saveButton = (Button) findViewById(R.id.settings_btn_save);

		// werte setzen
		loadSettings();

		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Soll eingeloggt werden?
				if (!session.isLoggedIn())
				{
					// ja, input holen
					String username = usernameField.getText().toString();
					String password = passwordField.getText().toString();

					// Both fields must be filled; otherwise only a toast is shown and no login
					// request is made.
					if (username.isEmpty() || password.isEmpty())
					{
						// alert, input nicht vollständig
						Toast.makeText(getApplicationContext(),
								R.string.settings_toast_message,
								Toast.LENGTH_LONG).show();
					}
					else
					{
						// Remote und eingeloggt werden
						setSupportProgressBarIndeterminateVisibility(true);

						// The result arrives later through onSuccess or onFailure on this
						// activity.
						session.login(username, password,
								SettingsActivity.this);
					}
				}
				else
				{
					// Nein, ausloggen
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SettingsActivity.this);

					builder.setTitle(R.string.settings_dialog_logout);
					builder.setMessage(R.string.settings_dialog_logout_message);
					builder.setPositiveButton(R.string.settings_dialog_yes,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int id)
								{
									session.logout();
									// Clears the password but fills the username from the session
									// as it stands after logout.
									usernameField.setText(session
											.getUsername());
									passwordField.setText("");

									updateLoginView(true);
								}
							});
					builder.setNegativeButton(R.string.settings_dialog_no,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int id)
								{
									dialog.cancel();
								}
							});
					builder.show();
				}
			}
		});

		pushCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// Each toggle both changes the push registration and saves the new state
						// to AppSettings.
						PushRegistrar myReg = PushRegistrar.getInstance(SettingsActivity.this);
						if (isChecked)
						{
							myReg.register();
						}
						else
						{
							myReg.unregister();
						}

						settings.savePushEnabledState(pushCheckBox
								.isChecked());
					}
				});

		gpsCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						settings.saveGPSAllowedState(isChecked);
					}
				});

		// zeige Alert/Hinweis, wenn gewünscht
		try
		{
			// A separate AppSettings instance, final so the checkbox listener below can use it.
			final AppSettings appSettings = new AppSettings(this);
			if (appSettings.isSettingsHintWished())
			{
				LayoutInflater inflater = LayoutInflater.from(this);
				View alertView = inflater.inflate(R.layout.settings_alert, null);

				CheckBox chk = (CheckBox) alertView
						.findViewById(R.id.idCheckbox);

				// speichere Status
				chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// A ticked box means the hint should not appear again, hence the inverted
						// value.
						appSettings.saveSettingsWishedState(!isChecked);
					}
				});

				// Not cancelable, so only the OK button closes it; the choice is saved as soon as
				// the box is toggled, not on OK.
				new AlertDialog.Builder(this)
						.setView(alertView).setCancelable(false)
						.setNeutralButton(getResources().getString(R.string.alert_dialog_okay), null)
						.show();

			}
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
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
		// Unlike ServiceContentActivity, Up here goes through NavigationHelper to the main screen.
		NavigationHelper.navigate(item,this);
		return true;
	}

}
