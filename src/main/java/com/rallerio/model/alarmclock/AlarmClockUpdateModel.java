/*
 * Changes the status of one alarm clock on the server and hands the reply to the update presenter.
 * updateAlarmClock takes the user id from the profile and sends it with the clock id and the new
 * status. These fields go in a JSON body whose text is signed along with method, key, timestamp
 * and version. The call runs on an IO thread, and results come back on the main thread. The
 * anonymous ApiSubscriber casts replies to AlarmClockUpdate and forwards them, and it passes
 * errors to the presenter too.
 */
package com.rallerio.model.alarmclock;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.alarmclock.AlarmClockUpdate;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.alarmclock.AlarmClockUpdatePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmClockUpdateModel {
    private AlarmClockUpdatePresenter callback;
    public AlarmClockUpdateModel(AlarmClockUpdatePresenter callback) {
        this.callback = callback;
    }
    /**
     * status is sent as the string it arrives as; no check limits its value here.
     */
    public void updateAlarmClock(ProfileInfo info,String clockId,String status) {

        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","/alarm_clock/update");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        // info and its content must be non-null, because the user id is read before the request is
        // built.
        body.put("user_id", info.getContent().getUser_id());
        body.put("clock_id",clockId);
        body.put("clock_status",status);
        String json = new Gson().toJson(body);

        params.put("http_body", json);
        // The secret is used only to compute this signature and is never itself placed in params
        // or the body.
        String sign = SignUtil.sign(params, secret);


        // subscribeOn moves the network work to an IO thread, while observeOn brings the replies
        // back to the main thread where the presenter runs.
        ApiService.alarmClockApi.updateAlarmClock(key,current,sign,"2.0","/alarm_clock/update",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handleUpdate(AlarmClockUpdate result) {
                        super.onNext(result);
                        // The presenter receives the reply only after the base subscriber's onNext
                        // has seen it.
                        callback.showUpdate(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A reply of another type fails this cast with a ClassCastException.
                        handleUpdate((AlarmClockUpdate) o);
                    }
                });
    }
}
