/*
 * Renders the sections of one FAQ page. Each Faq becomes a card with a title, an optional header
 * image and subtitle, and a container rebuilt on every bind with one freshly inflated view per
 * Faq.Item. An item can show a main image above, beside or below its text, up to two more side
 * images, text with icons in place of two marker tokens, and a badge. Images are loaded from
 * assets under faq/image through ImageCreater. Image width comes from the screen width read once
 * in the constructor.
 */
package com.quadara.elnolin.android.faq;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.Faq;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

import java.util.List;

public class FaqDetailAdapter extends CustomRecycleAdapter {

    /**
     * Marker tokens in item text that are drawn as icons. Each is 13 characters long, which is the
     * span length used in onBindViewHolder.
     */
    private final String STIKER = "(stickershop)";
    private final String EMOGI = "(emotionicon)";

    /**
     * Filled circle in the primary colour, used as the badge background.
     */
    private Drawable mDraw;
    private List<Faq> mData;
    /**
     * Hollow grey circle drawn behind the main image of items marked left.
     */
    private Drawable mImageDraw;
    /**
     * Screen width in pixels, read once at construction.
     */
    private int maxWeight;
    /**
     * Margin dimension in pixels; six of these are subtracted from the screen width to get the
     * image width.
     */
    private int padding;

    public FaqDetailAdapter(Context context) {
        super(context);
        mDraw = DrawableColorUtil.getCircleColorDrawable(context, R.color.primary);
        mImageDraw = DrawableColorUtil.getHollowCircleColorDrawable(context, R.color.grey_d7,R.dimen.padding_1dp, 0);
        maxWeight = UtilsFactory.tools().getDisplaySize().x ;
        padding =  context.getResources().getDimensionPixelSize(R.dimen.margin);
    }

