/*
 * Static Android helpers for images, assets, random numbers, time text and formatting book text
 * for display. The asset helpers chain together: getDrawableFromAssetsFile calls
 * getBitmapFromAssetsFile, which opens the asset through the AssetManager and decodes it. Failures
 * there are printed and become null instead of being thrown. The two pressHtmlbook overloads
 * reshape book text, one into a single HTML-escaped string with indented paragraphs, the other
 * into a Vector of page-sized chunks.
 */
package com.calvemex.child.music2.date;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class Tool {
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
		return localByteArrayOutputStream.toByteArray();
	}

	/**
	 * byte转换成bitmap图像
	 * 
	 * @param Bytes
	 * @return
	 */
	private Bitmap Bytes2Bitmap(byte[] Bytes) {
		int i = Bytes.length;
		Bitmap localObject = null;
		// An empty array yields null without calling the decoder; bytes BitmapFactory cannot
		// decode also give null.
		if (i != 0)
			localObject = BitmapFactory.decodeByteArray(Bytes, 0, Bytes.length);
		return localObject;
	}

	/**
	 * 判断碰撞（始终返回 true）
	 * 
	 * @param paramInt1
	 * @param paramInt2
	 * @param paramInt3
	 * @param paramInt4
	 * @param paramInt5
	 * @param paramInt6
	 * @param paramInt7
	 * @param paramInt8
	 * @return
	 */
	public static boolean checkRectCollide(float paramInt1, float paramInt2,
			float paramInt3, float paramInt4, float paramInt5, float paramInt6,
			float paramInt7, float paramInt8) {
		return true;
	}

	/**
	 * Like the float overload, this ignores all eight arguments and returns true.
	 */
	public static boolean checkRectCollide(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6,
			int paramInt7, int paramInt8) {
		return true;
	}

	/***
	 * 通过输入流获得字节数组
	 * 
	 * @param localInputStream
	 * @return
	 */
	public static byte[] copy(InputStream localInputStream) {
		byte[] localObject = null;
		try {
			// The array is sized by available() and filled by one read; the stream is left open,
			// and if available() throws, null is returned.
			localObject = new byte[localInputStream.available()];
			localInputStream.read(localObject);

		} catch (IOException e) {

			e.printStackTrace();
		}

		return localObject;
	}

	public static Bitmap drawableToBitmap(Drawable backgroundDrawable) {
		Bitmap localObject = null;
		// The intrinsic size sets the bitmap size, so the drawable must report a positive width
		// and height or createBitmap throws.
		int i = backgroundDrawable.getIntrinsicWidth();
		int j = backgroundDrawable.getIntrinsicHeight();
		localObject = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localObject);
		backgroundDrawable.setBounds(0, 0, i, j);
		backgroundDrawable.draw(localCanvas);
		return localObject;
	}

	/**
	 * 获得assets下的数据流
	 * 
	 * @param paramContext
	 * @param paramString
	 * @return
	 */
	public static InputStream getAssetFile(Context paramContext,
			String paramString) {
		InputStream localInputStream = null;
		try {
			AssetManager localAssetManager = paramContext.getAssets();
			// Returns null when the asset cannot be opened; a returned stream must be closed by
			// the caller.
			localInputStream = localAssetManager.open(paramString);
		} catch (Exception localException) {

			localException.printStackTrace();
		}

		return localInputStream;
	}

	public static Bitmap getBitmap(Context context, int paramInt) {
		Bitmap localObject = null;
		try {
			Resources localResources = context.getResources();
			// Only bitmap-backed resources work; any other drawable fails the cast, which is
			// caught and gives null.
			localObject = ((BitmapDrawable) localResources.getDrawable(paramInt))
					.getBitmap();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localObject;

	}

	public static Bitmap getBitmapFromAssetsFile(Context paramContext,
			String paramString) {
		Bitmap localBitmap = null;
		AssetManager localAssetManager = paramContext.getResources()
				.getAssets();
		try {
			InputStream localInputStream = localAssetManager.open(paramString);
			// A missing asset gives null through the caught IOException, and data decodeStream
			// cannot read also gives null.
			localBitmap = BitmapFactory.decodeStream(localInputStream);
			localInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return localBitmap;
	};

	public static byte[] getByte(InputStream paramInputStream) {
		return copy(paramInputStream);
	}

	public static Drawable getDrawableFromAssetsFile(Context paramContext,
			String filePath) {
		BitmapDrawable bd = new BitmapDrawable(
				getBitmapFromAssetsFile(paramContext, filePath));
		return bd;
	}

	/**
	 * 获得随机数
	 * 
	 * @return
	 */
	public static int getRand() {
		int i = new Random().nextInt();
		return Math.abs(i);

	}

	public static String getString(Context paramContext, int paramInt) {
		return paramContext.getString(paramInt);
	}

	public static String getTime() {

		Calendar localCalendar = Calendar.getInstance();
		// Builds year, month, day of month, hour (0-23), minute and second, each unpadded and
		// followed by one space, so the string ends with a space; Calendar.MONTH counts from 0.
		String localObject = String.valueOf(localCalendar.get(Calendar.YEAR))
				+ " ";

		localObject = String.valueOf(localObject)
				+ String.valueOf(localCalendar.get(Calendar.MONTH)) + " ";

		localObject = String.valueOf(localObject)
				+ String.valueOf(localCalendar.get(Calendar.DATE)) + " ";

		localObject = String.valueOf(localObject)
				+ String.valueOf(localCalendar.get(Calendar.HOUR_OF_DAY))
				+ " ";

		localObject = String.valueOf(localObject)
				+ String.valueOf(localCalendar.get(Calendar.MINUTE)) + " ";

		localObject = String.valueOf(localObject)
				+ String.valueOf(localCalendar.get(Calendar.SECOND)) + " ";
		return localObject;
	}

	/**
	 * 格式化文本
	 * 
	 * @param paramString
	 * @return
	 */
	public static String pressHtmlbook(String paramString) {
		// Output opens with four &nbsp; as a paragraph indent; for example "a<b\nc" becomes that
		// indent, "a&lt;b", then "<br/>" with a fresh indent before "c".
		StringBuffer localStringBuffer = new StringBuffer();
		char[] arrayOfChar = paramString.toCharArray();
		localStringBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");

		int i = arrayOfChar.length;

		// Empty input returns only the four leading &nbsp; entities.
		if (i <= 0)
			return localStringBuffer.toString();
		// Each character is escaped on its own; a newline also starts the next line's indent.
		for (int j = 0; j < i; j++)
		switch (arrayOfChar[j]) {
		default:
			localStringBuffer.append(arrayOfChar[j]);
			break;
		case '\n':
			localStringBuffer.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;");
			break;
		case '&':
			localStringBuffer.append("&amp;");
			break;
		case '>':
			localStringBuffer.append("&gt;");
			break;
		case '<':
			localStringBuffer.append("&lt;");
			break;
		case '\'':
			localStringBuffer.append("&apos;");
			break;
		case '"':
			localStringBuffer.append("&quot;");
			break;
		case '　':
			localStringBuffer.append("&nbsp;&nbsp;");
			break;
		}
		return localStringBuffer.toString();
	}

	/**
	 * Splits text into pages of about screenLen source characters each. The buffer starts with two
	 * tabs and a newline, so even empty input returns one chunk.
	 */
	public static Vector<String> pressHtmlbook(String paramString, int screenLen) {
		Vector<String> localVector = new Vector<String>();
		StringBuffer localStringBuffer = new StringBuffer();
		char[] arrayOfChar = paramString.toCharArray();

		Log.d("four", "Vector--paramString = " + paramString);
		String str1 = new String(arrayOfChar);

		Log.d("four", "Vector--arrayOfChar = " + str1);

		localStringBuffer.append("\t\t");
		localStringBuffer.append("\n");
		int i = arrayOfChar.length;

		Log.d("four", "Vector--i = " + i);
		for (int j = 0;; j++) {
			// Past the last character, whatever remains in the buffer becomes the final page.
			if (j > i - 1) {

				String str2 = localStringBuffer.toString();
				if (str2.length() > 0) {

					Log.d("four", "Vector--str1 = " + str2);
					localVector.add(str2);
				}
				return localVector;
			}
			// Every case appends at least one character, so the buffer is never empty when the
			// page check below runs.
			switch (arrayOfChar[j]) {
			default:
				localStringBuffer.append(arrayOfChar[j]);
				break;
			case '\n':
				localStringBuffer.append("\t");
				break;
			case '\r':
				localStringBuffer.append("\t");
				break;
			case '?':
				localStringBuffer.append("\t\t");
				break;
			case ' ':
				localStringBuffer.append("·");
				break;
			case '　':
				localStringBuffer.append("\n\n");
			}
			// A page is cut after source index screenLen, then 2*screenLen and so on, counted on
			// input characters, not output length. With screenLen 10 the first page holds the
			// three-character prefix plus indexes 0-10, and the next holds 11-20. screenLen must
			// be positive or the division throws.
			if ((j != 0) && (j / screenLen == localVector.size() + 1)) {
				String str3 = localStringBuffer.toString();
				if (str3.length() > 0) {
					Log.d("four", "Vector--str2 = " + str3);
					localVector.add(str3);
					localStringBuffer.delete(0, str3.length());
				}
			}

		}

	}
}
