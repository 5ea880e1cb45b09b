/*
 * Downloads a file by HTTP GET into a directory, writing a temporary file that is renamed to the
 * final name only after the whole body is read. Progress goes to an optional callback about once
 * per hundredth of the declared length, and a static flag lets other code cancel.
 */
package com.calvemex.child.music2.extra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService
{
	  private final DownloadProcessCallBack processCallBack;
	  /**
	   * Static, so it affects every running download; nothing here resets it.
	   */
	  public static boolean isCancelDownload = false;
	  
	  public DownloadService(DownloadProcessCallBack processCallBack) {
	    this.processCallBack = processCallBack;
	  }

	  public boolean downloadSoundFile(String link, String dirPath, String fileName) throws ClientProtocolException, IOException
	  {
	    HttpClient httpClient = new DefaultHttpClient();
	    File dir = new File(dirPath);
	    
	    if ((!dir.isDirectory()) || (!dir.exists())) {
	    	// mkdir creates only the last path level, so the parent of dirPath must already exist.
	    	dir.mkdir();
	    }
	    HttpGet httpget = new HttpGet(link);
	    
	    httpget.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; zh-CN; rv:1.9.1.2) Gecko/20090803 Fedora/3.5.2-2.fc11 Firefox/3.5.2");
	    
	    HttpResponse httpResponse = httpClient.execute(httpget);
	    StatusLine statusLine = httpResponse.getStatusLine();

	    if (HttpStatus.SC_OK == statusLine.getStatusCode())
	    {
	      HttpEntity entity = httpResponse.getEntity();
	      long fileSize = entity.getContentLength();
	      
	      // getContentLength returns a negative value when the server sends no length.
	      if (fileSize < 0L)
	        System.out.println("无法获知文件大小 ");
	      else {
	        System.out.println("input.available()" + fileSize);
	      }
	      
	      if (entity == null) {
	        return false;
	      }
	      
	      System.out.println(entity.getContentType());
	      if (entity.isStreaming()) {
	        // Download into a temporary ".dl" file, renamed once complete
	        File saveFile = new File(dirPath + fileName + ".dl");
	        
	        // The temp name joins dirPath and fileName directly, so dirPath must end
	        // with a separator.
	        FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
	        InputStream input = entity.getContent();
	        
	        long currentDownload = 0L;

	        // With fileSize 250000, sectionSize is 2500, so the callback fires after passing 2500,
	        // 5000 and so on; an unknown length of -1 gives 0, so it fires after every read.
	        long sectionSize = fileSize / 100L;
	        int sectionCount = 1;
	        byte[] buffer = new byte[1024];
	        
	        try {
	          while (true)
	          {
	            int readSize = input.read(buffer);

	            if (readSize == -1)
	              break;
	            // Once cancelled, the loop keeps reading to the end of the stream but writes
	            // nothing more.
	            if (isCancelDownload)
	              continue;
	            fileOutputStream.write(buffer, 0, readSize);
	            currentDownload += readSize;

	            // Only one section is counted per read, so a read that crosses several boundaries
	            // still advances sectionCount by one.
	            if ((currentDownload <= sectionCount * sectionSize) || (processCallBack == null))
	              continue;
	            processCallBack.updateProcess(sectionCount++, currentDownload);
	          }

	          fileOutputStream.flush();
	        } finally {
	          fileOutputStream.close();
	          httpget.abort();
	        }
	        // A deleted temp file cannot be renamed, so a cancelled download returns false.
	        if (isCancelDownload) {
	        	saveFile.delete();
	        }
	        return saveFile.renameTo(new File(dirPath, fileName));
	      }
	    }
	    return false;
	  }

	  public static interface DownloadProcessCallBack
	  {
	    public void updateProcess(int sectionCount, long currentDownload);
	  }
	}
