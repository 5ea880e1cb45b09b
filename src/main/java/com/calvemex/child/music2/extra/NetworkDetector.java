/*
 * Reports whether the device has an active network connection that is currently available.
 */
package com.calvemex.child.music2.extra;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector
{
  public static boolean detect(Activity activity)
  {
    boolean netStatus = true;
    ConnectivityManager connectivityManager = (ConnectivityManager)activity.
      getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connectivityManager == null) {
      netStatus = false;
    }
    else {
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

      // No active network, or one that exists but is unavailable, counts as offline; a missing
      // connectivity service does too.
      if ((activeNetInfo == null) || (!activeNetInfo.isAvailable()))
        netStatus = false;
    }
    return netStatus;
  }
}
