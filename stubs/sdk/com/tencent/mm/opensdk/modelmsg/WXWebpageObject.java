// Stand-in for WeChat OpenSDK: a shared web page; the real SDK can't be had here.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
