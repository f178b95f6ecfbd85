// Stand-in for WeChat OpenSDK: app-to-WeChat API; the real SDK can't be had here.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
