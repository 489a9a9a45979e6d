/*
 * Declares the Retrofit contract for the remote server: each method pairs an HTTP verb with a path
 * relative to the base URL that ApiFactory reads from preferences. With RxJava2CallAdapterFactory,
 * each call returns a cold Observable, so the request is sent only when something subscribes.
 * JsonConverterFactory decodes the body into the project's Response wrapper. The exception is
 * downloadLatestApk: it returns a raw ResponseBody marked @Streaming, so the APK is not held in
 * memory, and ApkDownloadSubscriber consumes it.
 */
package com.talsaria.wangfeng.wifimanage.net;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import com.talsaria.wangfeng.wifimanage.bean.ActivityMin;
import com.talsaria.wangfeng.wifimanage.bean.AppVersion;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.BoxOffline;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Liveness;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.bean.New;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.bean.UserPasswd;

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import java.util.List;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;

public interface AliApi {

    //=====================用户管理=====================================

    /**
     * 注册
     * @param user 用户
     */
    @POST("register")
    Observable<Response<User>> register(@Body User user);

    /**
     * 登录
     * @param user 登录信息
     */
    @POST("login")
    Observable<Response<User>> login(@Body User user);

    /**
     * 微信登录
     * @param wechatUser 登录信息
     */
    @POST("login/wechat")
    Observable<Response<User>> loginWithWechat(@Body User wechatUser);

    /**
     * 注销
     */
    @POST("logout")
    Observable<Response<String>> logout();

    /**
     * 修改密码
     * @param passwds 密码信息
     */
    @POST("usr/upasswd")
    Observable<Response<String>> changePassword(@Body UserPasswd passwds);

    /**
     * 修改用户有关信息
     * @param uid 用户id
     * @param user 新用户信息
     */
    @PUT("usr/{id}")
    Observable<Response<User>> updateUser(@Path("id") Long uid,
                                      @Body User user);

    //===================== 设备相关 =====================================

    /**
     * 获取已绑定盒子
     * @param bmac 盒子mac地址
     */
    @GET("box/all")
    Observable<Response<List<Box>>> getBoxesByMac(@Query("bmac") Long bmac);

    /**
     * 获取已绑定盒子（所有盒子）
     */
    @GET("box/all")
    Observable<Response<List<Box>>> getAllBoxes();

    /**
     * 根据tid获取用户
     * @param boxTid tid
     */
    @GET("usr-box/{id}")
    Observable<Response<List<User>>> getUserBoxes(@Path("id") Long boxTid);

    /**
     * 为用户授权
     * @param userId 用户id
     * @param boxId  tid
     * @param authory 是否可授权
     */
    @POST("usr-box/authority")
    Observable<Response<String>> setBoxAuthority(@Query("uid") Long userId, @Query("tid") Long boxId, @Query("authority") boolean authory);

    /**
     * 解除授权
     * @param userId 用户id
     * @param boxId 盒子id
     */
    @DELETE("usr-box/reject")
    Observable<Response<String>> rejectUserBox(@Query("uid") Long userId, @Query("tid") Long boxId);

    /**
     * 为用户分配盒子
     * @param box 盒子
     */
    @POST("usrbox")
    Observable<Response<String>> addUserBox(@Body Box box);

    /**
     * 绑定盒子
     * @param box 盒子
     * @return 绑定成功返回盒子信息
     */
    @POST("box/bind")
    Observable<Response<Box>> bindBox(@Body Box box);

    /**
     * 开关学习模式
     * @param study 开关学习模式
     */
    @PUT("box/study/{mode}")
    Observable<Response<String>> setStudyMode(@Path("mode") boolean study);

    /**
     * 获取所有设备（可分页、按特征分类）
     * @param limit 每页中的条目数量
     * @param offset 每页开始位置
     */
    @GET("dev")
    Observable<Response<List<Device>>> getDevices(@Query("online") Integer online, @Query("haspid") Integer hasPerson,
                                              @Query("limit") Integer limit, @Query("offset") Integer offset,
                                              @Query("pid") Long personId, @Query("order") String orderBy);

    /**
     * 获取某个设备（根据mac地址）
     * @param mac 设备mac地址
     */
    @GET("dev/{dmac}")
    Observable<Response<Device>> getDevice(@Path("dmac") Long mac);

    /**
     * 更新设备（根据mac地址）的信息
     * @param mac 设备的mac地址
     * @param device 设备信息
     */
    @PUT("dev/{dmac}")
    Observable<Response<Device>> updateDevice(@Path("dmac") Long mac, @Body Device device);

    /**
     * 获取某成员的设备及各设备的计划
     * @param personId 成员id
     */
    @GET("dev-plan")
    Observable<Response<List<Device>>> getDevicePlans(@Query("pid") Long personId);

    /**
     * 屏蔽设备
     * @param mac 设备Mac地址
     * @param dev 要设置的属性
     */
    @PUT("dev/{dmac}/block")
    Observable<Response<String>> blockDevice(@Path("dmac") Long mac, @Body Device dev);

    //======================人员管理=====================================

    /**
     * 获取所有成员（可分页、按特征分类）
     * @param online 筛选在线/不在线人员
     * @param limit 每页中的条目数量
     * @param offset 每页开始位置
     */
    @GET("person")
    Observable<Response<List<Person>>> getPersons(@Query("online") Integer online,
                                              @Query("limit") Integer limit, @Query("offset") Integer offset, @Query("hasplan") Integer hasplan);

