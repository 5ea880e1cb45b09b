/*
 * Contract for requesting a download of a named sound from a link.
 */
package com.calvemex.child.music2.extra;

public interface DownloadCallback
{
	  public void download(String link, String soundName);
}
