/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): an image shared by path or content uri.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
