/*
 * Implements every AliApi method with a body that returns null, so no request is made and no
 * Observable exists to subscribe to. ApiFactory builds one instance and keeps it in
 * ServiceHolder.stubApi alongside the Retrofit proxy. Each method signature has to track AliApi
 * exactly, so adding or changing an endpoint there means editing the matching override here or
 * compilation fails.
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

import java.util.List;

/**
 * Since every method returns null, a caller must not chain RxJava operators or subscribe on a
 * result from this class; doing so throws a NullPointerException at the call site.
 */
public class AliApiStub implements AliApi {
    @Override
    public Observable<Response<User>> register(User user) {
        // The argument is ignored and nothing is sent or cached.
        return null;
    }

    @Override
    public Observable<Response<User>> login(User user) {
        return null;
    }

    @Override
    public Observable<Response<User>> loginWithWechat(User wechatUser) {
        return null;
    }

    @Override
    public Observable<Response<String>> logout() {
        return null;
    }

    @Override
    public Observable<Response<String>> changePassword(UserPasswd passwds) {
        return null;
    }

    @Override
    public Observable<Response<User>> updateUser(Long uid, User user) {
        return null;
    }

    @Override
    public Observable<Response<List<Box>>> getBoxesByMac(Long bmac) {
        return null;
    }

    @Override
    public Observable<Response<List<Box>>> getAllBoxes() {
        return null;
    }

    @Override
    public Observable<Response<List<User>>> getUserBoxes(Long boxTid) {
        return null;
    }

    @Override
    public Observable<Response<String>> setBoxAuthority(Long userId, Long boxId, boolean authory) {
        return null;
    }

    @Override
    public Observable<Response<String>> rejectUserBox(Long userId, Long boxId) {
        return null;
    }

    @Override
    public Observable<Response<String>> addUserBox(Box box) {
        return null;
    }

    @Override
    public Observable<Response<Box>> bindBox(Box box) {
        return null;
    }

    @Override
    public Observable<Response<String>> setStudyMode(boolean study) {
        return null;
    }

    /**
     * The six filter and paging arguments are accepted and discarded, so their null or non-null
     * values have no effect here, unlike the Retrofit proxy, which drops null ones from the query
     * string.
     */
    @Override
    public Observable<Response<List<Device>>> getDevices(Integer online, Integer hasPerson, Integer limit, Integer offset, Long personId, String orderBy) {
        return null;
    }

    @Override
    public Observable<Response<Device>> getDevice(Long mac) {
        return null;
    }

    @Override
    public Observable<Response<Device>> updateDevice(Long mac, Device device) {
        return null;
    }

    @Override
    public Observable<Response<List<Device>>> getDevicePlans(Long personId) {
        return null;
    }

    @Override
    public Observable<Response<String>> blockDevice(Long mac, Device dev) {
        return null;
    }

    @Override
    public Observable<Response<List<Person>>> getPersons(Integer online, Integer limit, Integer offset, Integer hasplan) {
        return null;
    }

    @Override
    public Observable<Response<List<Person>>> getPersonsOrderByOnline(int limit) {
        return null;
    }

    @Override
    public Observable<Response<Person>> getManager() {
        return null;
    }

    @Override
    public Observable<Response<Person>> getPersonById(@NonNull Long userId) {
        return null;
    }

    @Override
    public Observable<Response<Person>> getCaredPersons() {
        return null;
    }

    @Override
    public Observable<Response<String>> setPersonCare(Long id, Person person) {
        return null;
    }

    @Override
    public Observable<Response<Person>> updatePerson(Long id, Person person) {
        return null;
    }

    @Override
    public Observable<Response<Person>> createPerson(Person person) {
        return null;
    }

    @Override
    public Observable<Response<String>> deletePerson(Long id) {
        return null;
    }

    @Override
    public Observable<Response<List<Liveness>>> getHourlyLiveness(@NonNull Long mac, Long startTime, Long endTime) {
        return null;
    }

    @Override
    public Observable<Response<List<Present>>> getPresents(Long mac, Integer limit, Integer offset, String orderBy, Long startTime, Long endTime) {
        return null;
    }

    @Override
    public Observable<Response<List<Plan>>> getPlans(Long mac) {
        return null;
    }

    @Override
    public Observable<Response<Plan>> updatePlan(Long id, Plan plan) {
        return null;
    }

    @Override
    public Observable<Response<Plan>> createPlan(Plan plan) {
        return null;
    }

    @Override
    public Observable<Response<String>> deletePlan(Long id) {
        return null;
    }

    @Override
    public Observable<Response<List<ActivityMin>>> getNewActivities(Long mac, Long startTime, Long endTime) {
        return null;
    }

    @Override
    public Observable<Response<List<MessagePush>>> getPushHistory(int limit, int offset) {
        return null;
    }

    /**
     * The primitive long matches the interface's markPushRead, so this override cannot receive a
     * null id.
     */
    @Override
    public Observable<Response<String>> markPushRead(long pushId) {
        return null;
    }

    @Override
    public Observable<Response<AppVersion>> getLatestAppVersion() {
        return null;
    }

    /**
     * No ResponseBody is ever produced, so an ApkDownloadSubscriber is never given anything to
     * save through this path.
     */
    @Override
    public Observable<ResponseBody> downloadLatestApk() {
        return null;
    }

    @Override
    public Observable<Response<List<New>>> getNews(int type, int limit, int offset) {
        return null;
    }

    @Override
    public Observable<Response<List<BoxOffline>>> getBoxOfflineRecords(Long bid) {
        // As with every other override, bid is ignored and null is returned.
        return null;
    }
}
