package com.talsaria.wangfeng.wifimanage.net;

import a.a.f_2;

import android.support.annotation.NonNull;

import c.ad;

import com.talsaria.wangfeng.wifimanage.bean.ActivityMin;
import com.talsaria.wangfeng.wifimanage.bean.AppVersion;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Liveness;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.bean.UserPasswd;

import e.b.o;
import e.b.p;
import e.b.s;
import e.b.t;
import e.b.w;

import java.util.List;

public interface AliApi {

    //=====================用户管理=====================================

    /**
     * 注册
     * @param user 用户
     */
    @o(a = "register")
    f_2<Response<User>> register(@e.b.a_2 User user);

    /**
     * 登录
     * @param user 登录信息
     */
    @o(a = "login")
    f_2<Response<User>> login(@e.b.a_2 User user);

    /**
     * 微信登录
     * @param wechatUser 登录信息
     */
    @o(a = "login/wechat")
    f_2<Response<User>> loginWithWechat(@e.b.a_2 User wechatUser);

    /**
     * 注销
     */
    @o(a = "logout")
    f_2<Response<String>> logout();

    /**
     * 修改密码
     * @param passwds 密码信息
     */
    @o(a = "usr/upasswd")
    f_2<Response<String>> changePassword(@e.b.a_2 UserPasswd passwds);

    /**
     * 修改用户有关信息
     * @param uid 用户id
     * @param user 新用户信息
     */
    @p(a = "usr/{id}")
    f_2<Response<User>> updateUser(@s(a = "id") Long uid,
                                      @e.b.a_2 User user);

    //===================== 设备相关 =====================================

    /**
     * 获取已绑定盒子
     * @param bmac 盒子mac地址
     */
    @e.b.f(a = "box/all")
    f_2<Response<List<Box>>> getBoxesByMac(@t(a = "bmac") Long bmac);

    /**
     * 获取已绑定盒子（所有盒子）
     */
    @e.b.f(a = "box/all")
    f_2<Response<List<Box>>> getAllBoxes();

    /**
     * 根据tid获取用户
     * @param boxTid tid
     */
    @e.b.f(a = "usr-box/{id}")
    f_2<Response<List<User>>> getUserBoxes(@s(a = "id") Long boxTid);

    /**
     * 为用户授权
     * @param userId 用户id
     * @param boxId  tid
     * @param authory 是否可授权
     */
    @o(a = "usr-box/authority")
    f_2<Response<String>> setBoxAuthority(@t(a = "uid") Long userId, @t(a = "tid") Long boxId, @t(a = "authority") boolean authory);

    /**
     * 解除授权
     * @param userId 用户id
     * @param boxId 盒子id
     */
    @e.b.b_2(a = "usr-box/reject")
    f_2<Response<String>> rejectUserBox(@t(a = "uid") Long userId, @t(a = "tid") Long boxId);

    /**
     * 为用户分配盒子
     * @param box 盒子
     */
    @o(a = "usrbox")
    f_2<Response<String>> addUserBox(@e.b.a_2 Box box);

    /**
     * 绑定盒子
     * @param box 盒子
     * @return 绑定成功返回盒子信息
     */
    @o(a = "box/bind")
    f_2<Response<Box>> bindBox(@e.b.a_2 Box box);

    /**
     * 开关学习模式
     * @param study 开关学习模式
     */
    @p(a = "box/study/{mode}")
    f_2<Response<String>> setStudyMode(@s(a = "mode") boolean study);

    /**
     * 获取所有设备（可分页、按特征分类）
     * @param limit 每页中的条目数量
     * @param offset 每页开始位置
     */
    @e.b.f(a = "dev")
    f_2<Response<List<Device>>> getDevices(@t(a = "online") Integer online, @t(a = "haspid") Integer hasPerson,
                                              @t(a = "limit") Integer limit, @t(a = "offset") Integer offset,
                                              @t(a = "pid") Long personId, @t(a = "order") String orderBy);

    /**
     * 获取某个设备（根据mac地址）
     * @param mac 设备mac地址
     */
    @e.b.f(a = "dev/{dmac}")
    f_2<Response<Device>> getDevice(@s(a = "dmac") Long mac);

    /**
     * 更新设备（根据mac地址）的信息
     * @param mac 设备的mac地址
     * @param device 设备信息
     */
    @p(a = "dev/{dmac}")
    f_2<Response<Device>> updateDevice(@s(a = "dmac") Long mac, @e.b.a_2 Device device);

    /**
     * 获取某设备计划
     * @param mac 设备mac地址
     */
    @e.b.f(a = "dev-plan")
    f_2<Response<List<Device>>> getDevicePlans(@t(a = "pid") Long mac);

    /**
     * 屏蔽设备
     * @param mac 设备Mac地址
     * @param dev 要设置的属性
     */
    @p(a = "dev/{dmac}/block")
    f_2<Response<String>> blockDevice(@s(a = "dmac") Long mac, @e.b.a_2 Device dev);

    //======================人员管理=====================================

