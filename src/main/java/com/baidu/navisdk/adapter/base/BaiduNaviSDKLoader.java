/*
 * Loads the navigation SDK jar from the current resource directory into a DexClassLoader and keeps
 * it in a static field for later class lookups. load rejects a null context and hands off to
 * processJar, which reuses any existing loader, so only the first successful call builds one.
 * PackageUtil.init must run first so that the current resource path is set.
 */
package com.baidu.navisdk.adapter.base;

import android.content.Context;

import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.PackageUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

public class BaiduNaviSDKLoader {
	private final static String TAG = BaiduNaviSDKLoader.class.getName();
	private static final String BAIDUNAVISDK_JAR_NAME_PREFIX = "BaiduNaviSDK";
	private static final String BAIDUNAVISDK_PNG_NAME_PREFIX = BAIDUNAVISDK_JAR_NAME_PREFIX + "_Resource";
	private static final String BAIDUNAVISDK_SUFFIX = ".jar";
	
	private static String K_PLUGIN_OPTDIR;
	private static String K_PLUGIN_JARDIR;
	private static String K_PLUGIN_SODIR;
	private static String K_PLUGIN_UIDIR;
	
	public static ClassLoader clsLoader = null;
	
	public static ClassLoader getSDKClassLoader(){
		return clsLoader;
	}
	
	public static boolean  load( Context context) {
		if( null == context  )	return false;
		
		return  processJar(context);
	}
	
	private static boolean processJar(final Context context){
		boolean flag = false;
		if(null != clsLoader){
			return true;
		}
		// Optimized dex output goes to baidunavisdk/dex under the app's files directory, which is
		// created if absent.
		K_PLUGIN_OPTDIR = context.getFilesDir() + "/baidunavisdk/dex/";
		File tmpFile = new File(K_PLUGIN_OPTDIR);
		if( !tmpFile.exists() ){
			tmpFile.mkdirs();
		}
		
		tmpFile = new File(PackageUtil.getCurResPath());
		if( !tmpFile.exists() ){
			BNOuterLogUtil.d(TAG, "cannot find sdk jar");
			return flag;
		}
		File[] files = tmpFile.listFiles();
		int i;
		//查找SDK的jar文件, 排除资源jar
		for(i = 0; i < files.length; i++){
			// Takes the first name that starts with BaiduNaviSDK and ends with .jar but does not
			// start with BaiduNaviSDK_Resource. For example, BaiduNaviSDK_Resource.jar is skipped
			// and BaiduNaviSDK.jar matches.
			if(files[i].getName().endsWith(BAIDUNAVISDK_SUFFIX) && files[i].getName().startsWith(BAIDUNAVISDK_JAR_NAME_PREFIX) && !files[i].getName().startsWith(BAIDUNAVISDK_PNG_NAME_PREFIX)){
				break;
			}
		}
		// Reaching the end of the loop without a break means no jar matched, so clsLoader stays
		// null and false is returned.
		if (i >= files.length) {
			BNOuterLogUtil.d(TAG, "cannot find sdk jar");
			return flag;
		}
		// No native library path is given. This class's own loader is the parent, so classes it
		// can already see are resolved there first.
		DexClassLoader dexClassLoader = new DexClassLoader(files[i].getAbsolutePath(), K_PLUGIN_OPTDIR, null, BaiduNaviSDKProxy.class.getClassLoader());
		if (null == dexClassLoader)	{
			return flag;
		}

		clsLoader = dexClassLoader;
		flag = true;

		return flag;
	}
}