    @Override
    public FaqHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_faqdetail_item, parent, false);
        return new FaqHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Guards against a bind before setData or against a position past the end of the list.
        if (mData == null || mData.size() <= position) {
            return;
        }
        if (viewHolder instanceof FaqHolder) {
            FaqHolder holder = (FaqHolder) viewHolder;
            Faq faq = mData.get(position);
            holder.mTitle.setText(faq.title);
            // The holder may be recycled, so item views from its previous bind are cleared before
            // this Faq's items are added.
            holder.mItemContainter.removeAllViews();
            if (!TextUtils.isEmpty(faq.titleImage)) {
                String url = "file:///android_asset/faq/image/" + faq.titleImage;
                holder.mTitleImage.setVisibility(View.VISIBLE);
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayFaqImage(holder.mTitleImage, url);
            } else {
                holder.mTitleImage.setVisibility(View.GONE);
                // Clears the image so a recycled card does not keep the previous header picture.
                holder.mTitleImage.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(faq.subTitle)) {
                holder.mSubTitle.setVisibility(View.VISIBLE);
                holder.mSubTitle.setText(faq.subTitle);
            } else {
                holder.mSubTitle.setVisibility(View.GONE);
                holder.mSubTitle.setText(null);
            }
            if (faq.items != null && faq.items.size() > 0) {
                holder.mItemContainter.setVisibility(View.VISIBLE);
                for (Faq.Item item : faq.items) {
                    // Each item view is inflated new on every bind. Visibility and colour changes
                    // below therefore start from the layout defaults and never carry over between
                    // items.
                    View mItemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_faqdetail_withbigindex_item, holder.mItemContainter, false);
                    FaqItemHolder itemHolder = new FaqItemHolder(mItemView);
                    if (!TextUtils.isEmpty(item.assertImage)) {
                        ImageView imageView ;
                        // Placement: up uses the top view and hides the bottom one. left uses the
                        // side view with the hollow circle and hides the bottom one, leaving the
                        // top view as the layout sets it. Otherwise the bottom view is used and
                        // the top one hidden.
                        if (item.up) {
                            imageView = itemHolder.mItemTopImageView;
                            itemHolder.mItemBottomImageView.setVisibility(View.GONE);
                        } else if (item.left) {
                            imageView = itemHolder.mItemLeftImageView;
                            imageView.setBackground(mImageDraw);
                            itemHolder.mItemBottomImageView.setVisibility(View.GONE);
                        } else {
                            imageView = itemHolder.mItemBottomImageView;
                            itemHolder.mItemTopImageView.setVisibility(View.GONE);
                        }
                        imageView.setVisibility(View.VISIBLE);
                        Point size = ImageSizer.getSize(item.imageSize);
                        // Example: on a screen 1080 pixels wide with a 16-pixel margin, width =
                        // 1080 − 96 = 984 pixels.
                        int width = maxWeight - padding * 6;
                        String url = "file:///android_asset/faq/image/" + item.assertImage;
                        // Side images skip all resizing, keep the layout's own size, and always
                        // load through displayImage.
                        if (item.left && imageView != null) {
                            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, url);
                        } else {
                            // With a size from item.imageSize, resizeIndexImageView fits the view
                            // against width. Without one, the view is forced to a width-by-width
                            // square.
                            if (size != null) {
                                ImageSizer.resizeIndexImageView(imageView, size.x, size.y, width);
                            } else {
                                imageView.getLayoutParams().width = width;
                                imageView.getLayoutParams().height = width;
                            }
                            // Sized images load through displayImage and unsized ones through
                            // displayFaqImage.
                            if (size == null) {
                                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayFaqImage(imageView, url);
                            } else {
                                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, url);
                            }
                        }
                    } else {
                        // Without a main image, the top and bottom views are hidden; the side view
                        // keeps its layout default.
                        itemHolder.mItemBottomImageView.setVisibility(View.GONE);
                        itemHolder.mItemTopImageView.setVisibility(View.GONE);
                    }
                    // The second image always uses its own side view. left1 and imageSize1 choose
                    // between plain loading and resizing, by the same rules as the main image.
                    if (!TextUtils.isEmpty(item.assertImage1)) {
                        ImageView imageView  =  itemHolder.mItemLeftImageView1;
                        imageView.setVisibility(View.VISIBLE);
                        Point size = ImageSizer.getSize(item.imageSize1);
                        int width = maxWeight - padding * 6;
                        String url = "file:///android_asset/faq/image/" + item.assertImage1;
                        if (item.left1 && imageView != null) {
                            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, url);
                        } else {
                            if (size != null) {
                                ImageSizer.resizeIndexImageView(imageView, size.x, size.y, width);
                            } else {
                                imageView.getLayoutParams().width = width;
                                imageView.getLayoutParams().height = width;
                            }
                            if (size == null) {
                                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayFaqImage(imageView, url);
                            } else {
                                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, url);
                            }
                        }
                    }
                    // The third image repeats those rules with left2 and imageSize2 on the second
                    // extra side view.
                    if (!TextUtils.isEmpty(item.assertImage2)) {
                        ImageView imageView = itemHolder.mItemLeftImageView2;
                        imageView.setVisibility(View.VISIBLE);
                        Point size = ImageSizer.getSize(item.imageSize2);
                        int width = maxWeight - padding * 6;
                        String url = "file:///android_asset/faq/image/" + item.assertImage2;
                        if (item.left2 && imageView != null) {
                            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, url);
                        } else {
                            if (size != null) {
                                ImageSizer.resizeIndexImageView(imageView, size.x, size.y, width);
                            } else {
                                imageView.getLayoutParams().width = width;
                                imageView.getLayoutParams().height = width;
                            }
                            if (size == null) {
                                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayFaqImage(imageView, url);
                            } else {
                                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, url);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(item.text)) {
                        // indexOf finds only the first occurrence, so only the first of each token
                        // becomes an icon. Example: in "Tap (stickershop) now" the token starts at
                        // 4, so the span covers 4 to 17 and the store icon replaces those 13
                        // characters.
                        if (item.text.contains(STIKER) && item.text.contains(EMOGI)) {
                            ImageSpan span1 = new ImageSpan(mContext, R.mipmap.ic_sticker_store);
                            ImageSpan span2 = new ImageSpan(mContext, R.mipmap.ic_sticker);
                            SpannableString spanString = new SpannableString(item.text);
                            int start = item.text.indexOf(STIKER);
                            int start2 = item.text.indexOf(EMOGI);
                            spanString.setSpan(span1, start, start + 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spanString.setSpan(span2, start2, start2 + 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            itemHolder.mItemContent.setText(spanString);
                        } else if (item.text.contains(STIKER)) {
                            ImageSpan span1 = new ImageSpan(mContext, R.mipmap.ic_sticker_store);
                            SpannableString spanString = new SpannableString(item.text);
                            int start = item.text.indexOf(STIKER);
                            spanString.setSpan(span1, start, start + 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            itemHolder.mItemContent.setText(spanString);
                        } else if (item.text.contains(EMOGI)) {
                            ImageSpan span1 = new ImageSpan(mContext, R.mipmap.ic_sticker);
                            SpannableString spanString = new SpannableString(item.text);
                            int start = item.text.indexOf(EMOGI);
                            spanString.setSpan(span1, start, start + 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            itemHolder.mItemContent.setText(spanString);
                        } else {
                            itemHolder.mItemContent.setText(item.text);
                        }
                        // Red is applied only when flagged; it needs no reset otherwise because
                        // the item view is new.
                        if (item.textRed) {
                            itemHolder.mItemContent.setTextColor(Color.RED);
                        }
                    } else {
                        // Empty text hides the content view entirely.
                        itemHolder.mItemContent.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(item.badge)) {
                        itemHolder.mItemIndexTextView.setVisibility(View.VISIBLE);
                        itemHolder.mItemIndexTextView.setText(item.badge);
                        // With contentBg, the badge's layout params are replaced by wrap-content
                        // ones with a top margin of half the padding, dropping any rules set in
                        // the layout. Otherwise the badge gets the filled circle background.
                        if (item.contentBg) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, padding / 2, 0, 0);
                            itemHolder.mItemIndexTextView.setLayoutParams(layoutParams);
                        } else {
                            itemHolder.mItemIndexTextView.setBackground(mDraw);
                        }
                    }
                    // Items are appended in list order, so they appear in the order FaqCreator
                    // produced them.
                    holder.mItemContainter.addView(mItemView);
                }
            } else {
                holder.mItemContainter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void destroy() {

    }

    /**
     * Replaces the list and redraws all cards; FaqDetailActivity calls it from the UI thread.
     */
    public void setData(List<Faq> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    /**
     * One card per Faq; mItemContainter receives the item views built in onBindViewHolder.
     */
    private class FaqHolder extends RecyclerView.ViewHolder {

        private LinearLayout mItemContainter;
        private TextView mTitle;
        private TextView mSubTitle;
        private ImageView mTitleImage;

        public FaqHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.faqdetail_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mTitleImage = (ImageView) itemView.findViewById(R.id.image_title);
            mItemContainter = (LinearLayout) itemView.findViewById(R.id.faq_detail_content);
        }
    }


    /**
     * Used only to look up the views of an item view inflated inside a card; it is created during
     * binding and never returned to RecyclerView.
     */
    private class FaqItemHolder extends RecyclerView.ViewHolder {

        private TextView mItemContent;
        private TextView mItemIndexTextView;
        private ImageView mItemTopImageView;
        private ImageView mItemBottomImageView;
        private ImageView mItemLeftImageView;
        private final ImageView mItemLeftImageView1;
        private final ImageView mItemLeftImageView2;

        public FaqItemHolder(View itemView) {
            super(itemView);
            mItemTopImageView = (ImageView) itemView.findViewById(R.id.faq_image_top);
            mItemBottomImageView = (ImageView) itemView.findViewById(R.id.faq_image_bottom);
            mItemLeftImageView = (ImageView) itemView.findViewById(R.id.image_left);
            mItemLeftImageView1 = (ImageView) itemView.findViewById(R.id.image_left1);
            mItemLeftImageView2 = (ImageView) itemView.findViewById(R.id.image_left2);
            mItemContent = (TextView) itemView.findViewById(R.id.faq_detail_item_content);
            mItemIndexTextView = (TextView) itemView.findViewById(R.id.item_index);
        }

    }

}
