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

import java.util.List;

public class AliApiStub implements AliApi {
    @Override
    public f_2<Response<User>> register(User user) {
        return null;
    }

    @Override
    public f_2<Response<User>> login(User user) {
        return null;
    }

    @Override
    public f_2<Response<User>> loginWithWechat(User wechatUser) {
        return null;
    }

    @Override
    public f_2<Response<String>> logout() {
        return null;
    }

    @Override
    public f_2<Response<String>> changePassword(UserPasswd passwds) {
        return null;
    }

    @Override
    public f_2<Response<User>> updateUser(Long uid, User user) {
        return null;
    }

    @Override
    public f_2<Response<List<Box>>> getBoxesByMac(Long bmac) {
        return null;
    }

    @Override
    public f_2<Response<List<Box>>> getAllBoxes() {
        return null;
    }

    @Override
    public f_2<Response<List<User>>> getUserBoxes(Long boxTid) {
        return null;
    }

    @Override
    public f_2<Response<String>> setBoxAuthority(Long userId, Long boxId, boolean authory) {
        return null;
    }

    @Override
    public f_2<Response<String>> rejectUserBox(Long userId, Long boxId) {
        return null;
    }

    @Override
    public f_2<Response<String>> addUserBox(Box box) {
        return null;
    }

    @Override
    public f_2<Response<Box>> bindBox(Box box) {
        return null;
    }

    @Override
    public f_2<Response<String>> setStudyMode(boolean study) {
        return null;
    }

    @Override
    public f_2<Response<List<Device>>> getDevices(Integer online, Integer hasPerson, Integer limit, Integer offset, Long personId, String orderBy) {
        return null;
    }

    @Override
    public f_2<Response<Device>> getDevice(Long mac) {
        return null;
    }

    @Override
    public f_2<Response<Device>> updateDevice(Long mac, Device device) {
        return null;
    }

    @Override
    public f_2<Response<List<Device>>> getDevicePlans(Long mac) {
        return null;
    }

    @Override
    public f_2<Response<String>> blockDevice(Long mac, Device dev) {
        return null;
    }

    @Override
    public f_2<Response<List<Person>>> getPersons(Integer online, Integer limit, Integer offset, Integer hasplan) {
        return null;
    }

    @Override
    public f_2<Response<List<Person>>> getPersonsOrderByOnline(int limit) {
        return null;
    }

    @Override
    public f_2<Response<Person>> getManager() {
        return null;
    }

    @Override
    public f_2<Response<Person>> getPersonById(@NonNull Long userId) {
        return null;
    }

    @Override
    public f_2<Response<Person>> getCaredPersons() {
        return null;
    }

    @Override
    public f_2<Response<String>> setPersonCare(Long id, Person person) {
        return null;
    }

    @Override
    public f_2<Response<Person>> updatePerson(Long id, Person person) {
        return null;
    }

    @Override
    public f_2<Response<Person>> createPerson(Person person) {
        return null;
    }

    @Override
    public f_2<Response<String>> deletePerson(Long id) {
        return null;
    }

    @Override
    public f_2<Response<List<Liveness>>> getHourlyLiveness(@NonNull Long mac, Long startTime, Long endTime) {
        return null;
    }

    @Override
    public f_2<Response<List<Present>>> getPresents(Long mac, Integer limit, Integer offset, String orderBy, Long startTime, Long endTime) {
        return null;
    }

    @Override
    public f_2<Response<List<Plan>>> getPlans(Long pid) {
        return null;
    }

    @Override
    public f_2<Response<Plan>> updatePlan(Long id, Plan plan) {
        return null;
    }

    @Override
    public f_2<Response<Plan>> createPlan(Plan plan) {
        return null;
    }

    @Override
    public f_2<Response<String>> deletePlan(Long id) {
        return null;
    }

    @Override
    public f_2<Response<List<ActivityMin>>> getNewActivities(Long mac, Long startTime, Long endTime) {
        return null;
    }

    @Override
    public f_2<Response<List<MessagePush>>> getPushHistory(int limit, int pageNo) {
        return null;
    }

    @Override
    public f_2<Response<String>> markPushRead(long pushId) {
        return null;
    }

    @Override
    public f_2<Response<AppVersion>> getLatestAppVersion() {
        return null;
    }

    @Override
    public f_2<ad> downloadLatestApk() {
        return null;
    }
}
