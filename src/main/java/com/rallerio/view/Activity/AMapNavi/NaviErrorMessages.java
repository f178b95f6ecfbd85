/*
 * Maps an AMap route-calculation error code to a Chinese message by indexing a fixed table.
 * Negative codes, codes past the end, and the null slots 0, 1 and 5 all come back as "未知错误".
 */
package com.rallerio.view.Activity.AMapNavi;

/**
 * 高德导航算路错误码说明，见 http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/
 */
public class NaviErrorMessages {

    private static final String[] MESSAGES = {null, null, "网络超时或网络失败", "起点经纬度不合法",
            "协议解析错误", null, "终点经纬度不合法", "算路服务端编码失败", "数据缺乏预览数据", "Buf数据格式错误",
            "没有找到通向起点的道路", "没有找到通向终点的道路", "没有找到通向途经点的道路", "用户key非法或过期",
            "请求服务不存在", "请求服务响应错误", "无权限访问此服务", "请求超出配额", "请求参数非法", "未知错误"};

    public static String getErrorMessage(int code) {
        String message = code >= 0 && code < MESSAGES.length ? MESSAGES[code] : null;
        return message != null ? message : "未知错误";
    }
}
