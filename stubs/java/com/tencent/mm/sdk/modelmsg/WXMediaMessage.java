// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

/** The message a share carries: one media object with a title, a description and a thumbnail. */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
