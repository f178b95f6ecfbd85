// Stand-in for AMap's search SDK: input tips (place suggestions); the real service can't be had here.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Answers, on the main thread with code 1000, the places of a small list it ships whose name holds the keyword. */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    // city, district, name
    private static final String[][] PLACES = {
            {"杭州", "西湖区", "西湖"}, {"杭州", "西湖区", "西湖文化广场"}, {"杭州", "上城区", "杭州东站"},
            {"杭州", "萧山区", "杭州萧山国际机场"}, {"杭州", "滨江区", "杭州奥体中心"},
            {"北京", "东城区", "天安门广场"}, {"北京", "朝阳区", "北京首都国际机场"}, {"北京", "海淀区", "颐和园"},
            {"上海", "黄浦区", "外滩"}, {"上海", "浦东新区", "上海虹桥站"}, {"广州", "天河区", "广州塔"},
            {"深圳", "福田区", "深圳北站"}};

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (String[] place : PLACES) {
            boolean inCity = query.getCity() == null || query.getCity().startsWith(place[0]);
            if (place[2].contains(query.getKeyword()) && (inCity || !query.getCityLimit())) {
                tips.add(new Tip(place[2], place[1]));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
