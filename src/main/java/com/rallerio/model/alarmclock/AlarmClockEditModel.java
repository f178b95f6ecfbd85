/*
 * Sends an edited alarm clock to the server and passes the reply to the save presenter. The edit
 * carries the owner, device, clock id, repeat days, date, interval, time and status.
 * editAlarmClock puts method, key, timestamp and version in a map, adds the JSON of the request
 * body, and signs the map with the service secret. The request then runs on an IO thread. The
 * anonymous ApiSubscriber turns each reply into an AlarmClockBase and forwards it, or the error,
 * to the presenter on the main thread.
 */
package com.rallerio.model.alarmclock;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.alarmclock.AlarmClockSavePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmClockEditModel {
    private AlarmClockSavePresenter callback;

    public AlarmClockEditModel(AlarmClockSavePresenter callback) {
        this.callback = callback;
    }

    /**
     * Every argument is copied into the body as given, with no checks here. Validating the values
     * is left to the caller and the server.
     */
    public void editAlarmClock(String userId,String deviceId,String clockId,List<Integer> clockcycledate,String clockdate,String clockInterval,String clockTime,String status) {

        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","/alarm_clock/edit");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("device_id",deviceId);
        body.put("clock_id",clockId);
        // The repeat days are a List of Integer, so Gson writes them as a JSON array of numbers
        // inside the signed text.
        body.put("clock_cycle_date",clockcycledate);
        body.put("clock_date",clockdate);
        body.put("clock_interval",clockInterval);
        body.put("clock_time",clockTime);
        body.put("clock_status",status);
        String json = new Gson().toJson(body);

        // http_body must be added before signing, so the signature covers the body as well as the
        // method, key, timestamp and version.
        params.put("http_body", json);
        String sign = SignUtil.sign(params, secret);


        // The path and version here must stay identical to those put into params above, or the
        // request differs from what was signed.
        ApiService.alarmClockApi.editAlarmClock(key,current,sign,"2.0","/alarm_clock/edit",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handleAlarmClock(AlarmClockBase result) {
                        super.onNext(result);
                        // Unlike the delete model, no list position travels with the call; the
                        // presenter gets only the result.
                        callback.showAlarmClock(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then the presenter is told, so both see every
                        // failure.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Replies of any other type fail this cast before handleAlarmClock runs.
                        handleAlarmClock((AlarmClockBase) o);
                    }
                });
    }
}
