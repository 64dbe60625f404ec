/*
 * Lets the user attach up to IMAGE_ATTACHMENT_LIMIT images, either from the camera or from the
 * gallery, and keeps them as files in mImageList. The list's last entry is kept in place: every
 * new image is inserted just before it, and that entry is left out of saving, counting and bulk
 * removal. Choosing a source asks for the matching runtime permission first, either directly or
 * after a rationale dialog. The camera or picker is started only once permission is granted.
 * onActivityResult turns the returned image into a new file and then refreshes addImageAdapter.
 * Saved state keeps the pending camera path and the image paths across recreation.
 */
package com.zalmelor.customerapp.main.activity;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddImageAdapter;
import com.zalmelor.customerapp.main.customclass.CustomGridView;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.model.ProblemWrapper;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Permission request codes 34 (camera) and 36 (read storage) are literals shared between the
 * request calls and onRequestPermissionsResult, so they must stay in step.
 */
public class ImageHandlerActivity extends BaseAuthCheckerActivity implements ProblemTypeSelectionListener {

    /**
     * Counts real images only; the trailing list entry is excluded from this limit.
     */
    public static final int IMAGE_ATTACHMENT_LIMIT = 5;

    /**
     * These codes route onActivityResult to the camera branch or the gallery branch.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 101;
    private static final int REQUEST_CODE_GALLERY_IMAGE = 201;
    private static final String SAVE_IMAGE_LIST = "mImageList";
    private static final String SAVE_CURRENT_PHOTO_PATH = "photoCurrentPath";

    Context mContext;
    Activity mActivity;
    Toast mClickToast;
    /**
     * Invariant: holds at least one entry (the trailing one) whenever images are inserted, because
     * inserts use size() - 1; with an empty list add(-1, ...) throws IndexOutOfBoundsException.
     */
    List<File> mImageList = new ArrayList<>();
    AddImageAdapter addImageAdapter;
    CustomGridView mImageGridview;

    /**
     * Absolute path the camera writes to; set by createImageFile and read back in
     * onActivityResult, so it must survive recreation (see onSaveInstanceState).
     */
    private String mCurrentPhotoPath = "";
    private Toast mtoast;

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setProblemText(String headerText, String hintText, String editText, boolean showArrow, String[] problems) {

    }

    @Override
    public ProblemWrapper getProblemWrapper() {
        return null;
    }

    @Override
    public void setFocus() {

    }

