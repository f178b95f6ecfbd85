/*
 * Turns notification-bar broadcasts into start commands for MusicPlayerService. onReceive stores
 * the Context it is given and maps each action string to a numeric command. It then calls
 * sendPlayerCommand, which packs that command and a fixed set of extras into an Intent and starts
 * the service. Actions that match none of the five strings send nothing.
 */
package com.rallerio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerio.MainApplication;

public class MusicPlayerReceiver extends BroadcastReceiver  {

    /**
     * Set by each onReceive. sendPlayerCommand builds and starts its Intent with this Context, so
     * onReceive has to run before it.
     */
    private Context context;
    private MainApplication application;

    public MusicPlayerReceiver() {
    }


    /**
     * 向service发送音乐播放命令
     *
     */
    public void sendPlayerCommand(int type,String assortment,String circleSecond,String songUrl,int position,boolean updata,boolean isNotice) {
        Intent intent = new Intent(context,MusicPlayerService.class);
        intent.putExtra("type",type);
        intent.putExtra("assortment",assortment);
        intent.putExtra("circleSecond",circleSecond);
        intent.putExtra("songUrl",songUrl);
        intent.putExtra("position",position);
        // This sender always sets mediaPlayerIsPlay to true. Reports the service sends after these
        // commands therefore carry device status "on".
        intent.putExtra("mediaPlayerIsPlay",true);
        intent.putExtra("updata",updata);
        intent.putExtra("isNotice",isNotice);
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        application = MainApplication.getInstance();
        String action = intent.getAction();

        // "play" sends type 3, so the service resumes its existing player instead of loading a
        // source. It uses assortment "内容", empty circleSecond and songUrl, position 0, and both
        // flags set to true.
        if ("play".equals(action)) {//通知栏点击播放
            // 向播放器发送播放命令
            sendPlayerCommand(3,"内容","","",0,true,true);
            com.rallerio.setting.util.LogUtil.log("音乐播放广播里的play");
        } else if ("pause".equals(action)) {//通知栏点击暂停
            com.rallerio.setting.util.LogUtil.log("音乐播放广播里的pause");
            // 向播放器发送暂停命令
            sendPlayerCommand(2,"内容","","", 0,true,true);
        } else if ("next".equals(action)) {//通知栏点击下一首
            com.rallerio.setting.util.LogUtil.log("音乐播放广播里的next");
            sendPlayerCommand(4,"内容","","", 0,true,true);
        }else if ("before".equals(action)){//上一首
            com.rallerio.setting.util.LogUtil.log("音乐播放广播里的before");
            sendPlayerCommand(8,"内容","","", 0,true,true);

        }else if ("cancel".equals(action)){
            com.rallerio.setting.util.LogUtil.log("音乐播放广播里的cancel");
            sendPlayerCommand(5,"内容","","", 0,true,true);
            // The notification with id 1 is removed only after the stop command has been handed to
            // the service.
            application.getNotificationManager().cancel(1);
        }
    }

}
