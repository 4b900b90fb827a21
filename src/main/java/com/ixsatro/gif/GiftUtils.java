/*
 * Fetches the gift list and makes sure each gift's animation is on disk. Gifts with a gif URL are
 * queued on a single-thread executor, which then downloads the zip, unzips a zip already present,
 * or does nothing; the full list is stored as JSON afterwards. Downloading and unzipping are done
 * by HttpDownloader.
 */
package com.ixsatro.gif;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import com.google.gson.Gson;
import com.ixsatro.SytaviaAPPManager;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.gift.GifDown;
import com.quadara.elnolin.android.gift.HttpDownloader;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.GiftResultList;
import com.ixsatro.model.Gift;
import com.ixsatro.tools.SpUtils;
import com.ixsatro.tools.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 礼物工具类
 *
 */
public class GiftUtils {
	/**
	 * Read when the class loads, so SytaviaAPPManager must already hold a context. Used as the
	 * directory segment for gif downloads.
	 */
	private static String packagePath = SytaviaAPPManager.getInstance().getContext().getPackageName();
	/**
	 * Created on first use; every gift check runs on its one thread, in submission order.
	 */
	private static ExecutorService mExecutorService;// 线程池
	private static HandlerThread mDownloadThread;// 下载线程
	/**
	 * 下载礼物列表Gif
	 * 
	 * @param needModifie
	 * @param context
	 */
	public static void getGiftList(final boolean needModifie, Context context) {
		Request.getRequest(null, Application.class.getSimpleName()).getGiftList(0, 24,
				new ResultCallback<GiftResultList>() {
					@Override
					public void onCallback(GiftResultList result) {
						if (result.isSuccess()) {
							List<Gift> giftList = result.getResult_data();
							for (Gift gift : giftList) {
								if (StringUtils.isEmpty(gift.getGift_gif())) {
									continue;
								}
								getGif(needModifie, gift);
							}
							// The stored JSON includes gifts without a gif URL, which were only
							// skipped for downloading.
							SpUtils.setGiftList(new Gson().toJson(giftList));
						}
					}
				});
	}

	/**
	 * 下載礼物动画的zip包并解压到指定目录
	 * 
	 * @param needModifie
	 * @param gift
	 */
	public static void getGif(final boolean needModifie, final Gift gift) {
		if (mExecutorService == null) {
			mExecutorService = Executors.newSingleThreadExecutor();
		}
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				boolean isModifie = HttpDownloader.checkFileModifie(gift.getGid(), gift.getGift_gif());
				GifDown down = SpUtils.getGifDown(gift.getGid());
				Log.i("getGif", "gifPath: " + down.gifPath);
				Log.i("getGif", "zipPath: " + down.zipPath);
				// Downloads only when the file changed and the caller asked for it; otherwise an
				// existing gif directory means nothing to do, a zip alone is unzipped, and neither
				// is downloaded. With needModifie false, a changed remote file is ignored while
				// local files exist.
				if (isModifie && needModifie) {
					downGif(gift);
				} else {
					boolean isFileExist = FileUtil.isFileExistStr(down.gifPath);
					boolean isFileExistZip = FileUtil.isFileExistStr(down.zipPath);
					if (isFileExist) {
						return;
					} else if (isFileExistZip) {
						unZip(gift);
					} else {
						downGif(gift);
					}
				}
			}
		});
	}

	/**
	 * 下载文件
	 * 
	 * @param gift
	 */
	private static void downGif(Gift gift) {
		// Saved as <package>/gif/gif_<gid>.zip; unZip reads the same relative path under
		// FileUtil.SDPATH, so the two must agree.
		String dowloadPath = packagePath + "/gif/";
		String saveName = "gif_" + gift.getGid() + ".zip";
		new HttpDownloader().downFile(gift.getGid(), gift.getGift_gif(), gift.gif_play_time, dowloadPath, saveName);
	}

	/**
	 * 解压文件
	 * 
	 * @param gift
	 */
	private static void unZip(Gift gift) { 
		new HttpDownloader().UnZipFolder(gift.getGid(),
				FileUtil.SDPATH + packagePath + "/gif/gif_" + gift.getGid() + ".zip", FileUtil.getFilePath("/gif/"));
	}

}
