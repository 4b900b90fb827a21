/*
 * Row holder for animated sticker messages. When the message media is a local path it plays that
 * file as a GIF; otherwise it shows the sticker's thumbnail from StickerCache and starts a
 * download of the media. A static flag lets the sticker list request run only once while the class
 * is loaded, triggered by a sticker with no metadata or thumbnail.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.Emoticon;
import com.quadara.elnolin.android.cache.StickerCache;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;
import com.quadara.elnolin.android.downloader.Downloader;
import com.quadara.elnolin.android.request.v2.GetStickerListRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomImageView;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ChatAnimStickerHolder extends BaseChatNomalHolder {

    private CustomImageView mGifImageView;


    public ChatAnimStickerHolder(View itemView, boolean isGroup) {
        super(itemView, isGroup);
        // The GIF view is found by a tag holding this class object, not by id.
        mGifImageView = itemView.findViewWithTag(ChatAnimStickerHolder.class);
        mGifImageView.setOnLongClickListener(this);
    }

    /**
     * Static, so all sticker rows share it; once set, no other row repeats the request.
     */
    private static boolean loadingSticker = false;

    @Override
    protected void chatEntity(ChatEntity entity, ChatEntity last) {
        super.chatEntity(entity, last);
        Context context = itemView.getContext();
        Emoticon configEntity = StickerCache.getCache(context).getEmotion(entity.getMedia());
        if (!loadingSticker &&
                (configEntity == null || TextUtils.isEmpty(configEntity.getThumbnail()))) {
            new GetStickerListRequest().run();
            loadingSticker = true;
        }
        // Displays null first, so a recycled row does not keep showing the previous sticker.
        ImageCreater.getImageBuilder(mGifImageView.getContext(), ImageCreater.SIZE_NORMAL).
                displayImage(mGifImageView, null);
        try {
            // Media that does not start with http is treated as a file path and decoded directly.
            if (!TextUtils.isEmpty(entity.getMedia())&& !entity.getMedia().startsWith("http")) {
                GifDrawable gif = new GifDrawable(new File(entity.getMedia()));
                    mGifImageView.setImageDrawable(gif);
            } else {
                if (configEntity != null && !TextUtils.isEmpty(configEntity.getThumbnail())) {
                    ImageCreater.getImageBuilder(mGifImageView.getContext(), ImageCreater.SIZE_NORMAL).
                            displayImage(mGifImageView, configEntity.getThumbnail());
                }
                // The third argument is true for group messages, i.e. when the entity has a group
                // id.
                Downloader.getInstance(context).downloadUrl(entity.getMedia(), 0, entity.getGroupId() != null);
            }
        } catch (IOException e) {
            // Reading the local GIF failed, so the row falls back to the thumbnail and downloads
            // by the symbol EmoticonDBHelper returns for this media.
            if (configEntity != null && !TextUtils.isEmpty(configEntity.getThumbnail())) {
                ImageCreater.getImageBuilder(mGifImageView.getContext(), ImageCreater.SIZE_NORMAL).
                        displayImage(mGifImageView, configEntity.getThumbnail());
            }
            Downloader.getInstance(UtilsFactory.getApplication()).downloadUrl(EmoticonDBHelper.getInstance(UtilsFactory.getApplication()).getEmoticonSymbol(entity.getMedia()), 0, false);
        }
    }

}
