/*
 * Tracks where the navigation SDK's resources and native libraries live on an Android device, and
 * whether they are usable. init works out private current, new and backup resource directories, an
 * external-storage resource directory and a per-ABI native library directory, and creates them. It
 * then loads three status flags from the NaviPreferences shared preferences. All state is static
 * and shared, so the getters return null until init runs with a non-null context. The flag setters
 * save changes only while the preferences editor is held, and unInit drops it.
 */
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
	private static boolean curResFlag = false;  //当前资源正常状态标志
	private static boolean bakResFlag = false;  //备份资源正常状态标志
	private static boolean newResFlag = false;  //新资源正常状态标志
	
	private static String curResPath = null;    //当前资源目录
	private static String newResPath = null;	//新下载资源目录
	private static String bakResPath = null;	//备份资源目录
	private static String SDCardResPath = null; //SDCard内置资源目录
	private static String nativeSoPath = null;  //原生jni库 so文件所在目录
	private static String nativeSoPathBak = null;  //备用的原生jni库 so文件所在目录
	private static String currentCPUType  = null; //当前的cpu类型
	private static String currentCPUTypeBak  = null; //备用的cpu类型,当前cpu为arm64-v8a或armeabi-v7a类型时有效
	private static List<String> supportCPUType = null;
	
	private static SharedPreferences sPreferences;
	private static SharedPreferences.Editor editor;

	public static  String getSDCardResPath()
	{
		return SDCardResPath;
	}
	
	/**
	 * Returns the external storage root only when its state is mounted, otherwise null; init then
	 * leaves the SD-card resource path null.
	 */
	public static String getSdcardDir()  { 
		String sdcardPath = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			sdcardPath = Environment.getExternalStorageDirectory().toString(); 
		return sdcardPath; 
	} 

	/**
	 * Reads the three flags, but first seeds them when the curResFlag or bakResFlag key is absent.
	 * curResFlag becomes true only if the current directory already holds resources, and the other
	 * two become false. This needs curResPath to be set, so init runs it last.
	 */
	private static void getDataFromPreferences(Context context) {
		if (context != null) {
			sPreferences = context.getSharedPreferences("NaviPreferences", 0);
			editor = context.getSharedPreferences(
					"NaviPreferences", 0).edit();
			if (!sPreferences.contains("curResFlag")
					|| !sPreferences.contains("bakResFlag")
					|| !sPreferences.contains("bakResFlag")) {
				if (hasDataAtCurSource()) {
					editor.putBoolean("curResFlag", true);
				} else {
					editor.putBoolean("curResFlag", false);
				}
				editor.putBoolean("bakResFlag", false);
				editor.putBoolean("newResFlag", false);
			}
			editor.commit();
			curResFlag = sPreferences.getBoolean("curResFlag", false);
			bakResFlag = sPreferences.getBoolean("bakResFlag", false);
			newResFlag = sPreferences.getBoolean("newResFlag", false);
		}
	}

	/**
	 * True only when the top level of the current resource directory holds at least one .png file
	 * and at least one .jar file. Subdirectories are ignored, and a directory that cannot be
	 * listed gives false. For example, a.png plus b.jar gives true, while a.png alone gives false.
	 */
	private static boolean hasDataAtCurSource() {
		boolean jarFlag = false;
		boolean pngFlag = false;
		boolean resExitFlag = false;
		File curFolder = new File(curResPath);
		File[] files = curFolder.listFiles();
		if (files != null) {
			int i;
			for (i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					if (files[i].getName().endsWith(".png")) {
						pngFlag = true;
					} else if (files[i].getName().endsWith(".jar")) {
						jarFlag = true;
					}
				}
			}
			if (pngFlag && jarFlag) {
				resExitFlag = true;
			} else {
				resExitFlag = false;
			}
		}
		return resExitFlag;
	}

	/**
	 * The order matters. Paths are resolved first, and initSoPath must set nativeSoPath before
	 * initAllDirectory creates it. Preferences are read last because seeding them inspects the
	 * newly created current directory. A null context leaves every field unchanged.
	 */
	public static void init(Context context) {
		if (context != null) {
			File curDir = context.getDir("curRes", Context.MODE_PRIVATE);
			curResPath = curDir.getAbsolutePath();

			File newDir = context.getDir("newRes", Context.MODE_PRIVATE);
			newResPath = newDir.getAbsolutePath();

			File bakDir = context.getDir("bakRes", Context.MODE_PRIVATE);
			bakResPath = bakDir.getAbsolutePath();
			
			String sdcardPath = getSdcardDir();
			SDCardResPath = (sdcardPath == null) ? null : sdcardPath + "/baidunavisdk/rar";

			initSoPath(context);
			
			initAllDirectory();  //创建各个路径  当前资源路径  新下载资源路径和备份资源路径

			getDataFromPreferences(context);
		}
	}
	
	private static void initAllDirectory()
	{
		createFileDirectory(curResPath);
		createFileDirectory(newResPath);
		createFileDirectory(bakResPath);
		// When no external storage is mounted this path is null, and createFileDirectory skips it.
		createFileDirectory(SDCardResPath);
		createFileDirectory(nativeSoPath);
	}
	
	private static void initSoPath(Context context)
	{
		// The list of supported ABIs is built once and reused on later calls.
		if(supportCPUType == null)
		{
			supportCPUType = new ArrayList<String>();
			supportCPUType.add("arm64-v8a");
			supportCPUType.add("armeabi");
			supportCPUType.add("armeabi-v7a");
			supportCPUType.add("x86");
			supportCPUType.add("x86_64");
		}
		
		// For example, arm64-v8a gives <libs dir>/arm64-v8a with <libs dir>/armeabi as backup, and
		// x86 gives <libs dir>/x86 with no backup. An ABI not in the list falls back to <libs
		// dir>/armeabi with no backup.
		String cpuType = Build.CPU_ABI;
		if(!supportCPUType.contains(cpuType)){ //不支持的cpu类型则直接取armeabi类型
			File soDir = context.getDir("libs", Context.MODE_PRIVATE);
			nativeSoPath = soDir.getAbsolutePath() + "/" + "armeabi";
			currentCPUType = "armeabi";
			currentCPUTypeBak = null;
			nativeSoPathBak = null;
		}else{
			File soDir = context.getDir("libs", Context.MODE_PRIVATE);
			nativeSoPath = soDir.getAbsolutePath() + "/" + cpuType;
			currentCPUType = cpuType;
			//上述两种类型的cpu 当前都存在兼容armeabi的情况
			if(cpuType.equals("arm64-v8a") 
				|| cpuType.equals("armeabi-v7a"))
			{
				currentCPUTypeBak = "armeabi";
				nativeSoPathBak = soDir.getAbsolutePath() + "/" + "armeabi";
			}else{
				currentCPUTypeBak = null;
				nativeSoPathBak = null;
			}
		}
		
	}
	
	/**
	 * Creates the directory along with any missing parents. Null paths and existing directories
	 * are left alone, and the result of mkdirs is not checked.
	 */
	private static void createFileDirectory(final String bundlePath)
	{
		if (bundlePath != null) {
			File fDir = new File(bundlePath);
			if (fDir != null) {
				if (!fDir.exists()) {
					fDir.mkdirs();
				}
			}
		}
	}

	// 获取当前资源目录的flag
	public static boolean getCurResFlag() {
		return curResFlag;
	}

	public static void setCurResFlag(boolean flag) {
		// The in-memory flag changes only when an editor exists, so calls made before init or
		// after unInit are ignored entirely. commit writes synchronously.
		if (editor != null) {
			curResFlag = flag;
			editor.putBoolean("curResFlag", flag);
			editor.commit();
		}
	}

	// 获取新资源目录的flag
	public static boolean getNewResFlag() {
		return newResFlag;
	}

	public static void setNewResFlag(boolean flag) {
		// Uses the same editor guard and synchronous commit as setCurResFlag.
		if (editor != null) {
			newResFlag = flag;
			editor.putBoolean("newResFlag", flag);
			editor.commit();
		}
	}

	// 获取备份资源目录的flag
	public static boolean getBakResFlag() {
		return bakResFlag;
	}

	public static void setBakResFlag(boolean flag) {
		// Uses the same editor guard and synchronous commit as setCurResFlag.
		if (editor != null) {
			bakResFlag = flag;
			editor.putBoolean("bakResFlag", flag);
			editor.commit();
		}
	}

	// 获取当前资源目录
	public static String getCurResPath() {
		return curResPath;
	}

	// 获取新下载资源目录
	public static String getNewResPath() {
		return newResPath;
	}

	// 获取备份资源目录
	public static String getBakResPath() {
		return bakResPath;
	}
	
	public static String getNativeSoPath(){
		return nativeSoPath;
	}

	public static String getCurrentCPUType(){
		return currentCPUType;
	}
	
	public static String getCurrentCPUTypeBak(){
		return currentCPUTypeBak;
	}
	
	public static String getNativeSoPathBak(){
		return nativeSoPathBak;
	}
	
	/**
	 * Drops the preferences handles so that later flag setters do nothing. Paths and cached flag
	 * values keep their values.
	 */
	public static void unInit() {
		sPreferences = null;
		editor = null;
	}
}
