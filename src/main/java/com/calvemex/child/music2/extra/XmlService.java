/*
 * Loads an XML file bundled on the classpath and turns each story element into a map of three text
 * values. Parsing errors are printed and yield an empty list rather than an exception.
 */
package com.calvemex.child.music2.extra;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlService
{
/**
 * Reads the classpath resource com/calvemex/child/music2/data/<paramString> and returns one map per
 * story element, keyed link, name and time, in document order.
 */
public List<Map<String, String>> getData(String paramString){
    ArrayList<Map<String, String>> localArrayList = new ArrayList<Map<String, String>>();
    DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

    try
    {
      Log.d("moon", "paramString =" + paramString);
      // paramString is appended to the data package path, so it names a file inside that package.
      String resourcePath = "com/calvemex/child/music2/data/" + paramString;
      InputStream inputStream = getClass().getClassLoader().getResourceAsStream(resourcePath);
      DocumentBuilder documentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
      // getElementsByTagName searches all descendants, so story elements at any depth are
      // collected.
      NodeList nodeList = documentBuilder.parse(inputStream).
        getElementsByTagName("story");

      // The loop has no condition of its own; it leaves only through the return once every story
      // has been read.
      for (int i = 0; ; i++)
      {
        if (i >= nodeList.getLength()) {
        	return localArrayList;
        }

        Element localElement = (Element)nodeList.item(i);

        // Each story must contain link, name and time children; only the first of each is read,
        // and its text includes any nested text.
        String link = localElement.getElementsByTagName("link").item(0).getTextContent();
        String storyName = localElement.getElementsByTagName("name").item(0).getTextContent();
        String time = localElement.getElementsByTagName("time").item(0).getTextContent();

        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("link", link);
        localHashMap.put("name", storyName);
        localHashMap.put("time", time);

        localArrayList.add(localHashMap);
      }
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
    	// Configuration, parse and read failures all happen before the loop, so the list returned
    	// from each catch is empty.
    	localParserConfigurationException.printStackTrace();
    	return localArrayList;

    }
    catch (SAXException localSAXException)
    {
    	localSAXException.printStackTrace();
    	return localArrayList;
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
    	return localArrayList;
    }
  }
}
