/*
 * Routes a chat message to a screen based on its skill name and URL. Music messages open the
 * player. http and https URLs open the in-app web view. Any other non-empty URL is parsed as a
 * query string into the shared fields, and its asType value picks payment, taxi, navigation or
 * fund authorization. bindBlDevice is a separate entry that passes device-binding parameters to
 * BlControlManager for one brand.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallerio.bean.Messages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.deviceControl.blControl.BlControlManager;
import com.rallerio.view.Activity.AMapNavi.NaviActivity;
import com.rallerio.view.Activity.AMapNavi.NaviMainActivity;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.rallerio.view.Activity.MusicPlayActivity;
import com.rallerio.view.Activity.pay.PayOrderActivity;
import com.rallerio.view.Activity.pay.PayPermissionActivity;

/**
 * 根据type 进行消息分发
 */
public class MessageDispatcher {
    /**
     * Each dispatcher owns its own manager instance, and only bindBlDevice uses it.
     */
    private BlControlManager blControlManager = new BlControlManager();
    /**
     * These are fields, not locals; they are cleared before each URL is parsed, so a key a
     * later URL lacks stays null.
     */
    private String userId, orderId, serviceType, longitude, latitude, endLongitude, endLatitude;
    private String naviType, departure, destination;

    public MessageDispatcher() {

    }

    public void dispatch(Context context, Messages messages) {
        // A null message or a "speech/standard" message is ignored entirely, so nothing opens and
        // no toast is shown.
        if (messages != null && !"speech/standard".equals(messages.getMessage_type())) {  //跳过类型为"speech/standard"的消息
            if ("音乐播放".equals(messages.getMessage_body().getSkill_name())) {  //播放音乐
                Intent intent = new Intent(context, MusicPlayActivity.class);
                intent.putExtra("image_url", messages.getMessage_body().getImage_url());
                intent.putExtra("sub_title", messages.getMessage_body().getSub_title());
                intent.putExtra("h1", messages.getMessage_body().getH1());
                intent.putExtra("url", messages.getMessage_body().getUrl());
                context.startActivity(intent);
            } else {      //跳转到web页或按url参数分发
                String url = messages.getMessage_body().getUrl();

                if (url != null) {
                    String[] urlJudge = url.split(":");
                    if ("http".equals(urlJudge[0])) {
                        Intent intent = new Intent(context, ChatWebViewActivity.class);
                        intent.putExtra("url", messages.getMessage_body().getUrl());
                        intent.putExtra("skill_name", messages.getMessage_body().getSkill_name());
                        context.startActivity(intent);
                    } else if ("https".equals(urlJudge[0])) {
                        Intent intent = new Intent(context, ChatWebViewActivity.class);
                        intent.putExtra("url", messages.getMessage_body().getUrl());
                        intent.putExtra("skill_name", messages.getMessage_body().getSkill_name());
                        context.startActivity(intent);
                    } else if (messages.getMessage_body() != null&&!StringUtil.isEmpty(messages.getMessage_body().getUrl())) {
                        int indexUrl = url.indexOf("?");
                        if (indexUrl != -1)
                            url = url.substring(indexUrl + 1);
                        // Both chained assignments must cover every field the loop below can set,
                        // or a value from an earlier message would leak into this one.
                        userId = orderId = serviceType = longitude = latitude = endLongitude = endLatitude = null;
                        naviType = departure = destination = null;
                        String[] urlParams = url.split("&");
                        for (String s : urlParams) {
                            // Keys match by prefix in this order, and the first matching branch
                            // wins. The value is everything after the first "=". A segment with no
                            // "=" gets indexOf -1, so the whole segment becomes the value. Values
                            // are not URL-decoded. "endLatitude=30.1" does not match the
                            // "latitude" branch, because startsWith checks from the start.
                            if (s.startsWith("userId")) {
                                userId = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("orderId")) {
                                orderId = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("asType")) {
                                serviceType = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("longitude")) {
                                longitude = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("latitude")) {
                                latitude = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("endLongitude")) {
                                endLongitude = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("endLatitude")) {
                                endLatitude = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("type")) {
                                naviType = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("departure")) {
                                departure = s.substring(s.indexOf("=") + 1);
                            } else if (s.startsWith("destination")) {
                                destination = s.substring(s.indexOf("=") + 1);
                            }
                        }
                        //支付,出租车
                        if ("pay".equals(serviceType)) {
                            Intent intent = new Intent(context, PayOrderActivity.class);
                            intent.putExtra("orderId", orderId);
                            context.startActivity(intent);
                        } else if ("taxi".equals(serviceType)) {
                            // The taxi case hands the full original URL, not the stripped query,
                            // to whatever activity handles ACTION_VIEW for it.
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(messages.getMessage_body().getUrl()));
                            context.startActivity(it);
                            //导航
                        } else if ("navigate".equals(serviceType)) {
                            Intent intent;
                            // "其他" routes to NaviMainActivity, which also receives the start and
                            // end names. Every other type goes to NaviActivity without names.
                            if ("其他".equals(naviType)) {
                                intent = new Intent(context, NaviMainActivity.class);
                                intent.putExtra("startLongitude", longitude);
                                intent.putExtra("startLatitude", latitude);
                                intent.putExtra("endLongitude", endLongitude);
                                intent.putExtra("endLatitude", endLatitude);
                                intent.putExtra("startName", departure);
                                intent.putExtra("endName", destination);
                            } else {
                                intent = new Intent(context, NaviActivity.class);
                                intent.putExtra("startLongitude", longitude);
                                intent.putExtra("startLatitude", latitude);
                                intent.putExtra("endLongitude", endLongitude);
                                intent.putExtra("endLatitude", endLatitude);
                                // mNaviWay is 0 for "步行" and 1 for "驾车". Any other type adds no
                                // mNaviWay extra.
                                if ("步行".equals(naviType)) {
                                    intent.putExtra("mNaviWay", 0);
                                } else if ("驾车".equals(naviType)) {
                                    intent.putExtra("mNaviWay", 1);
                                }
                            }

                            context.startActivity(intent);
                        } else if ("fund_auth".equals(serviceType)) {
                            Intent intent = new Intent(context, PayPermissionActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        ToastUtils.show(context, "数据不正确");
                    }

                }
            }
        }
    }

    /**
     * The parameters pass through unchanged to BlControlManager.handleDeviceControl.
     */
    public void bindBlDevice(Context context, ProfileInfo profileInfo, String orderId, String userId, String serviceType, String longitude, String latitude,
                             String endLongitude, String brand) {
        // Only the exact brand "博联" triggers a call. Every other brand, including the empty
        // string, results in no action.
        if ("博联".equals(brand)) {
            blControlManager.handleDeviceControl(context, profileInfo,
                    orderId, userId, serviceType,
                    longitude, latitude, endLongitude);
        } else if ("".equals(brand)) {

        }
    }
}
