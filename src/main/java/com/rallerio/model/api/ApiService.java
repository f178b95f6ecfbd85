/*
 * Declares one Retrofit interface for all backend calls and builds twelve proxies of it, one per
 * service path. Every method has the same shape: a POST to the relative path "api" with five query
 * strings and a body. Methods differ only in their Java name and the reply type Gson parses into.
 * The server operation is picked by the method query value, so two methods with the same reply
 * type do the same thing on the wire. Models choose a field, sign their params, call a method and
 * subscribe to the Observable it returns.
 */
package com.rallerio.model.api;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.CheckToken;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.CustomAnswer.CustomList;
import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.CustomAnswer.PickList;
import com.rallerio.bean.EntertainmentFavorite.EntertainmentFavoriteBean;
import com.rallerio.bean.EntertainmentFavorite.deleteBean;
import com.rallerio.bean.FileUpload;
import com.rallerio.bean.H5URLGet;
import com.rallerio.bean.HistoryMessages;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.LoginStatus;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.OtherIdBind;
import com.rallerio.bean.PresentationGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.bean.TokenInfo;
import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.bean.alarmclock.AlarmClockSearch;
import com.rallerio.bean.alarmclock.AlarmClockUpdate;
import com.rallerio.bean.feedback.FeedBackBean;
import com.rallerio.bean.loudspeaker.BindingAndUnBinding;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.bean.memorandum.MemorandumSearch;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.bean.musicplayer.MusicResume;
import com.rallerio.bean.remind.BaseRemindBean;
import com.rallerio.bean.remind.RemindSearchBean;
import com.rallerio.bean.smartScene.SceneActionAllBean;
import com.rallerio.bean.smartScene.SceneActionTemplateBean;
import com.rallerio.bean.smartScene.SceneAddBean;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SceneQueryBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.bean.smartdevice.AccountEnterUrl;
import com.rallerio.bean.smartdevice.BLSyncDevice;
import com.rallerio.bean.smartdevice.CurrentFamilyBean;
import com.rallerio.bean.smartdevice.DeviceNameChooseBean;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.bean.smartdevice.SelectFamilyRespBean;
import com.rallerio.bean.smartdevice.BrandIntroductionBean;
import com.rallerio.bean.smartdevice.BrandListRespBean;
import com.rallerio.bean.smartdevice.ControlStateUpload;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.bean.smartdevice.DeviceListBean;
import com.rallerio.bean.smartdevice.EnvironmentUpload;
import com.rallerio.bean.smartdevice.SmartDeviceCommon;
import com.rallerio.bean.smartdevice.SmartDeviceInfoBean;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The backend's services. Each field is a proxy on base_url + its own name + "/"; every call is
 * POST api with api_key, timestamp, sign, version and method as query and the body map as JSON.
 * The fields share one interface; the server at each path answers the methods used on its field.
 */
public interface ApiService {

    /**
     * A is the relative POST path, and K, T, S, V and M are the query parameter names every method
     * uses, so a change here alters all calls at once.
     */
    String A = "api", K = "api_key", T = "timestamp", S = "sign", V = "version", M = "method";

    /**
     * The proxy fields are static and final, so all twelve are built together the first time any
     * one of them is read; MainApplication.getInstance() must already return the app by then.
     */
    ApiService userCenterApi = create("userCenterApi", ApiService.class);
    ApiService notificationApi = create("notificationApi", ApiService.class);
    ApiService notificationService = create("notificationService", ApiService.class);
    /**
     * The field name becomes the path segment, so calls on "service" go to base_url followed by
     * service/api.
     */
    ApiService service = create("service", ApiService.class);
    ApiService commonApi = create("commonApi", ApiService.class);
    ApiService memorandumApi = create("memorandumApi", ApiService.class);
    ApiService alarmClockApi = create("alarmClockApi", ApiService.class);
    ApiService atomService = create("atomService", ApiService.class);
    ApiService musicPlayerApi = create("musicPlayerApi", ApiService.class);
    ApiService dialogueApi = create("dialogueApi", ApiService.class);
    ApiService dialogManagerApi = create("dialogManagerApi", ApiService.class);
    /**
     * Adding a service takes one more field here, and its name must match the server's path
     * segment exactly.
     */
    ApiService collectionApi = create("collectionApi", ApiService.class);

