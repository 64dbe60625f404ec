/*
 * Pages through invoice attachments in a ViewPager, one WebView per attachment. instantiateItem
 * inflates a page and shows an error text when the URL is invalid. Otherwise it loads the URL,
 * routing URLs that contain "pdf" through a viewer prefix, and stores a progress dialog in the
 * page's tag. destroyItem reads that tag to stop loading and dismiss the dialog before removing
 * the page.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class AttachmentAdapter extends PagerAdapter {
    private ArrayList<InvoiceSummary.Invoice.Receivable.Attachment> attachmentUrlList;
    /**
     * The attachment URL is appended to this prefix as is, without encoding.
     */
    private static final String GOOGLE_DRIVE_URL = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
    private final LayoutInflater inflater;
    private Context mContext;

    public AttachmentAdapter(Context context, ArrayList<InvoiceSummary.Invoice.Receivable.Attachment> attachmentUrlList) {
        this.mContext = context;
        this.attachmentUrlList = attachmentUrlList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (null == attachmentUrlList) {
            return 0;
        }
        return attachmentUrlList.size();
    }

    @Override
    public float getPageWidth(int position) {
        // With several attachments each page takes 93% of the pager width so the next page peeks
        // in; a single attachment fills the whole width.
        if (attachmentUrlList.size() == 1) {
            return 1f;
        }
        return 0.93f;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = inflater.inflate(R.layout.item_web_view, collection, false);

        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.web_view_layout);
        // The right padding separates adjacent pages once they are narrower than the pager.
        rootLayout.setPadding(0, 0, setMargins(), 0);
        rootLayout.requestLayout();

        final TextView errorTextView = (TextView) view.findViewById(R.id.error_text_tv);

        String urlStr = attachmentUrlList.get(position).url;
        boolean isValidUrl = URLUtil.isValidUrl(urlStr);
        if (isValidUrl) {
            errorTextView.setVisibility(View.GONE);
            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
            // destroyItem finds the dialog through this tag; pages with an invalid URL get no tag,
            // so destroyItem skips them.
            view.setTag(progressDialog);

            WebView myWebView = (WebView) view.findViewById(R.id.web_view);

            // The match is anywhere in the URL, so a path such as ".../pdfs/photo.jpg" also goes
            // through the viewer prefix.
            if (urlStr.contains("pdf")) {
                myWebView.loadUrl(GOOGLE_DRIVE_URL + urlStr);
            } else {
                myWebView.loadUrl(urlStr);
            }
            myWebView.getSettings().setLoadsImagesAutomatically(true);
            myWebView.setVerticalScrollBarEnabled(true);
            myWebView.setHorizontalScrollBarEnabled(true);

            // One progress dialog per page, shown when a load starts and dismissed when it finishes.
            myWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressDialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressDialog.dismiss();
                }
            });

        } else {
            errorTextView.setVisibility(View.VISIBLE);
        }

        collection.addView(view);
        return view;
    }

    private int setMargins() {
        int padding_10 = (int) mContext.getResources().getDimension(R.dimen.margin_10_dp);

        return padding_10;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Stopping the load before dismissing keeps a late onPageFinished from acting on a page
        // that is being removed.
        Object dialog = ((View) view).getTag();
        if (dialog instanceof CustomProgressDialog) {
            ((WebView) ((View) view).findViewById(R.id.web_view)).stopLoading();
            ((CustomProgressDialog) dialog).dismiss();
        }
        collection.removeView((View) view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
        // ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved across configuration changes.
        return null;
    }
}
