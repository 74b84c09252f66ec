/*
 * Lazily creates one shared instance that makes sure a hunter_download folder exists under
 * external storage and resolves file names inside that folder.
 */
package com.jalribex.freetime.utils;

import android.os.Environment;

import java.io.File;

public class DownloadUtil {

	private static DownloadUtil util;

	private static final String PATH_DOWNLOAD = "hunter_download";

	private String filePath;

	private DownloadUtil() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + PATH_DOWNLOAD);
		if (!file.exists()) {
			file.mkdirs();
		}
		filePath = file.getAbsolutePath();
	}

	public static DownloadUtil getInstance() {
		if (util == null) {
			util = new DownloadUtil();
		}
		return util;
	}

	public String getFilePath() {
		return filePath;
	}

	public File getFile(String fileName) {
		File file = new File(filePath + File.separator + fileName);
		// Yields null, not a File, when no entry of that name exists yet in the folder.
		return file.exists() ? file : null;
	}

}
