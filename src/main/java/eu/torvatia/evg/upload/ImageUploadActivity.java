/*
 * Lets the user review a picked image, fill in a title, description and contact, plus an optional
 * name and phone, and upload a JPEG copy scaled to fit 800 by 600. onCreate reads the imagePath
 * extra, shows a sampled preview and wires the upload and reset buttons. The upload path writes
 * the scaled copy to the cache directory, hashes the form values and sends a request with this
 * activity as the callback. On success the cached file named in the reply is deleted and the
 * activity finishes with RESULT_OK; either error callback offers a retry.
 */
package eu.torvatia.evg.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import eu.torvatia.evg.NavigationHelper;
import eu.torvatia.evg.R;
import eu.torvatia.evg.records.ImageUploadRecord;
import eu.torvatia.evg.remotedata.RemoteCallback;
import eu.torvatia.evg.remotedata.RemoteDataActivity;
import eu.torvatia.evg.remotedata.RequestFactory;
import eu.torvatia.evg.util.Sha256Hasher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUploadActivity extends RemoteDataActivity implements RemoteCallback {
    private ImageView imagePreview = null;
    private Button uploadButton = null;
    private Button resetButton = null;
    private EditText submitterField = null;
    private EditText contactField = null;
    private EditText descriptionField = null;
    private EditText phoneField = null;
    private EditText titleField = null;
    /**
     * Comes from the intent extra; reused for retries and written to instance state.
     */
    private String imagePath = null;
    private Bitmap bitmap = null;
    /**
     * These five strings are set only in uploadImage and onRestoreInstanceState, and they are what
     * onSaveInstanceState writes.
     */
    private String mail = "";
    private String description = "";
    private String name = "";
    private String telephone = "";
    private String title = "";

    /**
     * Decodes the file downsampled by a power of two, and returns null if it cannot be decoded.
     * With create set, it then rescales to fit inside scaleWidth by scaleHeight while keeping the
     * aspect ratio. Example: a 3264 by 2448 image asked for 800 by 600 is sampled at 4 to 816 by
     * 612, then scaled to 800 by 600.
     */
    private Bitmap decodeScaled(String imagePath, int scaleWidth, int scaleHeight, boolean create) {
        Bitmap bitmap = null;

        // Get the dimensions and size of the file
        File file = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the dimensions, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int height = options.outHeight;
        int width = options.outWidth;

        int scale = 1;
        // No sampling happens when the image already fits. For example, the 256 by 256 preview of
        // a 3264 by 2448 image stops at scale 8 and gives 408 by 306.
        if (height > scaleHeight || width > scaleWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than the requested height and width.
            while ((halfHeight / scale) > scaleHeight
                    && (halfWidth / scale) > scaleWidth) {
                scale *= 2;
            }
        }

        // Decode bitmap with inSampleSize set
        options = new BitmapFactory.Options();
        // A fresh Options replaces the bounds-only one, so this pass returns pixels.
        options.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // The test compares aspect ratios by cross-multiplying the original file's dimensions. A
        // taller image keeps scaleHeight and narrows scaleWidth; otherwise the width is kept. For
        // example, a 2448 by 3264 portrait asked for 800 by 600 becomes 450 by 600.
        if(create) {
            // Fit the requested size to the aspect ratio of the image
            if(height * scaleWidth > width * scaleHeight) {
                scaleWidth = (int)(((double)width/(double)height)*scaleHeight);
            } else {
                scaleHeight = (int)(((double)height/(double)width)*scaleWidth);
            }

            Bitmap newBitmap = null;
            if(bitmap != null) {
                newBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
                // createScaledBitmap can return the same object when no resize is needed, and
                // recycling it then would break the returned bitmap.
                if(newBitmap != bitmap) {
                    bitmap.recycle();
                }
            }
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * Compares canonical paths, so dot-dot segments are resolved first. The appended separator
     * stops a sibling directory whose name merely starts with the same text from counting as
     * inside. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File file, File directory) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called from both error callbacks: it hides progress, then shows a dialog that cannot be
     * cancelled. No finishes with RESULT_CANCELED. Yes reruns uploadImage on the original path,
     * which decodes the image and writes the temp file again.
     */
    private void showReuploadDialog() {
        setProgressVisible(false);
        new AlertDialog.Builder(this).setMessage(
                getResources().getString(R.string.alert_dialog_reupload_hint))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.alert_dialog_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }).setPositiveButton(getResources().getString(R.string.alert_dialog_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // upload the image again
                        uploadImage(imagePath);
                    }
                }).show();
    }

    /**
     * An empty path or an image that cannot be decoded sends nothing and leaves progress hidden.
     */
    private void uploadImage(String filePath) {
        if(!filePath.isEmpty()) {
            Bitmap uploadBitmap = decodeScaled(filePath, 800, 600, true);
            if(uploadBitmap != null) {
                // Create tempFile with unique name
                // The name has one-second resolution, so uploads within the same second share a
                // file name.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String tempFileName = timeStamp + "_evgtemp.jpg";

                File tempFile = new File(getCacheDir(), tempFileName);
                if(tempFile != null) {
                    FileOutputStream tempStream;
                    try {
                        tempStream = new FileOutputStream(tempFile);
                        // The scaled bitmap is recycled once compressed, since only the file is
                        // sent. On an IO error the trace is printed and the request is still
                        // built.
                        uploadBitmap.compress(Bitmap.CompressFormat.JPEG, 90, tempStream);
                        uploadBitmap.recycle();
                        tempStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The form text is copied into the member strings at this point, so saved state
                // reflects the last upload attempt.
                name = submitterField.getText().toString();
                mail = contactField.getText().toString();
                description = descriptionField.getText().toString();
                title = titleField.getText().toString();
                telephone = phoneField.getText().toString();

                String hashstring = "";
                try {
                    // Each value is URL-encoded as UTF-8 in the order of UploadRequest's form
                    // fields; a title "A B" appears as title=A+B.
                    hashstring = "title=" + URLEncoder.encode(title, "UTF-8") +
                    "&description=" + URLEncoder.encode(description, "UTF-8") +
                    "&uploaderName=" + URLEncoder.encode(name, "UTF-8") +
                    "&uploaderEmail=" + URLEncoder.encode(mail, "UTF-8") +
                    "&uploaderTel=" + URLEncoder.encode(telephone, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A fixed suffix is appended to the joined string before hashing.
                String hash = Sha256Hasher.sha256Hex(hashstring + "HASH_SALT_PLACEHOLDER");

                // The arguments are file path, title, description, mail, name, telephone, hash, in
                // that order. The path is the cache copy, not the picked image.
                com.a.a.d.a uploadRequest = RequestFactory.createUploadRequest(tempFile.getAbsolutePath(),
                        title, description, mail, name, telephone, hash);
                sendRequest(uploadRequest, this);
                setProgressVisible(true);
            }
        }
    }

    /**
     * The progress bar and its label are always switched together, between VISIBLE and GONE.
     */
    private void setProgressVisible(boolean visible) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.idUploadProgress);
        TextView uploadingText = (TextView) findViewById(R.id.idUploadingtext);
        int visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }

        progressBar.setVisibility(visibility);
        uploadingText.setVisibility(visibility);
    }

    /**
     * Without a non-empty imagePath extra, the buttons get no listeners and no preview is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        imagePreview = (ImageView)findViewById(R.id.idUploadActivityImageView);
        uploadButton = (Button)findViewById(R.id.idBtnUploadActivityUpload);
        resetButton = (Button)findViewById(R.id.idBtnUploadActivityReset);
        submitterField = (EditText)findViewById(R.id.idUploadActivitySubmitterTextField);
        contactField = (EditText)findViewById(R.id.idUploadActivityContactTextField);
        descriptionField = (EditText)findViewById(R.id.idUploadActivityDescriptionTextField);
        phoneField = (EditText)findViewById(R.id.idUploadActivityPhoneNumberTextField);
        titleField = (EditText)findViewById(R.id.idUploadActivityTitleTextField);
        final Intent intent = getIntent();

        if(intent.hasExtra("imagePath")) {
            imagePath = intent.getStringExtra("imagePath");
            if(!imagePath.isEmpty()) {
                // The preview is only sampled (create false), so it can stay larger than 256 per
                // side. It is kept in bitmap so that reset can recycle it.
                bitmap = decodeScaled(imagePath, 256, 256, false);
                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!imagePath.isEmpty()) {
                            // Title, description and contact are required; name and phone may be
                            // empty. Cancel finishes with RESULT_CANCELED, while Change only
                            // closes the dialog so the user can edit.
                            if(titleField.getText().toString().isEmpty()
                                    || descriptionField.getText().toString().isEmpty()
                                    || contactField.getText().toString().isEmpty()) {
                                new AlertDialog.Builder(ImageUploadActivity.this).setMessage(getResources().getString(R.string.alert_dialog_missing_values)).setCancelable(false).setNegativeButton(getResources().getString(R.string.alert_dialog_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                setResult(RESULT_CANCELED);
                                                finish();
                                            }
                                        }).setPositiveButton(getResources().getString(R.string.alert_dialog_change),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // DO NOTHING
                                            }
                                        }).show();
                            } else {
                                // When all required values are present, a yes/no prompt comes
                                // before the upload; No has a null listener and only dismisses.
                                new AlertDialog.Builder(ImageUploadActivity.this).setMessage(getResources().getString(R.string.alert_dialog_upload_hint)).setCancelable(false).setNegativeButton(getResources().getString(R.string.alert_dialog_no),
                                        null).setPositiveButton(getResources().getString(R.string.alert_dialog_yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                uploadImage(imagePath);
                                            }
                                        }).show();
                            }

                        }
                    }
                });
                // Reset discards the form and leaves with RESULT_CANCELED and an empty Intent.
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!imagePath.isEmpty()) {
                            setResult(RESULT_CANCELED, new Intent());
                            // The preview bitmap is not used after finish. It leaves the view before it is
                            // recycled, and an image that could not be decoded has none.
                            imagePreview.setImageBitmap(null);
                            if(bitmap != null) {
                                bitmap.recycle();
                            }
                            finish();
                        }
                    }
                });
                imagePreview.setImageBitmap(bitmap);
            }
        }
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handled items return true. Home finishes with RESULT_CANCELED, actionHome and actionSettings
     * go to NavigationHelper, and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defines behaviour of actionbar buttons
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this activity
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.actionHome:
                NavigationHelper.navigate(item, this);
                break;
            case R.id.actionSettings:
                NavigationHelper.navigate(item, this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * A data error and a connection error, whatever its status code, both lead to the same retry
     * dialog.
     */
    @Override
    public void requestDataError(com.a.a.d.a requestInfo) {
        showReuploadDialog();
    }

    @Override
    public void requestConnectionError(com.a.a.d.a requestInfo, int statusCode) {
        showReuploadDialog();
    }

    /**
     * Without a record under the key ImageUploadParser uses, only the progress is hidden and the
     * activity stays open.
     */
    @Override
    public void requestFinished(com.a.a.d.a requestInfo, Bundle resultData) {
        setProgressVisible(false);
        ImageUploadRecord imageRecord = resultData.getParcelable("eu.torvatia.evg.extra.imageuploadresult");
        if(imageRecord != null) {
            boolean success = imageRecord.wasUploadSuccessfull();
            if (success) {
                // We can delete the tempfile since it is already uploaded
                String fileToDelete = imageRecord.getFileName();
                File cacheDir = getCacheDir();
                File file = new File(cacheDir, fileToDelete);
                if(isInsideDirectory(file, cacheDir) && file.exists()) {
                    file.delete();
                }
                setResult(RESULT_OK);
                finish();
            } else {
                // On a reported failure, the form stays open and no file is deleted.
                Toast.makeText(this, "Upload Result fetch failed", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * State is applied only when all six keys are present, which onSaveInstanceState always
     * writes. The fields are set before super runs, so any view state the superclass restores is
     * applied after them.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("mail") && savedInstanceState.containsKey("name") && savedInstanceState.containsKey("description") && savedInstanceState.containsKey("imagepath") && savedInstanceState.containsKey("telephone") && savedInstanceState.containsKey("title")) {
            imagePath = savedInstanceState.getString("imagepath");
            mail = savedInstanceState.getString("mail");
            description = savedInstanceState.getString("description");
            name = savedInstanceState.getString("name");
            telephone = savedInstanceState.getString("telephone");
            title = savedInstanceState.getString("title");

            // set values
            descriptionField.setText(description);
            submitterField.setText(name);
            contactField.setText(mail);
            phoneField.setText(telephone);
            titleField.setText(title);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Saves the member strings rather than the live field text. imagePath is null here if the
     * activity started without the extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("imagepath", imagePath);
        outState.putString("mail", mail);
        outState.putString("description", description);
        outState.putString("name", name);
        outState.putString("telephone", telephone);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }
}
