// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

/** Plain text to share. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
