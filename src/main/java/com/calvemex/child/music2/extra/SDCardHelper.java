/*
 * Helpers for the music folder on external storage, plus checks of that storage's mount state and
 * free space.
 */
package com.calvemex.child.music2.extra;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardHelper
{
  public static String getMusicDirInSDCard()
  {
    File sdcardFile = Environment.getExternalStorageDirectory();
    // mkdirs also creates any missing parents; the returned path ends with a separator so names
    // can be appended directly.
    File musicDir = new File(sdcardFile + "/org.vv.children.nusic/");
    if (!musicDir.exists()) {
    	musicDir.mkdirs();
    }
    String mp3Dir = sdcardFile + "/org.vv.children.nusic/";
    return mp3Dir;
  }

  public static boolean hasSDCard()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public static boolean isAvaiableSpace(long checkSpace)
  {
    boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    if (!isMounted) return false;

    File sdcardDir = Environment.getExternalStorageDirectory();

    StatFs statFs = new StatFs(sdcardDir.getPath());

    long blockSize = statFs.getBlockSize();

    long blocks = statFs.getAvailableBlocks();

    long availableSpare = blocks * blockSize;

    // Returns true when free bytes are fewer than checkSpace; for example, 100 free blocks of 4096
    // bytes (409600) against 500000 gives true.
    boolean left = availableSpare < checkSpace;

    return left;
  }
}
