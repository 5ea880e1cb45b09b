package com.calvemex.child.music2.extra;

public abstract interface DownloadCallback
{
	  /**
	   * Receives the remote link and the sound's name for one download.
	   */
	  public abstract void download(String link, String soundName);
}
