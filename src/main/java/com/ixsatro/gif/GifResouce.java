/*
 * Resolves a gift id to its animation directory by taking the stored gif path for that id and
 * passing it to FileUtil.getFilePath.
 */
package com.ixsatro.gif;

import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.ixsatro.tools.SpUtils;

/**
 * 获取gif资源
 */
public class GifResouce {

	/**
	 * 获取动画资源
	 * 
	 * @param gid
	 *            礼物id
	 * @return 动画文件路径
	 */
	public static final String getAnimResouce(String gid) {
		final String path = SpUtils.getGifDown(gid).gifPath;
		return FileUtil.getFilePath(path);
	}

}