    /**
     * 获取所有成员（可分页、按特征分类）
     * @param online 筛选在线/不在线人员
     * @param limit 每页中的条目数量
     * @param offset 每页开始位置
     */
    @e.b.f(a = "person")
    f_2<Response<List<Person>>> getPersons(@t(a = "online") Integer online,
                                              @t(a = "limit") Integer limit, @t(a = "offset") Integer offset, @t(a = "hasplan") Integer hasplan);

    /**
     * 获取所有成员（按在线情况排序）
     * @param limit 限定返回结果的条数
     */
    @e.b.f(a = "person/orderbyonline/{limit}")
    f_2<Response<List<Person>>> getPersonsOrderByOnline(@s(a = "limit") int limit);

    /**
     * 获取管理员信息
     */
    @e.b.f(a = "manager")
    f_2<Response<Person>> getManager();

    /**
     * 根据id查询用户
     * @param userId 用户id
     */
    @e.b.f(a = "person/findById/{id}")
    f_2<Response<Person>> getPersonById(@s(a = "id") @NonNull Long userId);

    /**
     * 获取当前用户关心的人
     */
    @e.b.f(a = "person-cared")
    f_2<Response<Person>> getCaredPersons();

    /**
     * 设置成员是否需要关心（是否为被观察者）
     * @param id 成员的id
     * @param person 成员
     */
    @p(a = "person/{id}/care")
    f_2<Response<String>> setPersonCare(@s(a = "id") Long id, @e.b.a_2 Person person);

    /**
     * 更新成员信息
     * @param id 成员id
     * @param person 成员
     */
    @p(a = "person/{id}")
    f_2<Response<Person>> updatePerson(@s(a = "id") Long id, @e.b.a_2 Person person);

    /**
     * 创建成员
     * @param person 成员
     */
    @o(a = "person")
    f_2<Response<Person>> createPerson(@e.b.a_2 Person person);

    /**
     * 删除成员信息
     * @param id 成员id
     */
    @e.b.b_2(a = "person/{id}")
    f_2<Response<String>> deletePerson(@s(a = "id") Long id);

    /**
     * 查询存在情况
     * @param mac 存在设备的mac地址
     * @param startTime 开始时间，毫秒
     * @param endTime 结束时间，毫秒
     */
    @e.b.f(a = "present/hour")
    f_2<Response<List<Liveness>>> getHourlyLiveness(@t(a = "dmac") @NonNull Long mac, @t(a = "starttime") Long startTime, @t(a = "endtime") Long endTime);

    /**
     * 限定时间段，查询某设备存在与否的历史记录
     * @param mac 设备mac地址
     * @param limit 查询的条目数量
     * @param offset 从第几条开始
     * @param orderBy 排列方向
     * @param startTime 开始时间，毫秒
     * @param endTime 结束时间，毫秒
     */
    @e.b.f(a = "present")
    f_2<Response<List<Present>>> getPresents(@t(a = "dmac") Long mac,
                                                @t(a = "limit") Integer limit, @t(a = "offset") Integer offset, @t(a = "orderby") String orderBy,
                                                @t(a = "starttime") Long startTime, @t(a = "endtime") Long endTime);

    //=========================== plan
    /**
     * 获取plan
     * @param pid 设备mac
     */
    @e.b.f(a = "plan/{dmac}")
    f_2<Response<List<Plan>>> getPlans(@s(a = "dmac") Long pid);

    /**
     * 更新plan信息
     * @param id planid
     * @param plan 需要更新的内容
     */
    @p(a = "plan/{id}")
    f_2<Response<Plan>> updatePlan(@s(a = "id") Long id, @e.b.a_2 Plan plan);

    /**
     * 创建plan
     * @param plan plan信息
     * @return 单个plan
     */
    @o(a = "plan")
    f_2<Response<Plan>> createPlan(@e.b.a_2 Plan plan);

    /**
     * 删除plan
     * @param id planid
     */
    @e.b.b_2(a = "plan/{id}")
    f_2<Response<String>> deletePlan(@s(a = "id") Long id);

    /**
     * 获取推送历史
     */
    @e.b.f(a = "history-push")
    f_2<Response<List<MessagePush>>> getPushHistory(@t(a = "limit") int limit, @t(a = "offset") int pageNo);

    /**
     * 标记某推送已读（已经查看）
     * @param pushId 推送id
     */
    @p(a = "history-push/readed/{id}")
    f_2<Response<String>> markPushRead(@s(a = "id") long pushId);

    /**
     * 获取最近活动
     * @param mac 只选定某个设备的最近行为
     * @param startTime 起始时间
     * @param endTime 截至时间
     */
    @e.b.f(a = "activity/minnew")
    f_2<Response<List<ActivityMin>>> getNewActivities(@t(a = "dmac") Long mac, @t(a = "starttime") Long startTime, @t(a = "endtime") Long endTime);


    /******************************升级*********************************************/
    @e.b.f(a = "file/latest")
    f_2<Response<AppVersion>> getLatestAppVersion();

    /**
     * 下载应用
     */
    @e.b.f(a = "file/jxh/latest")
    @w()
    f_2<ad> downloadLatestApk();

    Integer ZERO = 0;
    Integer ONE = 1;
    Integer TWO = 2;
}
