/*
 * Builds a new WebView page for each ViewPager position from a list of remote URLs, with a
 * parallel list of local fallbacks. Each page shows a loading view until the page finishes. On a
 * load error it hides the WebView and shows a retry button, which loads the local copy for that
 * index when one exists and otherwise reloads. Each page's root view carries its ViewHolder as a
 * tag so destroyItem can find and destroy the WebView. getItemPosition forces every page to be
 * rebuilt after setDataUrl.
 */
package com.quadara.elnolin.android.options;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;

import com.quadara.elnolin.android.R;

import java.util.List;

public class PrivacyWebPager extends PagerAdapter {
    private Context mContext;
    private List<String> mData;
    private List<String> mLocalData;

    public PrivacyWebPager(Context context) {
        mContext = context;
    }

    /**
     * localData must be non-null and at least as long as data, because retry reads it by page
     * index.
     */
    public void setDataUrl(List<String> data, List<String> localData) {
        mData = data;
        mLocalData = localData;
        notifyDataSetChanged();
    }

    /**
     * Page count follows the remote list only; a null list gives no pages.
     */
    @Override public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * instantiateItem returns the root view itself, so identity comparison is enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and recreate every page after
     * notifyDataSetChanged.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Relies on the tag set in getViewHolder to reach the WebView of this page.
        ViewHolder holder = (ViewHolder) view.getTag();
        container.removeView(holder.container);
        // The WebView is destroyed only after it has been detached from the container.
        holder.webView.destroy();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = getViewHolder();
        final String url = mData.get(position);
        holder.loading.setVisibility(View.VISIBLE);
        holder.reloadButton.setVisibility(View.GONE);
        container.addView(holder.container);
        // An empty URL loads nothing, so the page keeps showing its loading view.
        if (!TextUtils.isEmpty(url)) {
            holder.webView.loadUrl(url);
        }
        holder.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retry with the bundled local copy when there is one
                if (!TextUtils.isEmpty(mLocalData.get(position))) {
                    holder.webView.loadUrl(mLocalData.get(position));
                } else {
                    holder.webView.reload();
                }
                // The loading view reappears; onPageStarted then clears the error flag and hides
                // the retry button.
                holder.loading.setVisibility(View.VISIBLE);
            }
        });
        return holder.container;
    }

    /**
     * A fresh holder and layout are inflated on every call; pages are not recycled.
     */
    private ViewHolder getViewHolder() {
        ViewHolder holder = new ViewHolder();
        holder.container = View.inflate(mContext, R.layout.adapter_web, null);
        holder.webView = (WebView)holder.container.findViewById(R.id.web);
        holder.loading = holder.container.findViewById(R.id.web_load_progress);
        holder.reloadButton = holder.container.findViewById(R.id.web_retry);

        holder.webView.setWebViewClient(new WebViewClient() {

            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag keeps the error state in place when onPageFinished follows a failed
                // load.
                if (!holder.loadUrlError) {
                    holder.loading.setVisibility(View.GONE);
                    holder.webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts with the error flag cleared.
                holder.loadUrlError = false;
                holder.reloadButton.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both branches make the same changes, so any error code hides the page and the
                // loading view and shows retry.
                if (errorCode == -2) {
                    holder.webView.setVisibility(View.GONE);
                    holder.loading.setVisibility(View.GONE);
                    holder.reloadButton.setVisibility(View.VISIBLE);
                } else {
                    holder.webView.setVisibility(View.GONE);
                    holder.loading.setVisibility(View.GONE);
                    holder.reloadButton.setVisibility(View.VISIBLE);
                }
                holder.loadUrlError = true;
            }

        });
        // The tag lets destroyItem get the holder back from the view that instantiateItem
        // returned.
        holder.container.setTag(holder);
        return holder;
    }

    /**
     * Fields are package-visible so the adapter and its anonymous client and listener can read and
     * update them.
     */
    public class ViewHolder {
        View container;
        WebView webView;
        boolean loadUrlError  = false;
        View loading;
        View reloadButton;
    }
}