    /**
     * mContext must be non-null here. The tapped option is matched by its string text, so the
     * three choice strings must be distinct.
     */
    @Override
    public void showChooseImageSourceDialog() {
        final CharSequence[] options = {mContext.getString(R.string.image_alert_dialog_choice_1),
                mContext. getString(R.string.image_alert_dialog_choice_2),
                mContext.getString(R.string.image_alert_dialog_choice_3)};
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

    @Override
    public void removeImage(int deleteImageIndex) {
        // An index at or past the end is ignored; a negative index would throw. The file is
        // deleted from disk first, and the list entry is removed even when that delete fails, with
        // only an error toast shown.
        if (deleteImageIndex < mImageList.size()) {
            boolean deleted = mImageList.get(deleteImageIndex).delete();
            if (!deleted) {
                if (mClickToast != null) {
                    mClickToast.cancel();
                }
                mClickToast = Utilities.cancellableToast(mContext.getString(R.string.delete_image_error_text), mContext);
            }
            mImageList.remove(deleteImageIndex);
        }
        // Refreshes the grid even when nothing was removed.
        if (addImageAdapter != null) {
            addImageAdapter.notifyDataSetChanged();
        }
    }

    private void checkCameraPermission() {
        NestLog.d(getScreenName(), "checkCameraPermission");
        // Three outcomes: already granted, so the camera starts now; previously denied, so the
        // rationale dialog is shown first; otherwise the system prompt is shown. That prompt's
        // answer arrives in onRequestPermissionsResult with code 34.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                showRationaleDialog();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 34);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkExternalStoragePermission() {
        NestLog.d(getScreenName(), "checkexternalStoragePermission");
        // Same three-way flow as the camera check, for storage access with request code 36.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startPictureIntent();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showRationaleReadStorageDialog();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 36);
            }
        }
    }

    /**
     * ACTION_GET_CONTENT restricted to images. From API 18 the picker may return several items
     * through ClipData, which onActivityResult handles separately from the single getData() case.
     */
    private void startPictureIntent() {
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            pictureIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(pictureIntent, REQUEST_CODE_GALLERY_IMAGE);
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes the full-size photo to this content URI, not into the
                // result Intent. The authority must match a FileProvider declared for the app, and
                // the file must sit under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.zalmelor.customerapp.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);
            }
        }
    }

    private void showRationaleDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.camera_access_request_title);
        alertDialogBuilder
                .setMessage(R.string.camera_access_request)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Uses mActivity, which must reference this activity for the
                                // result to return here with code 34.
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},
                                        34);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showRationaleReadStorageDialog() {

        // The runtime check guards the request because READ_EXTERNAL_STORAGE was added in API 16.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(R.string.read_external_storage_request_title);
        alertDialogBuilder
                .setMessage(R.string.read_external_storage_request)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest
                                                    .permission.READ_EXTERNAL_STORAGE},
                                            36);
                                }
                            }
                        })
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * creates the file to store the photo taken by the user with the camera
     *
     * @return File
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // The name has one-second resolution, so two captures in the same second map to the same
        // path. Only the path is built here; no file is created on disk.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");


        // Stored so onActivityResult knows where the camera wrote, because EXTRA_OUTPUT leaves the
        // result Intent without the image.
        mCurrentPhotoPath = image.getAbsolutePath();
        NestLog.i(getScreenName(),"photo path = " + mCurrentPhotoPath);
        return image;
    }

    /**
     * removes all images from cache except the last item of the list.
     */
    protected void removeAllImagesFromCache() {
        // Walks backwards from the second-to-last index so removals don't shift the indices still
        // to visit. For example, with size 4 it removes indices 2, 1 and 0, leaving only the last
        // entry.
        if (mImageList != null && mImageList.size() > 1) {
            for (int i = mImageList.size() - 2; i >= 0; i--) {
                removeImage(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK && mCurrentPhotoPath != null) {
            // Re-encodes the captured photo through Utilities into a new file rather than keeping
            // the camera's file. Note that this branch does not check IMAGE_ATTACHMENT_LIMIT.
            Bitmap bitmapImage = Utilities.getBitmapFromPath(mContext, mCurrentPhotoPath);
            File imgFile = Utilities.createFile(mContext, bitmapImage);
            if (imgFile != null) {
                mImageList.add(mImageList.size() - 1, imgFile);
                if (addImageAdapter != null) {
                    addImageAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == RESULT_OK && data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // multiple photos picked
                if (data.getClipData() != null) {
                    ClipData cd = data.getClipData();
                    // Subtracts one so the trailing entry is not counted as an uploaded image.
                    int alreadyUploadedCount = mImageList.size() - 1;
                    int count = data.getClipData().getItemCount();
                    // Going over the limit only shows a warning; the loop below still adds items
                    // up to the limit.
                    if (count + alreadyUploadedCount > IMAGE_ATTACHMENT_LIMIT) {
                        if (mtoast != null) {
                            mtoast.cancel();
                        }
                        mtoast = Utilities.cancellableToast(mContext.getString(R.string.ticket_attachment_max_limit_error, IMAGE_ATTACHMENT_LIMIT), mContext);
                        mtoast.show();
                    }

                    // Stops once already-present plus attempted items reach the limit. For
                    // example, with 3 present and 4 picked, i = 0 and 1 run and i = 2 stops (2 + 3
                    // = 5), giving 5 in total. Skipped items still use up a slot.
                    for (int i = 0; i < count && (i + alreadyUploadedCount) < IMAGE_ATTACHMENT_LIMIT; i++) {
                        ClipData.Item item = cd.getItemAt(i);
                        if (item.getUri() != null) {
                            Bitmap bitmapFromUri = Utilities.getBitmapFromUri(mContext, item.getUri());
                            if (bitmapFromUri != null) {
                                File imgFile = Utilities.createFile(mContext, bitmapFromUri);
                                if (imgFile != null) {
                                    mImageList.add(mImageList.size() - 1, imgFile);
                                }
                            }
                        }
                    }
                    // single photo picked
                } else if (data.getData() != null) {
                    Bitmap bitmapFromUri = Utilities.getBitmapFromUri(mContext, data.getData());
                    if (bitmapFromUri != null) {
                        File imgFile = Utilities.createFile(mContext, bitmapFromUri);
                        if (imgFile != null) {
                            mImageList.add(mImageList.size() - 1, imgFile);
                        }
                    }
                }
                // single photo picked on older versions
            } else {
                if (data.getData() != null) {
                    Bitmap bitmapFromUri = Utilities.getBitmapFromUri(mContext, data.getData());
                    if (bitmapFromUri != null) {
                        File imgFile = Utilities.createFile(mContext, bitmapFromUri);
                        if (imgFile != null) {
                            mImageList.add(mImageList.size() - 1, imgFile);
                        }
                    }
                }
            }
            // One refresh after all inserts in the gallery branch.
            if (addImageAdapter != null) {
                addImageAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void setTvColor(TextView textView, boolean isSelected) {
        if (isSelected) {
            // Above API 22 the theme-aware Resources.getColor(int, Theme) is used, with a null
            // theme; older versions go through ContextCompat.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                textView.setTextColor(getResources().getColor(R.color.OrangeRed, null));
            else
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));
        } else {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                textView.setTextColor(getResources().getColor(android.R.color.tab_indicator_text, null));
            else
                textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.tab_indicator_text));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 34) {
            // Proceeds only when exactly one result came back and it is a grant. An empty array,
            // for example from a cancelled prompt, counts as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                String requestDenyMsg = getString(R.string.camera_request_denied);
                if (mClickToast != null) {
                    mClickToast.cancel();
                }
                mClickToast = Utilities.cancellableToast(requestDenyMsg, mContext);
            }
        } else if (requestCode == 36) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPictureIntent();
            } else {
                String requestDenyMsg = getString(R.string.read_external_storage_request_denied);
                if (mClickToast != null) {
                    mClickToast.cancel();
                }
                mClickToast = Utilities.cancellableToast(requestDenyMsg, mContext);
            }
        } else {
            // Codes other than 34 and 36 are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path in case the activity is destroyed while the camera app is
        // in the foreground.
        outState.putString(SAVE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
        ArrayList<String> fileList = new ArrayList<>();
        // Stops before the last index so the trailing entry is not saved; only real image paths
        // are stored.
        for (int i = 0; i < mImageList.size() - 1; i++) {
            fileList.add(mImageList.get(i).toString());
        }
        outState.putStringArrayList(SAVE_IMAGE_LIST, fileList);
    }


    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to an empty path when the key is absent.
        mCurrentPhotoPath = savedInstanceState.getString(SAVE_CURRENT_PHOTO_PATH, "");
        ArrayList<String> savedFileList = savedInstanceState.getStringArrayList(SAVE_IMAGE_LIST);
        if (savedFileList != null) {
            int savedFileListSize = savedFileList.size();
            for (int i = 0; i < savedFileListSize; i++) {
                // Inserts before the trailing entry, keeping the saved order; this relies on the
                // list already holding that entry.
                mImageList.add(mImageList.size() - 1, new File(savedFileList.get(i)));
            }
        }
    }
}
