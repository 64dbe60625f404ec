/*
 * Static helpers let an Activity get an image from the camera or a gallery picker, preview it,
 * upload it through MultiPartPhotoUploadTask, or show an image in a dialog. showImageUploadDialog
 * starts the flow: the chosen option leads to a permission check, and then to either a camera
 * intent or a content picker, both launched with startActivityForResult. The camera writes into a
 * file whose path is kept in the static mCurrentPhotoPath, so after the result comes back to the
 * activity's onActivityResult, getCurrentPhotoPath gives the file to pass to openImageEditDialog.
 * When a permission has to be requested, these helpers stop there; the activity's permission
 * callback must restart the step.
 */
package com.zalmelor.customerapp.main.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.FadeInImageView;
import com.zalmelor.customerapp.main.customclass.ZoomImageView;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ImageUtility {

    /**
     * Both request codes come back to the calling activity's onActivityResult, where they tell a
     * camera result from a gallery result.
     */
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 10001;
    public static final int REQUEST_CODE_GALLERY_PROFILE_IMAGE = 10002;
    private static final String TAG = ImageUtility.class.getSimpleName();
    /**
     * Holds only the most recent file built by createImageFile. It is static, so every caller
     * shares it, and each new capture replaces it.
     */
    private static String mCurrentPhotoPath;

    /**
     * show dialog to choose the image source
     */
    public static void showImageUploadDialog(final Activity context) {
        // Selection is matched by comparing the tapped option's text with these strings, not by
        // position. If two of the strings were equal, the first matching branch would win.
        final CharSequence[] options = {context.getString(R.string.image_alert_dialog_choice_1), context.getString(R.string.image_alert_dialog_choice_2), context.getString(R.string.image_alert_dialog_choice_3)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.profile_add_picture);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(context.getString(R.string.image_alert_dialog_choice_1))) {
                    ImageUtility.checkCameraPermission(context);
                } else if (options[item].equals(context.getString(R.string.image_alert_dialog_choice_2))) {
                    ImageUtility.checkExternalStoragePermission(context);
                } else if (options[item].equals(context.getString(R.string.image_alert_dialog_choice_3))) {
                    // The third choice only closes the list; the other two rely on the list
                    // closing itself after an item is tapped.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private static void checkCameraPermission(Activity activity) {
        NestLog.d(TAG, "checkCameraPermission");
        // With the permission already granted, the camera opens straight away.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(activity);
        } else {
            // This returns true when the app asked for the permission before and the user refused,
            // so an explanation is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                showRationaleDialog(activity);
            } else {
                // Request code 34 goes to the activity's onRequestPermissionsResult. Nothing here
                // opens the camera after a later grant.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 34);
            }
        }
    }

    private static void checkExternalStoragePermission(Activity activity) {
        NestLog.d(TAG, "checkexternalStoragePermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startPictureIntent(activity);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showRationaleReadStorageDialog(activity);
            } else {
                // Request code 36 is also used by the storage rationale dialog. The picker is not
                // started after the grant.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 36);
            }
        }
    }

    private static void dispatchTakePictureIntent(Activity activity) {
        // If no activity can handle the capture intent, or no file is built, the method returns
        // without starting anything and without telling the user.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile(activity);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws. The provider URI gives the camera app write access to a
                // file that is private to this app.
                Uri photoURI = FileProvider.getUriForFile(activity,
                        "com.zalmelor.customerapp.fileprovider",
                        photoFile);

                // With EXTRA_OUTPUT set, the full image is written to the given file. The caller
                // therefore reads it back through getCurrentPhotoPath and not from the result
                // intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);
            }
        }
    }

    private static void showRationaleDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.camera_access_request_title);
        // The dialog is not cancelable, so it closes only through OK, which repeats the code 34
        // request, or Cancel, which drops the flow.
        builder.setMessage(R.string.camera_access_request)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 34);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static void startPictureIntent(Activity activity) {
        // The picked image comes back as a content Uri in the result intent. mCurrentPhotoPath is
        // not touched here, so it still holds the path of any earlier camera file.
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        activity.startActivityForResult(pictureIntent,
                REQUEST_CODE_GALLERY_PROFILE_IMAGE);
    }

    private static void showRationaleReadStorageDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.read_external_storage_request_title);
        builder.setMessage(R.string.read_external_storage_request)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                36);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * create image file for profile image
     */
    private static File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // The name has the form JPEG_yyyyMMdd_HHmmss_.jpg. Locale.ENGLISH keeps the digits ASCII.
        // Two captures within the same second get the same name, so the second one writes over the
        // first.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app's external pictures directory needs no storage permission, which is why the
        // camera path only asks for CAMERA.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");

        // Only a File object is made here. The camera app creates the actual file on disk when it
        // saves the photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        NestLog.i(TAG, "photo path = " + mCurrentPhotoPath);
        return image;
    }

    /**
     * get path of the last created photo file
     */
    public static String getCurrentPhotoPath() {
        // Returns null until createImageFile has run in this process.
        return mCurrentPhotoPath;
    }

    /**
     * open image in an edit dialog
     *
     * @param mUploadProfileFile       : to pass file in order to upload
     * @param mCurrentPhotoPath        : path of the image to show
     * @param activity                 : activity that need to show dialog
     * @param uploadedImageJsonKey     : document type key used for the upload
     * @param onTaskCompleteInterface: interface for the method called when upload completes
     */
    public static void openImageEditDialog(final File mUploadProfileFile, String mCurrentPhotoPath, final Activity activity, final String uploadedImageJsonKey, final OnTaskCompleted onTaskCompleteInterface) {
        // This checks the parameter, which hides the static field of the same name. A null path
        // only shows a toast, and no dialog opens.
        if (mCurrentPhotoPath == null) {
            Utilities.showToast(activity, activity.getString(R.string.error_no_image_found));
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.show_image_dialog_layout, null);

        LinearLayout decisionLayout = (LinearLayout) dialogView.findViewById(R.id.documents_decision_layout);
        Button cancelDialog = (Button) dialogView.findViewById(R.id.dialog_cancel);
        ImageView dialogImageView = (ImageView) dialogView.findViewById(R.id.show_dialog_image);
        final Dialog mImageDialog = new Dialog(activity);
        // Tapping outside or pressing cancel closes the dialog without uploading.
        mImageDialog.setCanceledOnTouchOutside(true);
        mImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // this line must be called after dialog.requestWindowFeature
        mImageDialog.setContentView(dialogView);

        // Picasso loads the file in the background, so the dialog can appear before the image
        // does.
        Picasso.with(activity).load(new File(mCurrentPhotoPath)).into(dialogImageView);
        mImageDialog.show();

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageDialog.dismiss();
            }
        });

        Button saveBtn = (Button) dialogView.findViewById(R.id.dialog_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageDialog.dismiss();
                // The preview path and the upload file are separate arguments. Save uploads only
                // mUploadProfileFile, and when that is null, Save just closes the dialog.
                if (mUploadProfileFile != null) {
                    uploadFile(mUploadProfileFile, uploadedImageJsonKey, activity, onTaskCompleteInterface);
                }
            }
        });

        decisionLayout.setVisibility(View.VISIBLE);
    }

    private static void uploadFile(File mUploadProfileFile, String uploadedImageJsonKey, Activity activity, OnTaskCompleted onTaskCompleteInterface) {
        // The upload goes to UPDATE_DOCUMENTS_URL, with the file's absolute path sent under the
        // given key. The outcome reaches onTaskCompleteInterface through the task's listener.
        MultiPartPhotoUploadTask updateDocumentsTask = new MultiPartPhotoUploadTask(activity, mUploadProfileFile.getAbsolutePath(), uploadedImageJsonKey, RequestURL.UPDATE_DOCUMENTS_URL);
        updateDocumentsTask.setListener(onTaskCompleteInterface);
        updateDocumentsTask.execute();
    }

    public static void updateDetailsWithImage(Activity activity, OnTaskCompleted onTaskCompleteInterface, String tokenId, HashMap<String, String> userDetailsMap, String imagePath, String imageMethod, String imageKey) {
        // The request method, file part key and listener are set before execute() starts the task,
        // so they are in place when it runs.
        MultiPartPhotoUploadTask updateProfilePicTask = new MultiPartPhotoUploadTask(activity, tokenId, userDetailsMap, imagePath);
        updateProfilePicTask.setRequestType(imageMethod);
        updateProfilePicTask.setFilePartKey((imageKey));
        updateProfilePicTask.setListener(onTaskCompleteInterface);
        updateProfilePicTask.execute();
    }

    public static void updateDocumentsImage(Activity activity, OnTaskCompleted onTaskCompleteInterface, String tokenId, String imagePath, Pair<String, String> stringPair) {
        // This constructor takes the listener, URL and the key/value pair directly, so nothing
        // needs setting before execute().
        MultiPartPhotoUploadTask updateDocsTask = new MultiPartPhotoUploadTask(activity, onTaskCompleteInterface, tokenId, imagePath, RequestURL.UPDATE_DOCUMENTS_URL, stringPair);
        updateDocsTask.execute();
    }

    public static void openImageInDialog(Context context, String documentUrl) {
        // When there is no network, only a toast appears. The URL is not checked in that case.
        if (Utilities.isNetworkAvailable(context)) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View dialogView = layoutInflater.inflate(R.layout.show_network_image_dialog_layout, null);
            TextView noDocumentText = (TextView) dialogView.findViewById(R.id.show_no_document);
            ZoomImageView showDocumentsImage = (ZoomImageView) dialogView.findViewById(R.id.show_dialog_image);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setView(dialogView);
            // When isNotNull rejects the URL, the image view is hidden and the no-document text is
            // shown instead.
            if (Utilities.isNotNull(documentUrl)) {
                // The image is fetched through the app-wide image loader held by AppController,
                // not through Picasso.
                showDocumentsImage.setImageUrl(documentUrl, AppController.getInstance().getImageLoader());
            } else {
                showDocumentsImage.setVisibility(View.GONE);
                noDocumentText.setVisibility(View.VISIBLE);
            }

            dialog.show();
        } else {
            Utilities.showToast(context, context.getString(R.string.no_internet_connection_error));
        }
    }

    public static void viewImageDialog(Context context, String imagePath) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.image_in_dialog_layout, null);
        FadeInImageView dialogImageView = (FadeInImageView) dialogView.findViewById(R.id.show_dialog_image);
        // When the path is rejected, the dialog still opens, but with an empty image view.
        if (Utilities.isNotNull(imagePath)) {
            Picasso.with(context).load(new File(imagePath)).into(dialogImageView);
        }

        alertDialog.setView(dialogView);

        AlertDialog mImageDialog = alertDialog.create();
        mImageDialog.show();
    }
}
