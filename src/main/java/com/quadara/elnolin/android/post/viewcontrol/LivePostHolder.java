/*
 * Shows a live-stream share post in the base class's media container. The adapter_live layout
 * replaces the container's contents with a preview image, a content text and a go-live button.
 * setBean stores the live id and share URL and fills the preview and text from the bean. Every
 * click, including one on the go-live button, is passed to the base class's onClick.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public class LivePostHolder extends BasePostControlHolder implements View.OnClickListener {

	private CustomTextView mTxtContent;
	private CustomTextView mTxtGoLive;
	private CustomImageView mImageShare;

	private String kuplayId;
	private String liveId;

	private String kuplayUrl;


	public LivePostHolder(View itemView, final ViewGroup parent, String filterType, HolderCallback callback) {
		super(itemView, filterType, callback);
		mPostMediaContainer.removeAllViews();

		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_live, parent, false);
		mPostMediaContainer.addView(view);

		mImageShare = (CustomImageView) view.findViewById(R.id.image_share);
		// The preview takes the full display width and a 16:9 height, dividing before multiplying.
		// A width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603.
		mImageShare.getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x;
		mImageShare.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x / 16 * 9;
		mTxtGoLive = (CustomTextView) view.findViewById(R.id.btn_go_live);
		mTxtContent = (CustomTextView) view.findViewById(R.id.txt_content);

		// The button's background is set once here, and its clicks go to this holder's onClick.
		mTxtGoLive.setBackground(ContextCompat.getDrawable(mContext, R.drawable.round_while));
		mTxtGoLive.setOnClickListener(this);
	}

	@Override
	public void setBean(PostBean bean) {
		// bean must be non-null, since its live fields are read right after super.setBean.
		super.setBean(bean);
		kuplayId = bean.getLive_kuplay_id();
		kuplayUrl = bean.getLive_share_url();

		// The preview and the text are cleared when their field is empty.
		if (!TextUtils.isEmpty(bean.getLive_share_url())) {
			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(mImageShare, bean.getLive_share_url());
		} else {
			mImageShare.setImageDrawable(null);
		}

		if (!TextUtils.isEmpty(bean.getLive_content())) {
			mTxtContent.setText(bean.getLive_content());
		} else {
			mTxtContent.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		v.getId();
		mTxtGoLive.getId();
	}
}
