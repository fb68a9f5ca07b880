/*
 * SAX callback that turns each item element into a BankItem and fills its code and bank name from
 * the text of the code and name children. startElement records which child is open by setting
 * state. characters consumes one text chunk for that child and resets state to 0, so whitespace
 * between tags is dropped.
 */
package com.lanlador.framework.pay.youft.parser;

import android.os.Message;

import com.lanlador.framework.pay.model.BankItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class ItemXmlHandler extends DefaultHandler
{
  private final int codeState;
  private BankItem currentItem;
  private final int nameState;
  // 0: ignore text, 1: next text is the code, 2: next text is the name
  private int state = 0;
  final ItemListLoader loader;

  private ItemXmlHandler(ItemListLoader loader)
  {     this.loader = loader;
    this.codeState = 1;
    this.nameState = 2;
  }

  ItemXmlHandler(ItemListLoader loader, byte unused)
  {
    this(loader);
  }

  public final void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
    String str = new String(paramArrayOfChar, paramInt1, paramInt2);
    switch (this.state)
    {
    default:
      return;
    case 1:
      // The text must be bare digits: for <code>12</code> setCode gets 12, but a value such as "
      // 12" makes parseInt throw NumberFormatException out of the parse.
      this.currentItem.setCode(Integer.parseInt(str));
      this.state = 0;
      return;
    case 2:
    }
    // Reached only for state 2, because case 1 and default return first.
    this.currentItem.setBankName(str);
    this.state = 0;
  }

  public final void endDocument()
    throws SAXException
  {
    super.endDocument();
    // Sent after the whole document has been parsed, so the receiver sees the finished list.
    if (this.loader.handler != null)
    {
      Message localMessage = new Message();
      localMessage.what = 547;
      this.loader.handler.sendMessage(localMessage);
    }
  }

  public final void endElement(String paramString1, String paramString2, String paramString3)
    throws SAXException
  {
    super.endElement(paramString1, paramString2, paramString3);
  }

  public final void startDocument()
    throws SAXException
  {
    super.startDocument();
  }

  public final void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
  {
    if (paramString2.equals("item"))
    {
      this.currentItem = new BankItem();
      this.loader.items.add(this.currentItem);
      return;
    }
    if (paramString2.equals("code"))
    {
      this.state = 1;
      return;
    }
    if (paramString2.equals("name"))
    {
      this.state = 2;
      return;
    }
  }
}
