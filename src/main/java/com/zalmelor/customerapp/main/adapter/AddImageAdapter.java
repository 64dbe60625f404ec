/*
 * A BaseAdapter for a row of image attachments, in which the last entry of the file list is always
 * drawn as an "add image" tile instead of an image. Each other entry is loaded with Picasso at a
 * third by a quarter of the screen width. Its remove icon calls
 * ProblemTypeSelectionListener.removeImage with the entry's position. Tapping the add tile either
 * asks the listener to take focus and show the image-source dialog, or shows a toast naming the
 * attachment limit.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<File> mImageList;
	private final LayoutInflater mInflater;
	private final ProblemTypeSelectionListener mCallingActivity;
	/**
	 * Defaults to one attachment. An add is allowed while the list size, including the trailing
	 * placeholder, is no more than this value.
	 */
	private int IMAGE_ATTACHMENT_LIMIT=1;
	/**
	 * Holds the last limit toast so that a repeat tap can cancel it before showing a new one.
	 */
	private Toast mtoast;

	/**
	 * Constructor for AddImageAdapter
	 * @param context
	 * @param imageList
	 * @param problemTypeSelectionListener
     */
	public AddImageAdapter(Context context, List<File> imageList, ProblemTypeSelectionListener problemTypeSelectionListener)
	{
		mContext = context;
		mImageList = imageList;
		mInflater = LayoutInflater.from(mContext);
		mCallingActivity=problemTypeSelectionListener;
	}

	/**
	 * set the limit till which image can be added
	 * @param limit
     */
	public void setImageAttachmentLimit(int limit)
	{
	this.IMAGE_ATTACHMENT_LIMIT=limit;
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public File getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private static class ViewHolder {
		private ImageView mImage;
		private TextView addImageTv;
		private ImageView removeImage;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		final ViewHolder holder;
		// The holder is stored as the row's tag, so recycled rows skip the findViewById calls.
		if (view == null) {
			view = mInflater.inflate(R.layout.add_image_layout, container, false);
			holder = new ViewHolder();
			holder.mImage = (ImageView) view.findViewById(R.id.added_image);
			holder.removeImage = (ImageView) view.findViewById(R.id.remove_image);
			holder.addImageTv = (TextView) view.findViewById(R.id.add_image_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.addImageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With limit 1, the list [placeholder] has size 1, so the add is allowed. The list
				// [image, placeholder] has size 2, which is above the limit, so the toast is
				// shown.
				if(position == mImageList.size()-1 && mImageList.size()<=IMAGE_ATTACHMENT_LIMIT) {
					mCallingActivity.setFocus();
					mCallingActivity.showChooseImageSourceDialog();
				}
				else{
					// Cancelling the old toast first keeps repeated taps from queueing several
					// messages.
					if (mtoast != null)
						mtoast.cancel();
						mtoast=Utilities.cancellableToast(mContext.getString(R.string.ticket_attachment_max_limit_error,IMAGE_ATTACHMENT_LIMIT),mContext);
					mtoast.show();
				}
			}
		});


		// The placeholder tile gets the same size as the images. On a 1080-pixel-wide screen, both
		// are 360 by 270.
		if(position == mImageList.size()-1)
		{
			holder.removeImage.setVisibility(View.GONE);
			holder.mImage.setVisibility(View.GONE);
			ViewGroup.LayoutParams newTextViewLayoutParams = holder.addImageTv.getLayoutParams();
			newTextViewLayoutParams.width=Utilities.getScreenWidth(mContext)/3;
			newTextViewLayoutParams.height=Utilities.getScreenWidth(mContext)/4;
			holder.addImageTv.setLayoutParams(newTextViewLayoutParams);
			holder.addImageTv.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mImage.setVisibility(View.VISIBLE);
			Picasso.with(mContext).load(getItem(position)).resize(Utilities.getScreenWidth(mContext)/3,Utilities.getScreenWidth(mContext)/4).into(holder.mImage);
			holder.addImageTv.setVisibility(View.GONE);
			holder.removeImage.setVisibility(View.VISIBLE);
			holder.removeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallingActivity.removeImage(position);
				}
			});


		}
		// With limit 1 and one image already attached, position 1 is the placeholder, and the add
		// tile is hidden entirely rather than only refusing the tap.
		if(mImageList.size()==2 && position==1 && IMAGE_ATTACHMENT_LIMIT==1)
		{
			holder.addImageTv.setVisibility(View.GONE);
		}
		return view;
	}


}
