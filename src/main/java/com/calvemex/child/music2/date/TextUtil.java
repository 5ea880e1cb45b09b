/*
 * Static helpers that shorten text, store and read two reading-position ints in the
 * SharedPreferences file "Four", and load a whole asset as GBK text. setScrollY/getScrollY and
 * setTxtIndex/getTxtIndex pair up on the keys scrollY and txtName.
 */
package com.calvemex.child.music2.date;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

public class TextUtil {

	public static final String getStrOfNum(String string) {
		String str = string;
		// Strings over 52 characters keep the first 52 and gain "...", so a 60-character string
		// becomes 55 characters; 52 or fewer pass unchanged, and null throws.
		if (string.length() > 52) {
			str = string.substring(0, 52);
			str += "...";
		}
		return str;
	}

	/**
	 * 收藏，滚动条记录
	 * 
	 * @param context
	 * @param scrollY
	 */
	public static void setScrollY(Context context, int scrollY) {
		SharedPreferences mySharePreferences = context
				.getSharedPreferences("Four", Context.MODE_PRIVATE);// 设置文件名
		SharedPreferences.Editor Ed = mySharePreferences.edit();
		Ed.putInt("scrollY", scrollY);
		// commit writes synchronously; its success flag is ignored.
		Ed.commit();
	}

	/**
	 * 收藏，文章下标记录
	 * 
	 * @param context
	 * @param txtName
	 */
	public static void setTxtIndex(Context context, int txtName) {
		SharedPreferences mySharePreferences = context
				.getSharedPreferences("Four", Context.MODE_PRIVATE);// 设置文件名
		SharedPreferences.Editor Ed = mySharePreferences.edit();
		Ed.putInt("txtName", txtName);
		Ed.commit();
	}

	public static int getScrollY(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext
				.getSharedPreferences("Four", Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved yet.
		return localSharedPreferences.getInt("scrollY", 0);
	}

	public static int getTxtIndex(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext
				.getSharedPreferences("Four", Context.MODE_PRIVATE);
		return localSharedPreferences.getInt("txtName", 0);
	}

	/**
	 * 获取assets下文件的内容
	 * @param context
	 * @param assetName
	 * @return
	 */
	public static String getContentString(Activity context, String assetName) {
		String str = "";
		try {
			InputStream localInputStream = context.getAssets().open(assetName);

			// The buffer is sized from available() and filled by a single read; on IOException the
			// method returns an empty string.
			byte[] arrayOfByte = new byte[localInputStream.available()];
			localInputStream.read(arrayOfByte);
			localInputStream.close();
			str = new String(arrayOfByte, "GBK");
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			str = "";
		}
		return str;
	}
}
