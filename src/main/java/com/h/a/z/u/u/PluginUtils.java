/*
 * Static helpers for an Android app: opening links and store pages, checking installed packages,
 * choosing a storage folder, testing connectivity, building a language tag, showing toasts and
 * dialogs from any thread, reading phone identifiers and hashing text with MD5. The class holds no
 * state of its own. Each method works only from the Context or arguments it is given, and rate()
 * also reads PluginConfig.CONF_PLATFORM to pick which store to open.
 */
package com.h.a.z.u.u;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.h.a.z.u.df.PluginConfig;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

public class PluginUtils {
	
	/**
	 * The system picks the handling app from the URI's scheme, so an http link opens a browser and
	 * a store scheme opens a store app.
	 */
	public static void loadUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
	
	public static boolean hasGooglePlay(Context context) {
		return hasPackage(context, "com.android.vending");
	}
	
	public static boolean hasAmazon(Context context) {
		return hasPackage(context, "com.amazon.venezia");
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
	 * case becomes false.
	 */
	public static boolean hasPackage(Context context, String name) {
		try {
			return context.getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * When external storage is mounted, this returns <external root>/<appName>/ and creates the
	 * folders. Otherwise it returns the app's internal files folder. Either result ends in "/", so
	 * callers can append file names directly. The path is returned whatever mkdirs reports.
	 */
	public static String autoSetRootPath(Context context, String appName) {
		String filePath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath =  Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/";
			new File(filePath).mkdirs();
		} else {
			filePath = context.getFilesDir().getPath() + "/";
		}
		
		return filePath;
	}

	/**
	 * A null active network means the device has no network, and the result is false. Otherwise
	 * the network must be both available and connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isAvailable() && info.isConnected();  
	}
	
	/**
	 * Every language code except Chinese is returned as is. "zh" becomes "zh-CN" only for country
	 * CN and "zh-TW" for any other country, so a zh_HK locale gives "zh-TW".
	 */
	public static String lang() {
		String lang = Locale.getDefault().getLanguage();
		if (lang.equals("zh")) {
			Locale l = Locale.getDefault();
			if (l.getCountry().equals("CN")) {
				lang = "zh-CN";
			} else {
				lang = "zh-TW";
			}
		}
		
		return lang;
	}

	/**
	 * url starts as the bare package name. On each platform a native store link is used when that
	 * store's app is installed, and the Intent is pinned to that package. Otherwise a web link is
	 * used. Any other platform value leaves the bare package name as the URI.
	 */
	public static void rate(Context context) {
		Intent i = new Intent("android.intent.action.VIEW");
		String url = context.getPackageName();
		if (PluginConfig.CONF_PLATFORM.equals("android")) {
			if (hasGooglePlay(context)) {
				url = "market://details?id=" + url;
				i.setPackage("com.android.vending");
			} else {
				url = "https://play.google.com/store/apps/details?id=" + url;
			}
		} else if (PluginConfig.CONF_PLATFORM.equals("amazon")){
			if (hasAmazon(context)) {
				url = "amzn://aps/android?p=" + url;
				i.setPackage("com.amazon.venezia");
			} else {
				url = "http://www.amazon.com/gp/mas/dl/android?s=" + url;
			}
		}
		i.setData(Uri.parse(url));
		context.startActivity(i);
		
	}

	/**
	 * A null Looper means the calling thread has no message loop, so the toast is posted to the UI
	 * thread. Any thread that has a looper, not only the main one, shows it directly.
	 */
	public static void toast(final Activity context, final String text, final boolean longTime) {
		if (Looper.myLooper() == null) {
			context.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					Toast.makeText(context, text, longTime == true ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(context, text, longTime == true ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		}
	}

	public static void println(String content) {
		System.out.println("[Sdk] >> " + content);
	}
	
	/**
	 * Returns the keys "imsi", "imei" and "android_id". A null IMSI is stored as "", but the other
	 * two are stored exactly as returned and may be null. The telephony calls need the phone-state
	 * permission, or Android throws a SecurityException.
	 */
	public static HashMap<String, String> getPhoneInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		HashMap<String, String> hashmap = new HashMap<String, String>(6);

		hashmap.put("imsi", tm.getSubscriberId() == null ? "" : tm.getSubscriberId());
		hashmap.put("imei", tm.getDeviceId());
		hashmap.put("android_id", android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id"));
		
		return hashmap;
	}

	/**
	 * Uses the same thread rule as toast(). The items are listed with no click listener, so
	 * tapping one or tapping Ok only dismisses the dialog.
	 */
	public static void alert(final Activity context, final String title, final String ...items) {
		if (Looper.myLooper() == null) {
			context.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					new AlertDialog.Builder(context)
					.setTitle(title)
					.setItems(items, null)
					.setPositiveButton("Ok", null)
					.create()
					.show();
				}
			});
		} else {
			new AlertDialog.Builder(context)
			.setTitle(title)
			.setItems(items, null)
			.setPositiveButton("Ok", null)
			.create()
			.show();
		}
		
	}

	/**
	 * Returns lowercase hex MD5 of the text's bytes in the platform default charset. If the digest
	 * throws, the preset initial string is returned unchanged.
	 */
	public static String md5(String data) {
		String result = "111111test111111";
		try {
		MessageDigest digest = MessageDigest.getInstance("md5");
		byte[] temp = digest.digest(data.getBytes());
		// Two hex characters per byte, so a 16-byte digest gives 32 characters.
		StringBuilder ret = new StringBuilder(temp.length << 1);
		for (int i = 0; i < temp.length; ++i) {
			// The mask after the shift drops sign-extended bits, so a negative byte such as 0xA3
			// gives 'a' then '3'.
			ret.append(Character.forDigit((temp[i] >> 4) & 0x0f, 16));
			ret.append(Character.forDigit(temp[i] & 0x0f, 16));
		}
		result = ret.toString();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return result;
	}
}