    /**
     * create appends name and "/" to base_url, so base_url itself must supply the separator before
     * name, and Retrofit rejects a base URL that does not end in "/". Example: name userCenterApi
     * gives base_url + "userCenterApi/", and the relative "api" then resolves to base_url +
     * "userCenterApi/api".
     */
    static <C> C create(String name, Class<C> service) {
        // GsonConverterFactory writes the @Body map as JSON and parses each reply into the
        // declared type. RxJavaCallAdapterFactory.create() runs calls on the subscribing thread,
        // which is why the models add subscribeOn(Schedulers.io()).
        return new Retrofit.Builder()
                .baseUrl(MainApplication.getInstance().getString(R.string.base_url) + name + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(service);
    }

    // alarmClockApi
    @POST(A) Observable<AlarmClockBase> deleteAlarmClock(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Nothing is sent until the returned Observable is subscribed, and every subscription sends
     * the request anew.
     */
    @POST(A) Observable<AlarmClockSearch> searchAlarmClocks(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * All five query parameters are Strings in the fixed order key, timestamp, sign, version,
     * method; swapped arguments still compile and go out under the wrong names.
     */
    @POST(A) Observable<AlarmClockUpdate> updateAlarmClock(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * editAlarmClock shares AlarmClockBase with deleteAlarmClock; on the wire the two differ only
     * by the method value the caller passes.
     */
    @POST(A) Observable<AlarmClockBase> editAlarmClock(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // atomService
    @POST(A) Observable<BaseRemindBean> deleteRemind(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * The body is typed Object, so any map or bean Gson can serialize fits and no shape is
     * enforced at compile time.
     */
    @POST(A) Observable<RemindSearchBean> searchRemind(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // collectionApi
    @POST(A) Observable<deleteBean> deleteCollection(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * The reply type alone decides how Gson reads the response: JSON fields the type lacks are
     * ignored, and fields missing from the JSON stay at their defaults.
     */
    @POST(A) Observable<EntertainmentFavoriteBean> getCollection(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // commonApi
    @POST(A) Observable<PresentationGet> getAgreement(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * getAgreement and getH5Url differ only in reply type, with the same call shape returning a
     * PresentationGet or an H5URLGet.
     */
    @POST(A) Observable<H5URLGet> getH5Url(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // dialogManagerApi
    @POST(A) Observable<StatusWithUrl> createMessage(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * A reply Gson cannot parse into FeedBackBean arrives as an error on the Observable, not
     * through onNext.
     */
    @POST(A) Observable<FeedBackBean> putFeedbackEvaluation(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // dialogueApi
    @POST(A) Observable<PickDetail> getPickDetail(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Non-2xx HTTP replies also surface through onError, since the Observable carries only the
     * parsed body.
     */
    @POST(A) Observable<PickList> getPickList(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // memorandumApi
    @POST(A) Observable<MemorandumBase> deleteMemo(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<MemorandumSearch> searchMemo(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * updateMemo and deleteMemo both parse into MemorandumBase, and the caller's method value
     * selects the operation.
     */
    @POST(A) Observable<MemorandumBase> updateMemo(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // musicPlayerApi
    @POST(A) Observable<MusicNextOrBefore> content(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * content, next and previous share the reply type MusicNextOrBefore, so one handler can serve
     * all three.
     */
    @POST(A) Observable<MusicNextOrBefore> next(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<MusicNextOrBefore> previous(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<MusicPlayer> pause(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<MusicPlayer> reportStatus(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * resume is the only player call here that parses into MusicResume; pause and reportStatus
     * share MusicPlayer.
     */
    @POST(A) Observable<MusicResume> resume(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // notificationApi
    @POST(A) Observable<SceneActionAllBean> actionAll(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SceneActionTemplateBean> actionTemplate(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * sceneActivate, sceneDelete, sceneEdit and sceneVerify all parse into SmBaseResponse, while
     * detail and query have their own types.
     */
    @POST(A) Observable<SmBaseResponse> sceneActivate(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SceneAddBean> sceneAdd(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SmBaseResponse> sceneDelete(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SceneDetailBean> sceneDetail(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SmBaseResponse> sceneEdit(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SceneQueryBean> sceneQuery(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SmBaseResponse> sceneVerify(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * The five custom-dialogue changes share BaseDialogue as their reply type, and only the method
     * query tells the server which one is meant.
     */
    @POST(A) Observable<BaseDialogue> addCustomDialogue(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BaseDialogue> deleteCustomDialogue(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BaseDialogue> editCustomDialogue(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BaseDialogue> pickCustomDialogue(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BaseDialogue> verifyCustomDialogue(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<PickDetail> getCustomDialogueDetail(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<CustomList> listCustomDialogues(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * confirmMessageArrived returns Status, the plain result type many user-center calls also use.
     */
    @POST(A) Observable<Status> confirmMessageArrived(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * fetchMessagesToUser parses into MessageGet, while fetchMessageHistory further down uses
     * HistoryMessages instead.
     */
    @POST(A) Observable<MessageGet> fetchMessagesToUser(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * No multipart annotation is used, so any file data must sit in the JSON body like every other
     * field.
     */
    @POST(A) Observable<FileUpload> uploadFile(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // notificationService
    @POST(A) Observable<DeviceEdit> editDevice(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * getDevice and editDevice share DeviceEdit, so reading and changing a device are answered
     * with the same reply shape.
     */
    @POST(A) Observable<DeviceEdit> getDevice(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<AccountEnterUrl> getAccountEnterUrl(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BrandIntroductionBean> getBrandIntroduction(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BrandListRespBean> getBrandList(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * relieveAccount is the only call here that parses into SmartDeviceCommon.
     */
    @POST(A) Observable<SmartDeviceCommon> relieveAccount(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<CurrentFamilyBean> getCurrentFamily(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<DeviceNameChooseBean> getDeviceNameList(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<DeviceListBean> synchronizeDevices(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * uploadControlState and uploadEnvironmentState each have their own reply type,
     * ControlStateUpload and EnvironmentUpload.
     */
    @POST(A) Observable<ControlStateUpload> uploadControlState(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // service
    @POST(A) Observable<EnvironmentUpload> uploadEnvironmentState(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BLSyncDevice> uploadDevices(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * uploadAccount, deleteAccount and selectFamily share RespBaseBean. The field a call is made
     * on sets the path, and the interface itself does not tie a method to a field.
     */
    @POST(A) Observable<RespBaseBean> uploadAccount(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<RespBaseBean> deleteAccount(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<RespBaseBean> selectFamily(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SelectFamilyRespBean> uploadFamilies(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SmartDeviceInfoBean> getRooms(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);

    // userCenterApi
    @POST(A) Observable<StatusWithUrl> createShare(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * OccupiedMobileModel calls this on userCenterApi with method account/mobile/is_occupied.
     */
    @POST(A) Observable<IsOccupiedMobile> checkMobile(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * getUserId and createAccount parse into the same AccountCreate type; AccountModel calls
     * getUserId with account/user_id/get.
     */
    @POST(A) Observable<AccountCreate> getUserId(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<AccountCreate> createAccount(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Called on userCenterApi with account/verify_code/create and a body of user_id plus mobile.
     */
    @POST(A) Observable<Status> createVerifyCode(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Both verify-code check flows call this with account/verify_code/check, and their bodies
     * carry the same three keys.
     */
    @POST(A) Observable<Status> checkVerifyCode(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Sent with token/create, and the body's password has already been encrypted by the caller
     * before signing.
     */
    @POST(A) Observable<TokenInfo> createToken(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Sent with token/check and a body of user_id and token; the CheckToken reply goes to the
     * presenter unread.
     */
    @POST(A) Observable<CheckToken> checkToken(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * mobileLogin parses into LoginStatus, while thirdPartyLogin parses into ProfileInfo, the same
     * type syncProfile returns.
     */
    @POST(A) Observable<LoginStatus> mobileLogin(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<ProfileInfo> thirdPartyLogin(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<OtherIdBind> bindOtherId(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * The method value here comes from the caller, whereas the other user-center calls shown pass
     * fixed strings.
     */
    @POST(A) Observable<ProfileInfo> syncProfile(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * Sent with user_info/update, and the reply is a plain Status.
     */
    @POST(A) Observable<Status> updateProfile(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<Status> createResetPasswordVerifyCode(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * resetPassword and createResetPasswordVerifyCode both return Status, so their success is read
     * from the same fields as other Status replies.
     */
    @POST(A) Observable<Status> resetPassword(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<Status> createFeedback(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<Status> createErrorLog(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<HistoryMessages> fetchMessageHistory(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<SmUserConfigGetBean> userConfigGet(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * getDeviceConfig and setDeviceConfig share DeviceConfigGet, so a set call is answered with
     * the same shape a get returns.
     */
    @POST(A) Observable<DeviceConfigGet> getDeviceConfig(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<DeviceConfigGet> setDeviceConfig(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<BindingAndUnBinding> deleteDevice(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * deleteDevice and rebindDevice share BindingAndUnBinding as their reply type.
     */
    @POST(A) Observable<BindingAndUnBinding> rebindDevice(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    @POST(A) Observable<Status> getBindStatus(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
    /**
     * getBindStatus and reportBindSuccess return plain Status. A new method follows this same
     * five-query shape and needs only a new name and a reply type.
     */
    @POST(A) Observable<Status> reportBindSuccess(@Query(K) String k, @Query(T) String t, @Query(S) String s,
            @Query(V) String v, @Query(M) String m, @Body Object body);
}
