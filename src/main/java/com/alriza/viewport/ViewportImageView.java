/*
 * An ImageView that looks up a content id through the REST client, shows that content's default
 * thumbnail and opens a panorama viewer when tapped. Settings come from XML attributes read in
 * init or from setters. When thumbnails are enabled, loadImage requests the content record, fills
 * imageUris with face images and thumbUrl, and then a ThumbnailDownloadTask fetches and shows the
 * thumbnail. The click handler passes the collected URIs to getViewerIntent, or only the id when
 * none were collected. A Listener is told when a load starts and whether it ended with a bitmap.
 */
package com.alriza.viewport;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewportImageView extends ImageView {
   private static final String TAG = ViewportImageView.class.getSimpleName();
   /**
    * Values for mode, which come from the XML mode attribute or from setMode; nothing here checks
    * that mode stays within them.
    */
   public static final int MODE_NONE = 0;
   public static final int MODE_LOW = 1;
   public static final int MODE_MEDIUM = 2;
   public static final int MODE_HIGH = 3;
   /**
    * Can only be set through setListener, so it is null during construction and a load started
    * from XML attributes reports onLoadStart to no one.
    */
   private Listener listener;

   private String viewportId;
   private boolean isThumbnailEnabled;
   private boolean isAutoPanEnabled;
   private boolean isGyroEnabled;
   private int mode = MODE_NONE;
   /**
    * Not cleared before a new load, so a response without thumbnailDefault reuses the previous
    * value.
    */
   private String thumbUrl;

   /**
    * Holds the faces the response includes, in the order right, left, up, down, front, behind. It
    * is cleared and refilled by each response that has a "response" object, and read on tap.
    */
   private ArrayList<Uri> imageUris = new ArrayList<>();
   /**
    * The thumbnail download in flight, if any; a newer load cancels it before replacing it.
    */
   private ThumbnailDownloadTask downloadImageTask;

   /**
    * Downloads one bitmap on a background thread and hands it to the view on the UI thread through
    * onPostExecute.
    */
   private class ThumbnailDownloadTask extends AsyncTask<String,Void,Bitmap> {
      /**
       * Uses only the first URL. Any failure while opening or decoding is logged and yields null,
       * as does a stream that BitmapFactory cannot decode.
       */
      protected Bitmap downloadBitmap(String...urls) {
         String url = urls[0];
         DebugLogger.debug(TAG, "thumb url:" + url);
         try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
         } catch (Exception e) {
            DebugLogger.error(TAG, e.getMessage());
            e.printStackTrace();
         }

         return null;
      }

      /**
       * Reports success only for a non-null bitmap; a null result clears whatever the view showed.
       */
      protected void onBitmapLoaded(Bitmap result) {
         if (ViewportImageView.this.listener != null) {
            ViewportImageView.this.listener.onLoadEnd(result != null);
         }
         ViewportImageView.this.setImageBitmap(result);
      }

      @Override
      protected Bitmap  doInBackground(String... params) {
         return downloadBitmap(params);
      }

      @Override
      protected void onPostExecute(Bitmap result) {
         onBitmapLoaded(result);
      }
   }

   /**
    * onLoadStart and failure reports from loadImage run on the REST client's worker thread, while
    * onLoadEnd after a thumbnail download runs on the UI thread.
    */
   public interface Listener {
      void onLoadStart();

      void onLoadEnd(boolean success);
   }

   public ViewportImageView(Context context) {
      super(context);
      init(context, null, 0);
   }

   public ViewportImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context, attrs, 0);
   }

   public ViewportImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context, attrs, defStyle);
   }

   private void init(Context context, AttributeSet attrs, int defStyle) {
      try {
         // Loads AsyncTask from the thread that builds the view, before the REST worker thread
         // later creates a ThumbnailDownloadTask.
         Class.forName("android.os.AsyncTask");
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }

      // Load attributes
      final TypedArray a = context.obtainStyledAttributes(
          attrs, R.styleable.ViewportImageView);

      // Only attributes set in XML are indexed, so unset ones keep the field defaults above.
      final int N = a.getIndexCount();
      try {
         for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.ViewportImageView_viewport_id) {
               viewportId = a.getString(R.styleable.ViewportImageView_viewport_id);
            } else if (attr == R.styleable.ViewportImageView_is_thumbnail_enabled) {
               isThumbnailEnabled = a.getBoolean(R.styleable.ViewportImageView_is_thumbnail_enabled, false);
            } else if (attr == R.styleable.ViewportImageView_is_auto_pan_enabled) {
               isAutoPanEnabled = a.getBoolean(R.styleable.ViewportImageView_is_auto_pan_enabled, false);
            } else if (attr == R.styleable.ViewportImageView_is_gyro_enabled) {
               isGyroEnabled = a.getBoolean(R.styleable.ViewportImageView_is_gyro_enabled, false);
            } else if (attr == R.styleable.ViewportImageView_mode) {
               mode = a.getInt(R.styleable.ViewportImageView_mode, MODE_NONE);
            }
         }
      } finally {
         // The TypedArray must be recycled even when reading an attribute throws.
         a.recycle();
      }

      // Reads the fields at tap time, so setter changes apply to the next tap; with no id, a tap
      // does nothing.
      this.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!TextUtils.isEmpty(viewportId)) {
               v.getContext().startActivity(getViewerIntent(v.getContext(), viewportId, imageUris, mode, isAutoPanEnabled, isGyroEnabled));
            }
         }
      });

      // Runs after the attribute loop because the load needs viewportId and mode.
      if (isThumbnailEnabled) {
         loadImage();
      }
   }

   /**
    * Picks the GVR activity only when the GVR view class can be loaded and the BitmapUtils check
    * also returns true; otherwise it picks the compat activity.
    */
   public static Intent getViewerIntent(Context context, String viewportId, ArrayList<Uri> imageUris, int mode, boolean isAutoPanEnabled, boolean isGyroEnabled) {
      boolean hasGvr = false;

      try {
         Class.forName("com.google.vr.sdk.base.GvrView");
         hasGvr = BitmapUtils.hasGyroscopeAndAccelerometer(context);
      } catch (ClassNotFoundException e) {
         DebugLogger.info(TAG, "Gvr sdk missing or not supported");
      }

      DebugLogger.debug(TAG, "hasGvr:" + hasGvr +  " isAutoPanEnabled:" + isAutoPanEnabled + " isGyroEnabled:" + isGyroEnabled + " mode:" + mode);

      Intent intent = new Intent(context, hasGvr ? PanoramaVrActivity.class : PanoramaVrCompatActivity.class);

      intent.putExtra("extra_auto_pan_enabled", isAutoPanEnabled);
      intent.putExtra("extra_gyro_enabled", isGyroEnabled);
      intent.putExtra("extra_mode", mode);

      if (imageUris != null && imageUris.size() > 0) {
         intent.setType("image/*");

         // Six or more URIs are all sent as EXTRA_STREAM. With one to five URIs only the first
         // becomes the intent data, so a response with only right and left faces sends just the
         // right one.
         if (imageUris.size() >= 6) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
         } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.setData(imageUris.get(0));
         }
      } else {
         // Reached before any load has finished or when thumbnails are off, so the viewer gets
         // only the id.
         intent.putExtra("extra_content_id", viewportId);
      }
      return intent;
   }

   /**
    * Does nothing for an empty id. Each call issues a fresh request, and both callbacks run on the
    * worker thread that requestAsync starts.
    */
   private void loadImage() {
      if (!TextUtils.isEmpty(viewportId)) {
         if (listener != null) {
            listener.onLoadStart();
         }

         ViewportRestClient.requestAsync("contents/" + viewportId + "?sdk=vjs-0.1", new ViewportRestClient.ResponseHandler() {
            @Override
            public void onSuccess(String response) {
               DebugLogger.debug(TAG, "onSuccess");
               JSONObject json;
               JSONObject responseObject;
               Uri uri;

               try {
                  json = new JSONObject(response);
                  if (json.has("response")) {
                     responseObject = json.getJSONObject("response");
                     DebugLogger.debug(TAG, "has response");
                     if (responseObject.has("thumbnailDefault")) {
                        thumbUrl = responseObject.getString("thumbnailDefault");
                        DebugLogger.debug(TAG, "thumbUrl:" + thumbUrl);
                     }

                     imageUris.clear();
                     // Used when thumbnailRight is missing or its path has fewer than three
                     // segments.
                     int defaultBitmapSize = 1024;
                     Uri baseUri = null;
                     boolean isCDN = false;
                     if (responseObject.has("thumbnailRight")) {
                        uri = Uri.parse(responseObject.getString("thumbnailRight"));
                        List<String> pathSegments = uri.getPathSegments();
                        // For a path /x/2048/right.jpg the segments are x, 2048 and right.jpg, so
                        // 2048 is read. A non-numeric segment throws NumberFormatException, which
                        // the JSONException catch does not cover, so it propagates to the REST
                        // client.
                        if (pathSegments.size() > 2) {
                           defaultBitmapSize = Integer.parseInt(pathSegments.get(pathSegments.size() - 2));
                           DebugLogger.debug(TAG, "defaultBitmapSize:" + defaultBitmapSize);
                        }
                     } else {
                        uri = null;
                     }

                     // The right face is parsed first so its size can feed computeBitmapSize. Each
                     // face keeps only its file name: with base B and size 1024, right.jpg becomes
                     // B/1024/1024/right.jpg.
                     if (responseObject.has("renderableCDN")) {
                        final int MAX_BITMAP_SIZE = BitmapUtils.computeBitmapSize(getContext(), mode, defaultBitmapSize);
                        baseUri = Uri.parse(responseObject.getString("renderableCDN") + "/" + MAX_BITMAP_SIZE + "/" + MAX_BITMAP_SIZE + "/");
                        isCDN = true;
                        DebugLogger.debug(TAG, "MAX_BITMAP_SIZE:" + MAX_BITMAP_SIZE + " renderableCDN:" + baseUri);
                     }

                     // Added only after baseUri exists, so the right face is moved onto the CDN
                     // like the other faces.
                     if (uri != null) {
                        imageUris.add(isCDN?Uri.withAppendedPath(baseUri, uri.getLastPathSegment()):uri);
                     }

                     if (responseObject.has("thumbnailLeft")) {
                        uri = Uri.parse(responseObject.getString("thumbnailLeft"));
                        imageUris.add(isCDN?Uri.withAppendedPath(baseUri, uri.getLastPathSegment()):uri);
                     }

                     if (responseObject.has("thumbnailUp")) {
                        uri = Uri.parse(responseObject.getString("thumbnailUp"));
                        imageUris.add(isCDN?Uri.withAppendedPath(baseUri, uri.getLastPathSegment()):uri);
                     }

                     if (responseObject.has("thumbnailDown")) {
                        uri = Uri.parse(responseObject.getString("thumbnailDown"));
                        imageUris.add(isCDN?Uri.withAppendedPath(baseUri, uri.getLastPathSegment()):uri);
                     }

                     if (responseObject.has("thumbnailFront")) {
                        uri = Uri.parse(responseObject.getString("thumbnailFront"));
                        imageUris.add(isCDN?Uri.withAppendedPath(baseUri, uri.getLastPathSegment()):uri);
                     }

                     if (responseObject.has("thumbnailBehind")) {
                        uri = Uri.parse(responseObject.getString("thumbnailBehind"));
                        imageUris.add(isCDN?Uri.withAppendedPath(baseUri, uri.getLastPathSegment()):uri);
                     }
                  }
               } catch (JSONException e) {
                  // A malformed reply leaves imageUris as filled so far and still falls through to
                  // the thumbnail step.
                  e.printStackTrace();
               }

               // Cancelling the earlier task stops its onPostExecute from running, so only the
               // latest download sets the bitmap.
               if (!TextUtils.isEmpty(thumbUrl)) {
                  if (downloadImageTask != null) {
                     downloadImageTask.cancel(true);
                  }
                  downloadImageTask = new ThumbnailDownloadTask();
                  downloadImageTask.execute(thumbUrl);
               } else if (listener != null) {
                  listener.onLoadEnd(false);
               }
            }

            @Override
            public void onFailure(int httpCode, String response, Throwable e) {
               if (listener != null) {
                  listener.onLoadEnd(false);
               }
            }
         });
      }
   }

   public int getMode() {
      return mode;
   }

   public String getViewportId() {
      return viewportId;
   }

   public boolean isAutoPanEnabled() {
      return isAutoPanEnabled;
   }

   public boolean isGyroEnabled() {
      return isGyroEnabled;
   }

   public void setAutoPanEnabled(boolean autoPanEnabled) {
      isAutoPanEnabled = autoPanEnabled;
   }

   public void setGyroEnabled(boolean gyroEnabled) {
      isGyroEnabled = gyroEnabled;
   }

   public void setListener(Listener listener) {
      this.listener = listener;
   }

   /**
    * Like the other setters except setViewportId, this reloads nothing; the new value applies to
    * the next tap and, for mode, the next load.
    */
   public void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Each call with thumbnails enabled starts a new request; turning them off does not stop a load
    * that has already started.
    */
   public void setViewportId(String viewportId, boolean isThumbnailEnabled) {
      this.viewportId = viewportId;
      this.isThumbnailEnabled = isThumbnailEnabled;
      if (isThumbnailEnabled) {
         loadImage();
      }
   }
}
