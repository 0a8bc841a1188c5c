/*
 * Opens the about and service content screens with a "selected" index and checks what each one
 * shows. For the about screen, each entry of about_menu is opened in turn, and its title, text,
 * links and image must come from the entries at the same index in the matching arrays. For the
 * service screen, topic 0 must show rendered HTML with no image first in its layout. Topic 6 must
 * put an image first that, when clicked, asks to view a video address.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContentPagesTest extends Host {

    @Test
    public void aboutTopicShowsTitleTextWithLinkAndImage() {
        // about_menu, about_content and about_content_images are read as parallel arrays, so index
        // i of each belongs to the same topic, and the other two need at least as many entries as
        // titles.
        String[] titles = app.getResources().getStringArray(R.array.about_menu);
        for (int i = 0; i < titles.length; i++) {
            AboutContentActivity about = Robolectric.buildActivity(AboutContentActivity.class,
                    new Intent(app, AboutContentActivity.class).putExtra("selected", i)).setup().get();
            assertEquals(titles[i], about.getSupportActionBar().getTitle());
            TextView text = about.findViewById(R.id.textView);
            assertEquals(app.getResources().getStringArray(R.array.about_content)[i], text.getText().toString());
            // A non-empty getUrls means the text carries link spans, and LinkMovementMethod is
            // what makes those spans react to taps.
            assertTrue(text.getUrls().length > 0);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            // getIdentifier returns 0 when no drawable has that name, so the next assert reports a
            // misspelt image name before the resource ids are compared.
            int image = app.getResources().getIdentifier(app.getResources().getStringArray(R.array.about_content_images)[i], "drawable", app.getPackageName());
            assertTrue(image != 0);
            // getCreatedFromResId is recorded by Robolectric's drawable shadow and gives the
            // resource id the drawable was loaded from.
            assertEquals(image, shadowOf(((ImageView) about.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void serviceTopicShowsHtmlAndTheFundVideo() {
        ServiceContentActivity first = Robolectric.buildActivity(ServiceContentActivity.class,
                new Intent(app, ServiceContentActivity.class).putExtra("selected", 0)).setup().get();
        assertEquals("Rechtsschutz", first.getSupportActionBar().getTitle());
        String text = ((TextView) first.findViewById(R.id.textViewServiceContent)).getText().toString();
        // The absence of a literal "<b>" shows that the content was rendered as HTML rather than
        // shown as markup.
        assertTrue(text.contains("Rechtsschutz") && !text.contains("<b>"));
        assertFalse(((LinearLayout) first.findViewById(R.id.llid)).getChildAt(0) instanceof ImageView);

        ServiceContentActivity fund = Robolectric.buildActivity(ServiceContentActivity.class,
                new Intent(app, ServiceContentActivity.class).putExtra("selected", 6)).setup().get();
        // For topic 6 the video image must be the first child of llid, which the cast relies on.
        ImageView video = (ImageView) ((LinearLayout) fund.findViewById(R.id.llid)).getChildAt(0);
        assertEquals(R.drawable.service_fonds_video, shadowOf(video.getDrawable()).getCreatedFromResId());
        video.performClick();
        // getNextStartedActivity pops the intent the click tried to start, because under
        // Robolectric no browser actually opens.
        Intent view = shadowOf(fund).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.fund.example/data/user/Videos/Image_video.wmv", view.getDataString());
    }
}
