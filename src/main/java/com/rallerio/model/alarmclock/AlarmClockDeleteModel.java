/*
 * Deletes one alarm clock on the server by its id. The presenter gets the parsed reply together
 * with the list position the caller passed in. deleteAlarmClock builds a parameter map and a JSON
 * body, then signs them with the service secret. It then sends the request through ApiService on
 * an IO thread, and the anonymous ApiSubscriber delivers the result or the error on the Android
 * main thread. The only state is the presenter given to the constructor, which receives every
 * outcome.
 */
package com.rallerio.model.alarmclock;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.alarmclock.AlarmClockBasePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmClockDeleteModel {
    private AlarmClockBasePresenter callback;
    public AlarmClockDeleteModel(AlarmClockBasePresenter callback) {
        this.callback = callback;
    }
    public void deleteAlarmClock(String clockId,int position) {

        // This one timestamp is both signed and sent, so the request and its signature carry the
        // same value.
        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","/alarm_clock/delete");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");
        HashMap<String, Object> body = new HashMap<>();
        body.put("clock_id", clockId);
        String json = new Gson().toJson(body);

        // The body map must be complete before it is serialized, because the signature covers this
        // JSON text while the map itself is what the call sends.
        params.put("http_body", json);
        String sign = SignUtil.sign(params, secret);


        // The method path and version repeat the values put into params. If one is changed without
        // the other, the sent request no longer matches what was signed.
        ApiService.alarmClockApi.deleteAlarmClock(key,current,sign,"2.0","/alarm_clock/delete",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handleAlarmClock(AlarmClockBase result) {
                        super.onNext(result);
                        // position is not sent to the server; it is handed back unchanged so the
                        // presenter knows which row this reply belongs to.
                        callback.showAlarmClock(result,position);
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
                        // A reply of any other type fails this cast with a ClassCastException
                        // before the presenter is called.
                        handleAlarmClock((AlarmClockBase) o);
                    }
                });
    }
}
