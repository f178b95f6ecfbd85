/*
 * Submits a feedback evaluation for a message to the dialog manager service and shows the returned
 * FeedBackBean through a ProfileFragmentPresenter. evaluateFeedback signs the method,
 * dialog-manager key, timestamp, version and the JSON of the user id, token, device id, feedback
 * type and source message id. It then calls ApiService.dialogManagerApi.putFeedbackEvaluation with
 * the same values. Work runs on the io scheduler and results come back on the main thread, where a
 * reply goes to showFeedBack and a failure goes to the presenter's onError.
 */
package com.rallerio.model.feedback;

import android.content.res.Resources;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.feedback.FeedBackBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.profile.ProfileFragmentPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackEvaluator {

    private ProfileFragmentPresenter listener;

    public FeedbackEvaluator(ProfileFragmentPresenter presenter) {
        listener = presenter;
    }

    public void evaluateFeedback(ProfileInfo info, String device_id, String feedback_type, String from_message_id) {
        String timestamp = SignUtil.getTimestamp();
        Resources resources = MainApplication.getInstance().getResources();
        // Unlike the device requests, the key and secret come from the dialog-manager resources,
        // matching the dialogManagerApi used below.
        String apiKey = resources.getString(R.string.api_key_dialog_manager);
        String apiSecret = resources.getString(R.string.api_secret_dialog_manager);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("method", "feedback/evaluate/put");
        data.put("api_key", apiKey);
        data.put("timestamp", timestamp);
        data.put("version", "2.0");
        HashMap<String, Object> params  = new HashMap<String, Object>();
        params.put("user_id", info.getContent().getUser_id());
        params.put("token",info.getContent().getToken());
        params.put("device_id",device_id);
        // feedback_type and from_message_id are added as given, with no check for null or empty.
        params.put("feedback_type",feedback_type);
        params.put("from_message_id",from_message_id);
        String toJson = new Gson().toJson(params);
        // All five params are in the signed JSON body, so the map must not change between here and
        // the call.
        data.put("http_body",toJson);
        String signFromAPP = SignUtil.sign(data,apiSecret);
        ApiService.dialogManagerApi.putFeedbackEvaluation(apiKey, timestamp, signFromAPP, "2.0", "feedback/evaluate/put", params)
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 后续的操作在主线程中进行
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes putFeedbackEvaluation emits a FeedBackBean.
                        handleFeedBack((FeedBackBean) o);
                    }

                    public void handleFeedBack(FeedBackBean feedbackBean) {
                        // Base ApiSubscriber handling runs first, then showFeedBack runs on the
                        // main thread.
                        super.onNext(feedbackBean);
                        listener.showFeedBack(feedbackBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.onError(e);
                    }
                });
    }

}
