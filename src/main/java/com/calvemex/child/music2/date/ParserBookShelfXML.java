/*
 * A SAX handler that turns book elements into Books objects. startElement records the element just
 * opened and starts a new Books for each book tag; characters writes the next text into the
 * matching field; endElement appends the finished Books to booksList, which getBooks returns as
 * the same list object. The latest title text is copied into each new book as it starts.
 */
package com.calvemex.child.music2.date;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserBookShelfXML extends DefaultHandler
{
  private static final String BNAME = "name";
  private static final String BOOKS = "book";
  private static final String IMG = "icon";
  private static final String INFO = "info";
  private static final String PATH = "path";
  private static final String TITLE = "title";
  private Books book = null;
  public ArrayList<Books> booksList = new ArrayList<Books>();

  public String localName = null;

  private String title = null;

  public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2)
    throws SAXException
  {
    // Each branch clears localName before storing, so only the first text chunk after an opening
    // tag is kept and whitespace after its closing tag is ignored.
    if (TITLE.equals(this.localName))
    {
      this.localName = null;

      this.title = new String(paramArrayOfChar, paramInt1, paramInt2);
    }
    if (BNAME.equals(this.localName))
    {
      this.localName = null;
      // Fields read before any book tag opens are dropped because book is still null.
      if (this.book != null)
        this.book.setBname(new String(paramArrayOfChar, paramInt1, paramInt2));
    }
    if (INFO.equals(this.localName))
    {
      this.localName = null;
      if (this.book != null)
        this.book.setInfo(new String(paramArrayOfChar, paramInt1, paramInt2));
    }
    if (IMG.equals(this.localName))
    {
      this.localName = null;
      if (this.book != null)
        this.book.setImg(new String(paramArrayOfChar, paramInt1, paramInt2));

    }

    if (PATH.equals(this.localName))
    {
      this.localName = null;
      if (this.book != null)
        this.book.setPath(new String(paramArrayOfChar, paramInt1, paramInt2));

    }
  }

  public void endDocument()
    throws SAXException
  {
  }

  public void endElement(String paramString1, String paramString2, String paramString3)
    throws SAXException
  {
    if ((!BOOKS.equals(paramString2)) || (this.book == null))
      return;

    this.booksList.add(this.book);
  }

  public ArrayList<Books> getBooks()
  {
    return this.booksList;
  }

  public void startDocument()
    throws SAXException
  {
  }

  public void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
    throws SAXException
  {
    this.localName = paramString2;

    if (BOOKS.equals(paramString2))
    {
      this.book = new Books();
      // Books.title is static, so this sets the title seen by every Books object, not only this
      // one.
      this.book.setTitle(this.title);
    }
  }
}
