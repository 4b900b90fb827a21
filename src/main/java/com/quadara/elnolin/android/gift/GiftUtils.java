/*
 * Loads the gift catalogue from the server and keeps each gift's animation available on disk.
 * getGiftList stores the list in a static field and as JSON, then passes every gift with a gif
 * address to getGif. getGif queues work on one background thread that downloads the zip, unpacks
 * an existing one, or does nothing. downGif and unZip must agree on the gif_<id>.zip location.
 */
package com.quadara.elnolin.android.gift;

import android.os.HandlerThread;
import android.text.TextUtils;

import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.v2.GetGiftRequest;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GiftUtils {
    /**
     * Returns null until the first successful getGiftList.
     */
    public static List<Gift> getList() {
        return gifts;
    }

    public final static String GIFTLIST = "giftList";
    private static List<Gift> gifts;
    private static HandlerThread mDownloadThread;
    private static ExecutorService mExecutorService;

    public static void getGiftList(final boolean needModifie) {
        GetGiftRequest request = new GetGiftRequest();
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                if (request.getResponse() != null) {
                    gifts = ((Gift.ListRsp) request.getResponse().getData()).getList();
                    // An empty list replaces the in-memory gifts but leaves the stored JSON
                    // unchanged.
                    if (gifts != null && gifts.size() > 0) {
                        SpUtils.setGiftList(new Gson().toJson(gifts));
                        for (Gift gift : gifts) {
                            if (!TextUtils.isEmpty(gift.getGif()))
                                getGif(needModifie, gift);
                        }
                    }
                }
            }

            // A failure keeps whatever list was loaded before.
            @Override
            public void onFail() {
                //do nothing

            }
        });
        // The callback is registered before run so the response reaches it.
        request.run();
    }

    public static void getGif(final boolean needModifie, final Gift gift) {
        // Created on first use and then reused, so gif tasks run one at a time in submission
        // order.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean modifie = HttpDownloader.checkFileModifie(String.valueOf(gift.getId()), gift.getGif());
                GifDown down = SpUtils.getGifDown(String.valueOf(gift.getId()));
                // A fresh download happens only when the server file changed and the caller asked
                // for that. Otherwise an unpacked gif is kept, a leftover zip is unpacked, and the
                // zip is downloaded only when both are missing.
                if (modifie && needModifie) {
                    downGif(gift);
                } else {
                    boolean pathExist = FileUtil.isFileExistStr(down.gifPath);
                    boolean zipExist = FileUtil.isFileExistStr(down.zipPath);
                    if (pathExist) {
                        return;
                    }
                    if (zipExist) {
                        unZip(gift);
                    } else {
                        downGif(gift);
                    }
                }
            }
        });
    }


    private static void downGif(Gift gift) {
        // For gift 42 this is <packageName>/gif/gif_42.zip, the same file unZip reads from under
        // FileUtil.SDPATH.
        String dirName = UtilsFactory.build().getPackageInfo().packageName + "/gif/";
        String fileName = "gif_" + gift.getId() + ".zip";
        new HttpDownloader().downFile(String.valueOf(gift.getId()), gift.getGif(), gift.getGifPlayTime(), dirName, fileName);
    }

    private static void unZip(Gift gift) {

        // Extracts into the directory returned by FileUtil.getFilePath("/gif/"), passing the gift
        // id along with the paths.
        new HttpDownloader().UnZipFolder(String.valueOf(gift.getId()), FileUtil.SDPATH +
                UtilsFactory.build().getPackageInfo().packageName + "/gif/" +
                "gif_" + gift.getId() + ".zip", FileUtil.getFilePath("/gif/"));
    }
}
