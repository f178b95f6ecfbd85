// Stand-in for WeChat OpenSDK: the share request; the real SDK can't be had here.
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;   // 好友
        public static final int WXSceneTimeline = 1;  // 朋友圈
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
