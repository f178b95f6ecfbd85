/*
 * Fetches all alarm clocks for the signed-in user and passes the result to the search presenter.
 * searchAlarmClocks builds the parameters and a body holding only the user id, serializes the body
 * into the signed parameters, and signs them. It then issues the request on an IO thread, with
 * results delivered on the main thread. The anonymous ApiSubscriber casts each reply to
 * AlarmClockSearch and forwards it, or forwards and logs any error.
 */
package com.rallerio.model.alarmclock;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.alarmclock.AlarmClockSearch;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.alarmclock.AlarmClockSearchPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmClockSearchModel {
    private AlarmClockSearchPresenter callback;
    public AlarmClockSearchModel(AlarmClockSearchPresenter callback) {
        this.callback = callback;
    }
    public void searchAlarmClocks(ProfileInfo info) {

        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","/alarm_clock/search");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        // The user id is read from the profile before anything is sent, so info and its content
        // must be present when this method is called.
        body.put("user_id", info.getContent().getUser_id());
        String json = new Gson().toJson(body);

        params.put("http_body", json);
        // The signature is computed over the map that already holds the body JSON, so no body
        // field may be added after this point.
        String sign = SignUtil.sign(params, secret);


        ApiService.alarmClockApi.searchAlarmClocks(key,current,sign,"2.0","/alarm_clock/search",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
            // handleSearch is not an override; it is reached only through onNext below.
            public void handleSearch(AlarmClockSearch result) {
                super.onNext(result);
                callback.showSearch(result);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
                // The error is logged after the presenter has been notified, so the log line
                // appears even if the presenter only updates the view.
                LogUtil.log("闹钟查询结果错误："+e);
            }

            @Override
            public void onNext(Object o) {
                // A reply that is not an AlarmClockSearch throws here instead of reaching the
                // presenter.
                handleSearch((AlarmClockSearch) o);
            }
        });
    }
}
