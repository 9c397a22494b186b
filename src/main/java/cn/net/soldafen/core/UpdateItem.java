/*
 * One downloadable version of an UpdateTarget, read from JSON, with a HashFile that describes the
 * expected file. The APK sits in the SD home under a name taken from the hash file. It counts as
 * downloaded only when that file exists with exactly the expected size.
 */
package cn.net.soldafen.core;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateItem {
	
	final int versionCode;
	final String versionName;
	final HashFile hashFile;
	
	UpdateTarget parent;
	
	private UpdateItem(UpdateTarget parent, JSONObject info) {
		this.parent = parent;
		this.versionCode = info.optInt("");
		this.versionName = info.optString("ak_versionName");
		this.hashFile = HashFile.fromString(info.optString("ak_hfile"));
	}
	
	private String getHashFileName() {
		return hashFile.getFileName("");
	}

	/**
	 * Returns null for null info, or when any step of construction throws.
	 */
	public static UpdateItem create(UpdateTarget parent, JSONObject info) {
		if (info != null) {
			try {
				return new UpdateItem(parent, info);
			} catch (Throwable e){
			}
		}
		return null;
	}

	/**
	 * Writes the version code and the parent's name and package name. Returns null when a put
	 * throws JSONException.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("", versionCode);
			json.put("", parent.name);
			json.put("o_pkg_name", parent.packageName);
		} catch (JSONException ignored) {
			json = null;
		}
		return json;
	}

	File getApkFile() {
		return new File(AppEnv.getSDHome(), "" + getHashFileName());
	}

	/**
	 * 是否已经下载
	 */
	final boolean isDownloaded() {
		File apkFile = getApkFile();
		return apkFile.exists() && apkFile.length() == hashFile.size;
	}

	/**
	 * Unlike isDownloaded, checks a given file, and also requires its name to equal the
	 * hash-derived name.
	 */
	final boolean matches(File file) {
		return file.exists() && file.length() == hashFile.size
				&& file.getName().equals(getHashFileName());
	}
}
