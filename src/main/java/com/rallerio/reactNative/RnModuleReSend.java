/*
 * React Native bridge module, registered with JavaScript as "RnModuleReSend", that re-sends the
 * text held in the MainApplication singleton. On each reSendMessage call it wraps the current
 * activity in a new MessageSendPresenter. It then sends the stored content as a "text" message,
 * using the room, user and chat ids from the same singleton.
 */
package com.rallerio.reactNative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rallerio.MainApplication;
import com.rallerio.presenter.MessageSendPresenter;
import com.rallerio.view.Activity.MainActivity;

import java.util.HashMap;

public class RnModuleReSend extends ReactContextBaseJavaModule {

    private MessageSendPresenter mMessageCreatePresenter;


    public RnModuleReSend(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnModuleReSend";
    }

    @ReactMethod
    public void reSendMessage() {

        MainActivity mAactivity = (MainActivity) getCurrentActivity();
        // The presenter is rebuilt on every call and replaces the field, so it always targets the
        // activity that is current at call time.
        mMessageCreatePresenter = new MessageSendPresenter(mAactivity);

        MainApplication mMainApp = MainApplication.getInstance();

        HashMap<String, Object> content = new HashMap<String, Object>();


        // When the stored content is null or "", nothing is sent and the call returns silently.
        if (MainApplication.getInstance().getContent() != null && !MainApplication.getInstance().getContent().equals("")) {
            content.put("content", MainApplication.getInstance().getContent());

            mMessageCreatePresenter.sendMessage(mMainApp.getRoomId(), mMainApp.getUserId(), mMainApp.getChatId(), "text", content);
        }
    }


}
