/*
 * A DamitvRequest subtype that keeps a map of files by form key beside the encrypted parameters.
 * Files are collected through addFile or addFiles and read back through getFiles, while the
 * parameters still come from the parent's single encrypt field.
 */
package com.ixsatro.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.ixsatro.http.rs.Result;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MultiPartRequest<T, V extends Result<T>> extends DamitvRequest<T, V> {

	private Map<String, File> mMultiFiles;

	public MultiPartRequest(Context context, String url, Map<String, String> postParams,
							ResponseListener<T, V> listener) {
		this(context, Method.POST, url, postParams, listener);
	}

	public MultiPartRequest(Context context, int method, String url, Map<String, String> postParams,
							ResponseListener<T, V> listener) {
		super(context, method, url, postParams, listener);
	}

	/**
	 * Skips a null or missing file and creates the map on first use; a repeated key replaces the
	 * earlier file.
	 */
	public void addFile(String fileKey, File file) {
		if (null == file || !file.exists()) {
			return;
		}
		if (mMultiFiles == null) {
			mMultiFiles = new HashMap<String, File>();
		}
		mMultiFiles.put(fileKey, file);
	}

	/**
	 * Replaces the whole map, which drops files added earlier with addFile.
	 */
	public void addFiles(Map<String, File> multiFiles) {
		this.mMultiFiles = multiFiles;
	}

	public Map<String, File> getFiles() {
		return mMultiFiles;
	}

	@Override
	public String getBodyContentType() {
		return null;
	}

	@Override
	public String getParamsEncoding() {

		return super.getParamsEncoding();
	}

	/**
	 * Final, so subclasses cannot change the encrypted parameter map the parent builds.
	 */
	@Override
	public final Map<String, String> getParams() throws AuthFailureError {
		return super.getParams();
	}
}
