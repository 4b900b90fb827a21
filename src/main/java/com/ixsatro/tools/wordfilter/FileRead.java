/*
 * Loads the raw wordfilter resource as UTF-8 text and turns it into the filter word list. read
 * hands the text to getWords, which splits it on newlines and keeps a line only if checkStr leaves
 * something after stripping.
 */
package com.ixsatro.tools.wordfilter;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatro.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 读取敏感词文件类，文件放在 raw 资源 wordfilter 中
 */
public class FileRead {
	public static ArrayList<String> read(Context context) {
		String encoding = "UTF-8";
		try {
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.wordfilter);
			// The buffer is sized from available() and filled by one read; any exception is
			// printed and null is returned instead of a list.
			int lenght = inputStream.available();
			byte[] buffer = new byte[lenght];
			inputStream.read(buffer);

			String words = EncodingUtils.getString(buffer, encoding);
			inputStream.close();
			return FileRead.getWords(words);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ArrayList<String> getWords(String word) {
		String[] words = word.split("\n"); // 对过滤关键词进行分割
		int i = words.length;
		ArrayList<String> wordlist = new ArrayList<String>();
		for (int j = 0; j < i; j++) {
			final String res = checkStr(words[j]);

			if (!TextUtils.isEmpty(res)) {
				wordlist.add(res);
			}
		}
		return wordlist;
	}

	public static String checkStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// \W is every character outside letters, digits and underscore, so "a-b c\r" becomes
		// "abc"; a line made only of such characters turns empty and getWords drops it.
		return str.replaceAll("\\W", ""); // 去掉String里的非单词字符
	}

}
