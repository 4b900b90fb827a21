package com.quadara.elnolin.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadara.elnolin.android.bean.Emoticon;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;
import com.quadara.elnolin.android.database.helper.StickerDownDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.request.v2.GetStickerListRequest;
import com.quadara.elnolin.android.server.ServerSyncData;

/**
 * 资源/资料管理
 */

public class AssertManager {


    /**
     * 启动的时候初始化表情、贴图及后台服务<br>
     */
    public static void init() {
        // The 1000 ms delay on the main looper, followed by the hand-off to the executor, keeps
        // the disk, database and network work off the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ExecutorCreator.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = UtilsFactory.getApplication();
                        // This check and the one below load the emoticon table when the unpack
                        // flag is false, and also when the flag is true but the table holds no
                        // rows of that type.
                        if (!SharedPref.getEmotionUnzipState(context, ConstantChat.TYPE_EMOTICON)) {
                            //解压文件状态
                            initEmotion(context);
                        } else {
                            if (EmoticonDBHelper.getInstance(context).getEmojiCount(ConstantChat.TYPE_EMOTICON) <= 0) {
                                // 未初始化表情符号
                                initEmotion(context);
                            }
                        }

                        if (!SharedPref.getEmotionUserInit(context)) {
                            // This step runs once per install, because the flag is set before the
                            // default list is added.
                            SharedPref.setEmotionUserInit(context, true);
                            StickerDownDbHelper.getInstance(context).addUserEmoticon(null, ConstantChat.TYPE_EMOTICON, 0L);
                        }

                        if (!SharedPref.getIsInitSticker(context)) {
                            // The request runs directly on this worker thread, and the flag is
                            // only set after it returns.
                            new GetStickerListRequest().run();
                            SharedPref.setIsInitSticker(context, true);
                        }

                        initSystemUser(context);

                        final StringBuilder builder = new StringBuilder();
                        // SUPPORTED_ABIS exists from API 21 on; older devices report CPU_ABI and
                        // CPU_ABI2 instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String[] abis = Build.SUPPORTED_ABIS;
                            if (abis != null) {
                                for (String abi : abis) {
                                    builder.append(" ").append(abi);
                                }
                            }
                        } else {
                            builder.append(" ").append(Build.CPU_ABI).append(" ").append(Build.CPU_ABI2);
                        }
                        Logger.error("Elnolin", "init application" + builder.toString());
                        UtilsFactory.fileUtils().releaseTempFile();
                        //检查缓存文件大小
                        UtilsFactory.fileUtils().checkFileSizeIsNormal();
                        Intent intent = new Intent(context, PushService.class);
                        try {
                            // API 26 and later need startForegroundService to start a service from
                            // the background; an exception from either call is caught so the sync
                            // calls below still run.
                            if (Build.VERSION.SDK_INT >= 26) {
                                context.startForegroundService(intent);
                            } else {
                                context.startService(intent);
                            }
                        } catch (Exception e) {
                        }
                        ServerSyncData.getInstance(context).refreshSetting(null);
                        ServerSyncData.getInstance(context).getGiftShop();
                        ServerSyncData.getInstance(context).getGroupTags(null);
                    }
                });
            }
        }, 1000);
    }

    private static void initSystemUser(Context context) {
        String userId = UtilsFactory.accountUtils().getUid();
        // With no logged-in uid there is nothing to seed.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The flag is stored per userId, so each account is seeded only once.
        if (SharedPref.getEmotionListUserInit(context, userId)) {
            return;
        }

        StickerDownDbHelper.getInstance(context).addUserEmoticon(userId, ConstantChat.TYPE_STICKER_YOBBY);

        SharedPref.setEmotionListUserInit(context, userId, true);
    }

    public static void initUser(Context context) {
        String userId = UtilsFactory.accountUtils().getUid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (SharedPref.getEmotionListUserInit(context, userId)) {
            return;
        }

        // Unlike initSystemUser, this also adds the default emoticon list when the sticker
        // database has none of that type, and sets the matching flag.
        if (StickerDownDbHelper.getInstance(context).getEmojiCount(ConstantChat.TYPE_EMOTICON) <= 0) {
            StickerDownDbHelper.getInstance(context).addUserEmoticon(null, ConstantChat.TYPE_EMOTICON, 0L);
            SharedPref.setEmotionUserInit(context, true);
        }
        StickerDownDbHelper.getInstance(context).addUserEmoticon(userId, ConstantChat.TYPE_STICKER_YOBBY);

        SharedPref.setEmotionListUserInit(context, userId, true);
    }

    /**
     * 初始化表情
     *
     * @param context
     */
    private static void initEmotion(Context context) {
        String data;
        String[] initData;
        String[] emotionInfo;
        // Existing rows of this type are removed first, so a reload does not leave behind entries
        // dropped from the asset file.
        EmoticonDBHelper.getInstance(context).deleteByType(ConstantChat.TYPE_EMOTICON);
        data = UtilsFactory.fileUtils().readAssert("emoticon/default.ini");
        // Records are split by METADA_SPLITTER, and each record holds a path and a symbol split by
        // SYMBOL_SPLITTER, so "a.png!#-#!:)" gives path "a.png" and symbol ":)"; only the path is
        // trimmed.
        initData = data.split(ConstantChat.METADA_SPLITTER);
        for (String initEmotion : initData) {
            emotionInfo = initEmotion.split(ConstantChat.SYMBOL_SPLITTER);
            emotionInfo[0] = emotionInfo[0].trim();
            Emoticon emoticon = new Emoticon();
            emoticon.setSymbol(emotionInfo[1]);
            emoticon.setType(ConstantChat.TYPE_EMOTICON);
            emoticon.setPath(emotionInfo[0]);
            emoticon.setPackage("default");
            EmoticonDBHelper.getInstance(context).insertOrUpdateItem(emoticon);
        }
        // The unpack flag is set only after every record has been inserted.
        SharedPref.setEmotionUnzipState(context, ConstantChat.TYPE_EMOTICON, true);
    }
}
