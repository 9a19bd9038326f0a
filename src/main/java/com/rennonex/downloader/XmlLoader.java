/*
 * Parses XML into a DOM Document from a file, a stream or a URL, returning null instead of
 * throwing on failure. Errors are signalled by an empty message to the optional Handler: 3000 for
 * parse errors, 3001 for I/O, 3002 for parser configuration and 3003 for a malformed URL. The file
 * and URL paths both feed parseXmlStream and close their stream in finally.
 */
package com.rennonex.downloader;

import android.os.Handler;

import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlLoader
{
  /**
   * A file that fails to open returns null with no handler message, since that IOException is
   * caught silently.
   */
  public static Document parseXmlFile(File xmlfile, Handler handler)
  {
    Document doc = null;
    try
    {
      InputStream stream = FileFactory.openStream(xmlfile.toString(), false);
      try
      {
        doc = parseXmlStream(stream, handler);
      }
      finally
      {
        if (stream != null) {
          try { stream.close(); } catch (IOException ignored) {}
        }
      }
    }
    catch (IOException e) {}
    return doc;
  }
  
  public static Document parseXmlStream(InputStream stream, Handler handler)
  {
    Document doc = null;
    // A null stream gives null without notifying the handler.
    if (stream != null)
    {
      try
      {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // keep external entities out of downloaded documents
        try
        {
          dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException unsupported) {}
        DocumentBuilder db = dbf.newDocumentBuilder();
        doc = db.parse(stream);
      }
      catch (SAXException e)
      {
        e.printStackTrace();
        if (handler != null) {
          handler.sendEmptyMessage(3000);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        if (handler != null) {
          handler.sendEmptyMessage(3001);
        }
      }
      catch (ParserConfigurationException e)
      {
        e.printStackTrace();
        if (handler != null) {
          handler.sendEmptyMessage(3002);
        }
      }
    }
    return doc;
  }
  
  /**
   * A parse-time I/O failure and a connection failure both report 3001, so the handler can't tell
   * them apart.
   */
  public static Document downloadXml(String fileUrl, Handler handler)
  {
    Document doc = null;
    try
    {
      GameLog.logVerbose("Downloading xml from: " + fileUrl);
      URL url = new URL(fileUrl);
      URLConnection connection = url.openConnection();
      InputStream stream = connection.getInputStream();
      try
      {
        doc = parseXmlStream(stream, handler);
      }
      finally
      {
        if (stream != null) {
          try { stream.close(); } catch (IOException ignored) {}
        }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      if (handler != null) {
        handler.sendEmptyMessage(3003);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      if (handler != null) {
        handler.sendEmptyMessage(3001);
      }
    }
    return doc;
  }
}
