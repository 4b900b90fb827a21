/*
 * Binds image messages. The constructor finds the image view that ChatHolderCreater tagged with
 * this class and wires its tap and long-press handlers. Each bind resizes that view from the
 * entity's image size and then loads the picture through ImageCreater, while a tap opens
 * ChatGalleryActivity for the bound entity.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.gallery.ChatGalleryActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;

public class ChatImageHolder extends BaseChatNomalHolder {
    private ImageView imageView;
    /**
     * Half the screen width, for example 540 px on a 1080 px screen. It is both the square
     * fallback size and the bound passed to ImageSizer.
     */
    private int mSquareSize = UtilsFactory.tools().getDisplaySize().x / 2;

    public ChatImageHolder(View v, boolean group) {
        super(v, group);
        // Depends on ChatHolderCreater having tagged the image with ChatImageHolder.class;
        // findViewWithTag returns null when no view carries that tag.
        imageView = (ImageView) v.findViewWithTag(ChatImageHolder.class);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String image_url;
                // The entity is read at tap time, so the gallery opens with whichever message is
                // bound at that moment.
                image_url = chatEntity.getMedia();
                Class classGallery = ChatGalleryActivity.class;
                intent.setClass(v.getContext(), classGallery);
                intent.putExtra("image_url", image_url);

                String user;
                // The title is the group's name in group chats and the other user's name
                // otherwise, both taken from the database-backed caches.
                if (isGroup) {
                    user =
                        GroupCache.getInstance(v.getContext().getApplicationContext())
                            .getFromDBCache(chatEntity.getGroupId(), false).getName();
                } else {
                    user =
                        PeopleCache.getInstance(v.getContext().getApplicationContext())
                            .getFromDBCache(chatEntity.getUid(), false).getName();
                }
                intent.putExtra(Intent.EXTRA_TITLE, user);
                intent.putExtra("history_db_id", chatEntity.getId());
                // The type extra is 5 for a group and 1 for a one-to-one chat. The uid extra
                // matches it, holding the group id or the user id.
                intent.putExtra("type", isGroup ? 5 : 1);
                intent.putExtra("uid", isGroup ? chatEntity.getGroupId() : chatEntity.getUid());
                v.getContext().startActivity(intent);
            }
        });
        // Long presses are handled by the holder itself.
        imageView.setOnLongClickListener(this);
    }

    @Override
    protected void chatEntity(ChatEntity entity, ChatEntity oldEntity) {
        super.chatEntity(entity, oldEntity);

        // The entity's dimensions are used only when both are positive. Otherwise, for example
        // when either is 0, the view becomes a mSquareSize square.
        if (entity.getImageWidth() > 0 && entity.getImageHeight() > 0) {
            ImageSizer.resizeChatImageView(imageView, entity.getImageWidth(),
                entity.getImageHeight(), mSquareSize);
        } else {
            imageView.getLayoutParams().width = mSquareSize;
            imageView.getLayoutParams().height = mSquareSize;
        }
        // Makes the changed width and height take effect, which matters when the view is rebound.
        imageView.requestLayout();
        Log.i("image",
            "width : " + entity.getImageWidth() + "," + entity.getImageHeight() + ","
                + imageView.getLayoutParams().width + ", "
                + imageView.getLayoutParams().height + "," + entity.getMedia());

        switchMedia(entity);
    }

    private void switchMedia(final ChatEntity chatEntity) {
        if (chatEntity.getMedia() != null) {
            // Media starting with http, content or file goes to the loader unchanged.
            if (chatEntity.getMedia().startsWith("http") || chatEntity.getMedia().startsWith("content") || chatEntity.getMedia().startsWith("file")) {
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).displayRoundedImage(imageView, chatEntity.getMedia());
            } else if (chatEntity.getMedia().startsWith("/")) {
                // local path: convert to a file uri for the image loader
                String uri = Uri.fromFile(new File(chatEntity.getMedia())).toString();
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).displayRoundedImage(imageView, uri);
            } else {
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).displayRoundedImage(imageView, chatEntity.getMedia());
            }
        } else {
            // Null media still calls the loader, with a null source.
            ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_NORMAL).displayRoundedImage(imageView, null);
        }
    }

}
