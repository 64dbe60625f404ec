/*
 * Lets the user add images from the camera or the gallery into mImageList and keeps that list in
 * step with an AddImageAdapter. showChooseImageSourceDialog sends a choice to a permission check.
 * That check starts the camera or picker intent at once, shows a rationale dialog, or requests the
 * permission under code 34 (camera) or 36 (storage), and onRequestPermissionsResult resumes the
 * same intent once it is granted. onActivityResult turns each returned image into a File via
 * Utilities and inserts it before the list's last entry, which the add, save and bulk-remove code
 * treat as not being an image. The pending photo path and the image paths are saved in the
 * instance state and restored in onActivityCreated.
 */
package com.zalmelor.customerapp.main.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddImageAdapter;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.model.ProblemWrapper;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.main.widget.CustomGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Base Fragment for screens that let the user attach images from the camera or the gallery,
 * shown in a {@link CustomGridView}.
 * </p>
 * <p> {@link #showChooseImageSourceDialog()} lets the user pick the image source.
 */
public abstract class ImageHandlerFragment extends BaseFragment implements ProblemTypeSelectionListener {
    /**
     * The gallery multi-select path stops adding once this many images are held, and the value
     * also fills the limit-error message.
     */
    public static final int IMAGE_ATTACHMENT_LIMIT = 1;
    /**
     * Bundle keys for the saved image path list and the pending camera photo path;
     * onSaveInstanceState and onActivityCreated must use the same keys.
     */
    private static final String SAVE_IMAGE_LIST = "mImageList";
    private static final String SAVE_CURRENT_PHOTO_PATH = "photoCurrentPath";
    /**
     * Request codes that onActivityResult uses to tell a camera return from a gallery return; the
     * permission requests use the separate literals 34 and 36.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 101;
    private static final int REQUEST_CODE_GALLERY_IMAGE = 201;
    /**
     * Host activity and context used for permissions, dialogs, file paths and Utilities calls;
     * they must be non-null before any of those methods run.
     */
    Activity mActivity;
    Context mContext;
    CustomGridView mImageGridview;
    /**
     * Last denial or delete-failure toast, cancelled before a new one replaces it so messages do
     * not pile up.
     */
    Toast mClickToast;
    /**
     * Images chosen so far, followed by one trailing entry that is not an image: inserts go at
     * size() - 1, and saving, restoring, the limit count and bulk removal all skip that last
     * position.
     */
    List<File> mImageList = new ArrayList<>();
    AddImageAdapter addImageAdapter;
    /**
     * Absolute path of the file the camera was told to write into; set by createImageFile and read
     * back when the capture result arrives.
     */
    private String mCurrentPhotoPath = "";

    /**
     * Toast for the gallery limit error, kept apart from mClickToast so that a repeated error
     * cancels the previous one.
     */
    private Toast mtoast;

    /**
     * check if the app has the permission to access user's camera.
     */
    private void checkCameraPermission() {
        NestLog.d(getScreenName(), "checkCameraPermission");
        int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        // If the permission is granted, the camera opens at once; otherwise a rationale dialog is
        // shown when Android says the user should see one, else the system prompt is raised with
        // code 34, which onRequestPermissionsResult matches.
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                showRationaleDialog();
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 34);
            }
        }
    }

    /**
     * check if the app has permission to read external storage memory.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkExternalStoragePermission() {
        NestLog.d(getScreenName(), "checkexternalStoragePermission");
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Same three-way flow as the camera check, with request code 36 leading to the gallery
        // picker.
        if (readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            startPictureIntent();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showRationaleReadStorageDialog();
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 36);
            }
        }
    }

    /**
     * Builds a new image file reference in the app's pictures directory and remembers its path.
     *
     * @return File object
     */
    private File createImageFile() {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());

        // The name has second resolution, with Locale.ENGLISH keeping the digits Western, so two
        // captures in the same second map to the same JPEG_yyyyMMdd_HHmmss_.jpg file.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external pictures directory; the path is stored before returning so the
        // result handler can find the photo after the camera app returns.
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        NestLog.i(getScreenName(), "photo path = " + mCurrentPhotoPath);
        return image;
    }

    /**
     * creates and opens intent to take a camera picture
     */
    private void dispatchTakePictureIntent() {
        // Nothing happens when no activity can handle the capture intent, so the user gets no
        // camera and no message.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = createImageFile();
            if (photoFile != null) {
                // The camera is given a FileProvider content URI, whose authority must match a
                // provider declared in the manifest, and it writes the full image there rather
                // than returning a thumbnail.
                Uri photoURI = FileProvider.getUriForFile(mActivity,
                        "com.zalmelor.customerapp.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);

            }
        }
    }

    /**
     * inflate a dialog to explain the reason to access the camera
     */
    private void showRationaleDialog() {
        // Non-cancellable rationale; OK raises the system camera prompt with code 34, while Cancel
        // just closes it and no image flow starts.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle(R.string.camera_access_request_title);
        alertDialogBuilder
                .setMessage(R.string.camera_access_request)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.CAMERA}, 34);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * inflate a dialog to explain why read storage permission will be used
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showRationaleReadStorageDialog() {
        // Built with mContext rather than mActivity; OK requests read storage with code 36, Cancel
        // ends the flow.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(R.string.read_external_storage_request_title);
        alertDialogBuilder
                .setMessage(R.string.read_external_storage_request)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 36);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * intent to open the Gallery for choosing an image
     */
    private void startPictureIntent() {
        // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return several images as
        // ClipData or a single one via getData, and onActivityResult handles both.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pickIntent, REQUEST_CODE_GALLERY_IMAGE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring happens only after recreation; each saved path is inserted just before the
        // last entry in saved order, so mImageList must already hold its trailing entry.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(SAVE_CURRENT_PHOTO_PATH, "");
            ArrayList<String> imagePathList = savedInstanceState.getStringArrayList(SAVE_IMAGE_LIST);
            if (imagePathList != null) {
                int size = imagePathList.size();
                for (int i = 0; i < size; i++) {
                    mImageList.add(mImageList.size() - 1, new File(imagePathList.get(i)));
                }
            }
        }
    }

    /**
     * gets call back from the camera/gallery activity corresponding to the results
     *
     * @param requestCode the request code specified while making the intent
     * @param resultCode  result code specified by the intent opened
     * @param data        Intent object containing the data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture leaves the list unchanged; on success the photo is decoded from the
        // remembered path and Utilities.createFile writes that bitmap to the File that gets
        // listed.
        if (requestCode == REQUEST_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {

            if (mCurrentPhotoPath != null) {
                Bitmap photoBitmap = Utilities.getBitmapFromPath(mContext, mCurrentPhotoPath);
                File file = Utilities.createFile(mContext, photoBitmap);

                // A null file means nothing is added and the adapter is not refreshed.
                if (file != null) {
                    mImageList.add(mImageList.size() - 1, file); // for file addition
                    if (addImageAdapter != null)
                        addImageAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                /**for multiple images*/
                if (data.getClipData() != null) {
                    // Multi-select path. Example with the limit of 1: with no images held
                    // (listSize 0) and three picked, 0 + 3 > 1, so the limit toast shows; the loop
                    // adds item 0, then at count 1 sees 1 >= 1 and stops, leaving one image.
                    int count = 0;
                    ClipData mClipData = data.getClipData();
                    int listSize = mImageList.size() - 1;
                    int clipDataSize = data.getClipData().getItemCount();
                    if ((listSize + clipDataSize) > IMAGE_ATTACHMENT_LIMIT) {
                        if (mtoast != null)
                            mtoast.cancel();
                        mtoast = Utilities.cancellableToast(mContext.getString(R.string.ticket_attachment_max_limit_error, IMAGE_ATTACHMENT_LIMIT), mContext);
                        mtoast.show();
                    }
                    // count advances even when a URI or bitmap is null, so skipped items still use
                    // up slots in the limit check.
                    while (count < clipDataSize) {
                        if ((count + listSize) >= IMAGE_ATTACHMENT_LIMIT)
                            break;
                        ClipData.Item item = mClipData.getItemAt(count);
                        Uri filePath = item.getUri();
                        if (filePath != null) {
                            Bitmap bitmap = Utilities.getBitmapFromUri(mContext, filePath);
                            if (bitmap != null) {
                                File file = Utilities.createFile(mContext, bitmap);
                                mImageList.add(mImageList.size() - 1, file); // for file addition-
                            }
                        }
                        count++;
                    }
                } else if (data.getData() != null) {
                    // Single-pick path; a bitmap or file that cannot be made is skipped without a
                    // message.
                    Uri uri = data.getData();
                    Bitmap bitmap = Utilities.getBitmapFromUri(mContext, uri);
                    if (bitmap != null) {
                        File file = Utilities.createFile(mContext, bitmap);
                        if (file != null)
                            mImageList.add(mImageList.size() - 1, file); // for file addition
                    }
                }
                // Refreshed once, after either gallery path.
                if (addImageAdapter != null)
                    addImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Codes 34 and 36 match the literals used when requesting; exactly one result must come
        // back granted to continue, otherwise a denial toast is built in mClickToast, and any
        // other code goes to the superclass.
        if (requestCode == 34) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                String message = getString(R.string.camera_request_denied);
                if (mClickToast != null) {
                    mClickToast.cancel();
                }
                mClickToast = Utilities.cancellableToast(message, mContext);
            }
        } else if (requestCode == 36) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPictureIntent();
            } else {
                String message = getString(R.string.read_external_storage_request_denied);
                if (mClickToast != null) {
                    mClickToast.cancel();
                }
                mClickToast = Utilities.cancellableToast(message, mContext);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File.toString gives the path, and size() - 1 leaves out the trailing entry, so only
        // image paths are stored.
        outState.putString(SAVE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
        ArrayList<String> imagePathList = new ArrayList<>();
        int size = mImageList.size() - 1;
        for (int i = 0; i < size; i++) {
            imagePathList.add(mImageList.get(i).toString());
        }
        outState.putStringArrayList(SAVE_IMAGE_LIST, imagePathList);
    }

    /**
     * Remove all Images From the Internal storage cache
     */
    protected void removeAllImagesFromCache() {
        // Needs at least one image besides the trailing entry; walking from size() - 2 down to 0
        // keeps indices valid as removeImage shifts the list, e.g. with size 3 it removes index 1,
        // then 0.
        if (mImageList != null && mImageList.size() > 1) {
            for (int i = mImageList.size() - 2; i >= 0; i--) {
                removeImage(i);
            }
        }
    }

    /**
     * Deletes the image file at the given position and removes it from the list.
     *
     * @param index the position of the Image which needs to be removed.
     */
    @Override
    public void removeImage(int index) {
        // An index at or past the end is ignored, but the adapter is still refreshed; if the file
        // cannot be deleted a toast is prepared, yet the entry is removed from the list anyway.
        if (index < mImageList.size()) {
            if (!mImageList.get(index).delete()) {
                if (mClickToast != null) {
                    mClickToast.cancel();
                }
                mClickToast = Utilities.cancellableToast(getString(R.string.image_unable_to_delete), mContext);
            }
            mImageList.remove(index);
        }
        if (addImageAdapter != null)
            addImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected abstract String getScreenName();

    /**
     * True gives the app's black text color and false the platform tab indicator color; above API
     * 22 the theme-aware Resources.getColor is called with a null theme, below it ContextCompat
     * resolves the color.
     */
    protected void setTvColor(TextView textView, boolean status) {
        if (status) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_black, null));
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_black));
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView.setTextColor(getResources().getColor(android.R.color.tab_indicator_text, null));
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, android.R.color.tab_indicator_text));
            }
        }
    }

    /**
     * No focus handling in this base class.
     */
    @Override
    public void setFocus() {
    }

    @Override
    public void showChooseImageSourceDialog() {
        // The tapped option is matched by its text against the same string resources: the first
        // starts the camera permission flow, the second the storage flow, and the third only
        // dismisses; two options sharing one text would both take the earliest matching branch.
        final CharSequence[] options = {
                mContext.getString(R.string.image_alert_dialog_choice_1),
                mContext.getString(R.string.image_alert_dialog_choice_2),
                mContext.getString(R.string.image_alert_dialog_choice_3)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.profile_add_picture);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(mContext.getString(R.string.image_alert_dialog_choice_1))) {
                    checkCameraPermission();
                } else if (options[item].equals(mContext.getString(R.string.image_alert_dialog_choice_2))) {
                    checkExternalStoragePermission();
                } else if (options[item].equals(mContext.getString(R.string.image_alert_dialog_choice_3))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }



    /**
     * Holds no problem data here and returns null.
     */
    @Override
    public ProblemWrapper getProblemWrapper() {
        return null;
    }

    /**
     * Ignores the problem text and attachment settings in this base class.
     */
    @Override
    public void setProblemText(String imageIds, String imageUrls, String description, boolean attachmentRequired, String[] fileTypes) {
    }

}