    /**
     * 获取所有成员（按在线情况排序）
     * @param limit 限定返回结果的条数
     */
    @GET("person/orderbyonline/{limit}")
    Observable<Response<List<Person>>> getPersonsOrderByOnline(@Path("limit") int limit);

    /**
     * 获取管理员信息
     */
    @GET("manager")
    Observable<Response<Person>> getManager();

    /**
     * 根据id查询用户
     * @param userId 用户id
     */
    @GET("person/findById/{id}")
    Observable<Response<Person>> getPersonById(@Path("id") @NonNull Long userId);

    /**
     * 获取当前用户关心的人
     */
    @GET("person-cared")
    Observable<Response<Person>> getCaredPersons();

    /**
     * 设置成员是否需要关心（是否为被观察者）
     * @param id 成员的id
     * @param person 成员
     */
    @PUT("person/{id}/care")
    Observable<Response<String>> setPersonCare(@Path("id") Long id, @Body Person person);

    /**
     * 更新成员信息
     * @param id 成员id
     * @param person 成员
     */
    @PUT("person/{id}")
    Observable<Response<Person>> updatePerson(@Path("id") Long id, @Body Person person);

    /**
     * 创建成员
     * @param person 成员
     */
    @POST("person")
    Observable<Response<Person>> createPerson(@Body Person person);

    /**
     * 删除成员信息
     * @param id 成员id
     */
    @DELETE("person/{id}")
    Observable<Response<String>> deletePerson(@Path("id") Long id);

    /**
     * 查询存在情况
     * @param mac 存在设备的mac地址
     * @param startTime 开始时间，毫秒
     * @param endTime 结束时间，毫秒
     */
    @GET("present/hour")
    Observable<Response<List<Liveness>>> getHourlyLiveness(@Query("dmac") @NonNull Long mac, @Query("starttime") Long startTime, @Query("endtime") Long endTime);

    /**
     * 限定时间段，查询某设备存在与否的历史记录
     * @param mac 设备mac地址
     * @param limit 查询的条目数量
     * @param offset 从第几条开始
     * @param orderBy 排列方向
     * @param startTime 开始时间，毫秒
     * @param endTime 结束时间，毫秒
     */
    @GET("present")
    Observable<Response<List<Present>>> getPresents(@Query("dmac") Long mac,
                                                @Query("limit") Integer limit, @Query("offset") Integer offset, @Query("orderby") String orderBy,
                                                @Query("starttime") Long startTime, @Query("endtime") Long endTime);

    //=========================== plan
    /**
     * 获取plan
     * @param mac 设备mac
     */
    @GET("plan/{dmac}")
    Observable<Response<List<Plan>>> getPlans(@Path("dmac") Long mac);

    /**
     * 更新plan信息
     * @param id planid
     * @param plan 需要更新的内容
     */
    @PUT("plan/{id}")
    Observable<Response<Plan>> updatePlan(@Path("id") Long id, @Body Plan plan);

    /**
     * 创建plan
     * @param plan plan信息
     * @return 单个plan
     */
    @POST("plan")
    Observable<Response<Plan>> createPlan(@Body Plan plan);

    /**
     * 删除plan
     * @param id planid
     */
    @DELETE("plan/{id}")
    Observable<Response<String>> deletePlan(@Path("id") Long id);

    /**
     * 获取推送历史
     */
    @GET("history-push")
    Observable<Response<List<MessagePush>>> getPushHistory(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * 标记某推送已读（已经查看）
     * @param pushId 推送id
     */
    @PUT("history-push/readed/{id}")
    Observable<Response<String>> markPushRead(@Path("id") long pushId);

    /**
     * 获取最近活动
     * @param mac 只选定某个设备的最近行为
     * @param startTime 起始时间
     * @param endTime 截至时间
     */
    @GET("activity/minnew")
    Observable<Response<List<ActivityMin>>> getNewActivities(@Query("dmac") Long mac, @Query("starttime") Long startTime, @Query("endtime") Long endTime);


    /******************************升级*********************************************/
    @GET("file/latest")
    Observable<Response<AppVersion>> getLatestAppVersion();

    /**
     * 下载应用
     */
    @GET("file/jxh/latest")
    @Streaming
    Observable<ResponseBody> downloadLatestApk();

    /******************************旧版页面*********************************************/
    /**
     * 获取资讯
     * @param type 0 资讯，1 轮播图
     */
    @GET("news")
    Observable<Response<List<New>>> getNews(@Query("type") int type, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * 获取盒子的离线记录
     */
    @GET("box/offline/{bid}")
    Observable<Response<List<BoxOffline>>> getBoxOfflineRecords(@Path("bid") Long bid);

    /**
     * Fields in an interface are implicitly public static final. Being boxed Integers, these can
     * be passed straight to the Integer filter parameters such as online, haspid and hasplan.
     */
    Integer ZERO = 0;
    /**
     * Shared by every implementation of this interface, including AliApiStub, as inherited
     * constants.
     */
    Integer ONE = 1;
    /**
     * The same rule holds: this value is fixed when the interface is loaded and cannot be
     * reassigned.
     */
    Integer TWO = 2;
}
