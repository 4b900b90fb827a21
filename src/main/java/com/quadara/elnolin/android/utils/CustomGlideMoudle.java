/*
 * Sets up Glide at startup: it registers a view tag id and puts the disk cache in an image cache
 * directory capped at 200 MB, while registerComponents adds nothing.
 */
package com.quadara.elnolin.android.utils;

import android.content.Context;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public class CustomGlideMoudle implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request on each view under this id, which leaves the default view tag
        // free for app code.
        ViewTarget.setTagId(R.id.glide_tag_id);
        //设置缓存路径
        File externalCacheImageDirectory = FileCreateUtil.createCacheImageDirectory();
        if(externalCacheImageDirectory == null) {
            // Uses the context-based directory when the no-argument call returns null.
            externalCacheImageDirectory = FileCreateUtil.createCacheImageDirectory(context);
        }
        // 200 * 1024 * 1024 = 209,715,200 bytes, which fits in int before widening to long.
        long cacheSize = 200 * 1024 * 1024;
        DiskLruCacheFactory diskLruCacheFactory = new DiskLruCacheFactory(externalCacheImageDirectory.getAbsolutePath(), cacheSize);
        builder.setDiskCache(diskLruCacheFactory);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
