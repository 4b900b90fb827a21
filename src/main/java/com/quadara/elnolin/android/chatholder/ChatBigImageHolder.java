/*
 * Binds a chat row showing one large rounded image, sized against the screen width. When the
 * entity stores both image dimensions, they set the layout size. Otherwise the image is a square
 * as wide as the display. The media string goes to the image loader unchanged, or as a file URI
 * when it is an absolute path. Tapping the image opens the message text in HtmlGameActivity, but
 * only when that text parses as an http or https URI with a host. A long press goes to the base
 * holder.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;

public class ChatBigImageHolder extends BaseChatHolder {
    private ImageView imageView;

    /**
     * Display width in pixels, read once per holder; it is both the square fallback size and the
     * bound passed to ImageSizer.
     */
    private int mSquareSize = UtilsFactory.tools().getDisplaySize().x;

    public ChatBigImageHolder(final View itemView, boolean self) {
        super(itemView, self);
        // The layout must tag the image view with this class object, because the lookup is by tag
        // and not by id.
        imageView = (ImageView) itemView.findViewWithTag(ChatBigImageHolder.class);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message makes the tap do nothing.
                if (!TextUtils.isEmpty(chatEntity.getMessage())) {
                    Uri uri = Uri.parse(chatEntity.getMessage().toString());
                    if (!isWebUri(uri)) {
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), HtmlGameActivity.class);
                    intent.setData(uri);
                    intent.putExtra("hide_title", true);
                    v.getContext().startActivity(intent);
                }
            }
        });
        imageView.setOnLongClickListener(this);
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }


    @Override
    public void onGroupChange(GroupFullBean groupFullBean) {

    }

    @Override
    public void onPeopleChange(Profile.Extend extend) {

    }

    @Override
    protected void chatEntity(ChatEntity chatEntity, ChatEntity preEntity) {
        // Both dimensions must be positive; a zero or negative value falls back to the full-width
        // square.
        if (chatEntity.getImageWidth() > 0 && chatEntity.getImageHeight() > 0) {
            ImageSizer.resizeChatImageView(imageView,
                    chatEntity.getImageWidth(),
                    chatEntity.getImageHeight(),
                    mSquareSize);
        } else {
            imageView.getLayoutParams().width = mSquareSize;
            imageView.getLayoutParams().height = mSquareSize;
        }
        // The params were changed in place, so this asks for a new layout pass; without it a
        // recycled view can keep its previous size.
        imageView.requestLayout();

        if (chatEntity.getMedia() != null) {
            // The http prefix also covers https, and strings with these prefixes go to the loader
            // as they are.
            if (chatEntity.getMedia().startsWith("http") || chatEntity.getMedia().startsWith("content") || chatEntity.getMedia().startsWith("file")) {
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).
                        displayRoundedImage(imageView, chatEntity.getMedia());
            } else {
                String url = chatEntity.getMedia();
                // local paths are turned into file uris
                if (chatEntity.getMedia().startsWith("/")) {
                    url = Uri.fromFile(new File(chatEntity.getMedia())).toString();
                }
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).
                        displayRoundedImage(imageView, url);
            }
        } else {
            ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).
                    displayRoundedImage(imageView, null);
        }
    }
}
