/*
 * Static helpers that query Android system services and the package manager for the app version
 * code, device model text, device id, network type, installed packages and launch intents, plus
 * starting an APK install and calling a method by reflection. Lookups that touch a system service
 * catch every Throwable and fall back to 0, an empty string, false or null, so callers get a
 * default rather than an exception. getDeviceModelInfo and installApk have no such guard.
 */
package cn.net.soldafen.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public final class DeviceUtils extends BaseUtils {


	/**
	 * Any failure, such as a missing package, returns 0, so 0 also means unknown.
	 */
	private static int getVersionCode (Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			return 0;
		}
	}


	/**
	 * Joins manufacturer, brand and model with colons, and leaves the middle field empty when
	 * brand equals manufacturer ignoring case. For example, manufacturer A, brand a and model M
	 * give A::M, while brand B gives A:B:M.
	 */
	public static String getDeviceModelInfo () {
		String manufacturer = StringUtils.concat(Build.MANUFACTURER);
		String brand = StringUtils.concat(Build.BRAND);
		String model = StringUtils.concat(Build.MODEL);
		if (brand.equalsIgnoreCase(manufacturer)) {
			return manufacturer + "::" + model;
		} else {
			return manufacturer + ':' + brand + ':' + model;
		}
	}

	public static Intent getLaunchIntent(String packageName) {

		Intent intent = null;
		try {
			intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
		} catch (Throwable e) {
		}
		return intent;
	}

	/**
	 * Varargs shortcut for building the paramTypes array that invokeMethod takes.
	 */
	public static Class[] toClassArray (Class...value) {
		return value;
	}

	/**
	 * 返回设备的imei,如果不可用则返回空串("")
	 */
	public static String getDeviceId2 () {
		return readDeviceId(getContext());
	}


	/**
	 * A missing service or a refused permission is caught and leaves the result as the empty
	 * string.
	 */
	private static String readDeviceId(Context context) {
		String idStr = "";
		try {
			idStr = StringUtils.concat(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (Throwable e) {
		}
		return idStr;
	}

	public static int getAppVersionCode () {
		return getVersionCode(getContext());
	}

	/**
	 * 0：未连接
	 * 1：wifi
	 * 2：其他网络
	 * 10 + 子类型：移动网络
	 */
	public static int getNetworkType(Context context) {
		int type = 0;
		// A null manager, no active network, an unavailable network or any exception leaves the
		// result at 0.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					switch (info.getType()) {
						case ConnectivityManager.TYPE_MOBILE:
							// The mobile subtype is added to 10; for example, subtype 13 gives 23,
							// and a negative subtype gives plain 10.
							int subType = info.getSubtype();
							if (subType >= 0) {
								type = 10 + subType;
							} else {
								type = 10;
							}
							break;
						case ConnectivityManager.TYPE_WIFI:
							type = 1;
							break;
						default:
							type = 2;
					}
				}
			}
		} catch (Throwable e) {
		}
		return type;
	}


	public static void installApk(Context context, File file) {
		// Uses a file Uri and FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start the
		// installer. Exceptions from startActivity propagate to the caller.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 调用指定方法，忽略所有异常
	 * @param objOrClazz 对象
	 * @param methodName 方法名称
	 * @param paramTypes 方法参数类型数组
	 * @param params 方法参数数组
	 */
	public static void invokeMethod(Object objOrClazz, String methodName, Class[] paramTypes, Object... params) {
		try {
			// getMethod finds only public methods, including inherited ones, of the runtime class
			// of objOrClazz. Exceptions thrown inside the called method arrive wrapped in
			// InvocationTargetException and are dropped.
			objOrClazz.getClass().getMethod(methodName, paramTypes).invoke(objOrClazz, params);
		} catch (NoSuchMethodException ignored) {
		} catch (SecurityException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (IllegalArgumentException ignored) {
		} catch (InvocationTargetException ignored) {
		}
	}

	public static boolean isPackageInstalled(String packageName) {
		boolean installed = false;
		try {
			Context ctx = getContext();
			PackageManager pm = ctx.getPackageManager();
			// An absent package raises NameNotFoundException, which is caught, so false means
			// either absent or lookup failed.
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			installed = pi!=null;
		} catch (Throwable e) {
		}
		return installed;
	}


}
