package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (ddServer): its in-memory data, loaded with Gson from seed.json
 * beside this file. Money is whole fen; rates are fen per hour.
 */
class Data {
    String version, apkUrl, couponIntro, shareTitle, shareDescription, shareUrl;
    long rewardPerShare;
    List<User> users = new ArrayList<>();
    List<Area> areas = new ArrayList<>();
    List<Lock> locks = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    Map<String, List<String>> events = new HashMap<>();   // zoneCode -> event pictures

    static class User {
        String userid, phonenum, passwd, token, pushId, model;
        boolean forbidden;
        long deposit;
        Map<String, String> incomeAccount;
        List<Coupon> coupons = new ArrayList<>();
        List<Map<String, String>> rewards = new ArrayList<>();
    }

    static class Coupon {
        String couponId, effTime, expTime, status, code, explanation, usageFlag;
        long amount, feeThreshold;
    }

    static class Area {
        String areaId, areaName, address, areaCoType, usage;
        double latitude, longitude;
        List<String> maps = new ArrayList<>();
    }

    static class Lock {
        String lockid, bindCode, btPairCode, instructionPrefix, owner, areaId, areaCode, storey;
        String state = "rised", battery = "10", offlineFlag = "Y", rentableFlag = "N", shareState = "611";
        String rentable = "unrentable", idleStartTime = "", idleEndTime = "";
        int idleHours;
        long dayRate, nightRate, overtimeRate;
        List<Map<String, String>> idleRanges;
        List<Map<String, String>> credited = new ArrayList<>();
        Map<String, String> cost;
    }

    /** state: reserved, active, unpaid, paid or cancelled; times are yyyy-MM-dd HH:mm:ss. */
    static class Order {
        String orderId, lockId, userid, plateNo, state, startTime, endTime, idleEndTime, paymentChannel, transferred = "N";
        long prepayment, prepaid, money, couponFee, accountFee, paymentFee;
    }

}
