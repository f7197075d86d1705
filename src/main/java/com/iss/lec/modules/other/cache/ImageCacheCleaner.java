/*
 * Deletes cached images from a directory under external storage and from the app's external cache
 * directory. A static block runs once when the class loads. It reads the ua.imagecache.cachdir key
 * from the bundled properties file and uses it to replace the default directory. clearCache then
 * removes that directory's entries through the recursive deleteFile.
 */
package com.iss.lec.modules.other.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Description: 图片缓存清理<br> 
 */
public class ImageCacheCleaner {
	private static final String tag = ImageCacheCleaner.class.getSimpleName();
	/**
	 * Default location, kept when the properties file cannot be read or the key is empty. A
	 * configured value is also appended to the external storage root.
	 */
	private static String cacheDir = Environment
	        .getExternalStorageDirectory().getPath()
	        + "/iss/app_name/img/";
	private Context context;
	
	static {
		InputStream stream = null;
		try {
			Properties props = new Properties();
			stream = ImageCacheCleaner.class
					.getResourceAsStream("/assets/ua.properties");
			props.load(stream);
			Log.d(tag, "load config: " + props.toString());
			String cacheDir = props.getProperty("ua.imagecache.cachdir");
			if (!TextUtils.isEmpty(cacheDir)) {
				ImageCacheCleaner.cacheDir = Environment
						.getExternalStorageDirectory().getPath() + "/" + cacheDir;
			}
			Log.d(tag, "CACHE_DIR = " + ImageCacheCleaner.cacheDir);
		} catch (Exception e) {
			// Any failure here, including a missing resource, is only logged, so the class still
			// loads with the default directory.
			Log.e(tag, e.getMessage(), e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e(tag, e.getMessage(), e);
				}
			}
		}
	}
	
	public ImageCacheCleaner(Context context) {
		this.context = context;
	}
	
	/**
	 * Description: 清理缓存 <br> 
	 */
	public void clearCache() {
		File f = new File(cacheDir);
		// Only the directory's entries are removed and the directory itself stays. A missing or
		// unreadable directory lists as null and is skipped.
		if (f.listFiles() != null && f.listFiles().length > 0) {
			for (File file : f.listFiles()) {
				deleteFile(file);
			}
		}
		if (Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED)) {
			// Unlike the image directory, the external cache directory itself is deleted along
			// with its contents.
			deleteFile(context.getExternalCacheDir());
		}
	}

	/**
	 * Returns true only when the file, or a directory and everything beneath it, is gone. Null, or
	 * a path that is neither file nor directory, gives false. Deletion goes depth first and stops
	 * at the first child that fails, leaving the remaining entries in place.
	 */
	public boolean deleteFile(File file) {
		boolean deleted = false;
		if (file != null) {
			if (file.isFile()) {
				deleted = file.delete();
			} else if (file.isDirectory()) {
				// 如果它是一个目录
				// 声明目录下所有的文件 children[];
				String[] children = file.list();
				// 遍历目录下所有的文件
				if (children != null) {
					int size = children.length;
					for (int i = 0; i < size; i++) {
						// 把每个文件 用这个方法进行迭代
						deleted = deleteFile(new File(file, children[i]));
						if (deleted == false) {
							return false;
						}
					}
				}
				// 删除当前目录
				deleted = file.delete();
			}
		}
		return deleted;
	}
}
