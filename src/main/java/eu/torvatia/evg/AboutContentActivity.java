/*
 * Shows one about page chosen by the int extra "selected". That extra indexes three parallel
 * string arrays that give the action bar title, the body text and the image's drawable name. Up
 * navigation returns to the parent activity, and other menu items go to NavigationHelper.
 */
package eu.torvatia.evg;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_content);
        // The intent must carry extras; a missing "selected" key reads as 0 and shows the first
        // entry.
        final Bundle extras = getIntent().getExtras();

        final Resources res = getResources();
        String[] aboutMenuArray = res.getStringArray(R.array.about_menu);
        String[] aboutContentArray = res.getStringArray(R.array.about_content);
        String[] aboutContentImages = res.getStringArray(R.array.about_content_images);

        this.getSupportActionBar().setTitle(aboutMenuArray[extras.getInt("selected")]);

        final TextView aboutTextView = ((TextView) findViewById(R.id.textView));
        aboutTextView.setText(aboutContentArray[extras.getInt("selected")]);
        String imagename = aboutContentImages[extras.getInt("selected")];
        // getIdentifier returns 0 when no drawable has that name.
        int id = res.getIdentifier(imagename, "drawable", getPackageName());
        ((ImageView) findViewById(R.id.image)).setImageResource(id);


        // Lets the links in the body text be followed by tapping them.
        aboutTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        } else {
            NavigationHelper.navigate(item, this);
        }
        // Every menu item counts as handled.
        return true;
    }

}
