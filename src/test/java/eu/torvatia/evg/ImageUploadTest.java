/*
 * Drives the photo upload screen against the backend that Host starts. open writes a blank JPEG of
 * a given size to a temp file and launches the screen with that path, and fill sets one form
 * field. sendAndConfirm presses upload, keeps the dialog's message, confirms it, then runs the
 * started services so the upload completes before any assert. The tests check that an incomplete
 * form sends nothing, that the photo arrives scaled, and that a refused or failed upload leaves
 * the screen open. They also check that reset finishes the screen even when the image cannot be
 * decoded.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import eu.torvatia.evg.upload.ImageUploadActivity;

public class ImageUploadTest extends Host {

    /**
     * Each test assigns this before calling fill or sendAndConfirm, which both read it.
     */
    private ImageUploadActivity upload;

    private ImageUploadActivity open(int width, int height) throws Exception {
        File image = File.createTempFile("foto", ".jpg");
        // Only the pixel size matters to the tests, so a black image of the requested width and
        // height is enough.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", image);
        Intent intent = new Intent(app, ImageUploadActivity.class).putExtra("imagePath", image.getPath());
        return Robolectric.buildActivity(ImageUploadActivity.class, intent).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) upload.findViewById(id)).setText(text);
    }

    private String sendAndConfirm() throws Exception {
        upload.findViewById(R.id.idBtnUploadActivityUpload).performClick();
        // The message is read before the positive button is pressed, so it is the prompt shown for
        // this send and not a later dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload runs in a service, so without this step uploadDir and the activity's result
        // would still be unchanged.
        runStartedServices();
        return message;
    }

    @Test
    public void uploadsTheScaledPhotoWithTheForm() throws Exception {
        upload = open(2000, 1000);
        fill(R.id.idUploadActivityTitleTextField, "Streik am Hbf");
        // With only the title filled, the dialog carries the missing-values message, and
        // confirming it must not upload anything, as the single file counted below shows.
        assertEquals(upload.getString(R.string.alert_dialog_missing_values), sendAndConfirm());

        fill(R.id.idUploadActivityDescriptionTextField, "Kundgebung vor dem Hauptbahnhof");
        fill(R.id.idUploadActivityContactTextField, "anna@union.example");
        fill(R.id.idUploadActivitySubmitterTextField, "Anna Berger");
        assertEquals(upload.getString(R.string.alert_dialog_upload_hint), sendAndConfirm());

        // uploadDir holds what the backend received, and exactly one file there shows the first,
        // incomplete attempt sent nothing.
        File[] received = backend.uploadDir.listFiles();
        assertEquals(1, received.length);
        BufferedImage sent = ImageIO.read(received[0]);
        // The 2000×1000 photo must arrive as 800×400, which keeps its 2:1 ratio.
        assertEquals(800, sent.getWidth());
        assertEquals(400, sent.getHeight());
        // No file with the received name may remain in the cache dir after the upload.
        assertFalse(new File(upload.getCacheDir(), received[0].getName()).exists());
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());

        // Deleting the first file makes listFiles()[0] below refer to the second upload.
        received[0].delete();
        upload = open(1080, 1080);
        fill(R.id.idUploadActivityTitleTextField, "Mahnwache");
        fill(R.id.idUploadActivityDescriptionTextField, "Vor dem Stellwerk");
        fill(R.id.idUploadActivityContactTextField, "anna@union.example");
        // The submitter field is left empty here, yet the upload goes through, so that field is
        // not required.
        sendAndConfirm();
        sent = ImageIO.read(backend.uploadDir.listFiles()[0]);
        // The 1080×1080 square must arrive as 600×600.
        assertEquals(600, sent.getWidth());
        assertEquals(600, sent.getHeight());
    }

    @Test
    public void refusedOrFailedUploadKeepsTheScreen() throws Exception {
        upload = open(2000, 1000);
        fill(R.id.idUploadActivityTitleTextField, "Titel");
        fill(R.id.idUploadActivityDescriptionTextField, "Text");
        fill(R.id.idUploadActivityContactTextField, "anna@union.example");
        // With a different "photo" salt in the backend, the reply fails, which the screen reports
        // with this toast while staying open.
        backend.salts.setProperty("photo", "another salt");
        sendAndConfirm();
        assertEquals("Upload Result fetch failed", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());

        // With the backend stopped, the connection fails, and the latest dialog must then carry
        // the reupload hint.
        backend.stop();
        sendAndConfirm();
        assertEquals(upload.getString(R.string.alert_dialog_reupload_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void resetLeavesEvenWhenTheImageCannotBeRead() throws Exception {
        // Disallowing invalid image data makes Robolectric's BitmapFactory fail on the empty temp
        // file created below, so the screen has no picture to show.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent intent = new Intent(app, ImageUploadActivity.class).putExtra("imagePath", File.createTempFile("foto", ".jpg").getPath());
        upload = Robolectric.buildActivity(ImageUploadActivity.class, intent).setup().get();
        upload.findViewById(R.id.idBtnUploadActivityReset).performClick();
        assertTrue(upload.isFinishing());
        // Reset must end the screen with RESULT_CANCELED, unlike the RESULT_OK of a successful
        // upload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
    }
}
