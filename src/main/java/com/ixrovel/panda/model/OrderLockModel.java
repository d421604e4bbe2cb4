/*
 * Keeps lock operation requests as a persisted first-in, first-out queue. A request is turned into
 * a serializable model, saveOpers appends it to the list stored under one preference key,
 * readOpers returns that list, and removeOp drops the oldest entry. createRequestFromModel
 * rebuilds a request from a stored model using the app context.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.request.OrderLockRequest;
import com.ixrovel.panda.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderLockModel implements Serializable {
    private static final long serialVersionUID = 410093706304978930L;
    public String mOper;
    public String mMethod;
    public String mLockId;
    public String mOperType;
    public String mOperTime;

    public static OrderLockModel createModelFromRequest(OrderLockRequest orderLockRequest) {
        OrderLockModel model = new OrderLockModel();
        model.mOper = orderLockRequest.getOper();
        model.mMethod = orderLockRequest.getMethod();
        model.mLockId = orderLockRequest.getLockId();
        model.mOperType = orderLockRequest.getOperType();
        model.mOperTime = orderLockRequest.getOperTime();
        return model;
    }

    public static OrderLockRequest createRequestFromModel(OrderLockModel model) {
        return new OrderLockRequest(App.getContext(), model.mOper, model.mMethod, model.mLockId, model.mOperType, model.mOperTime);
    }

    /**
     * Appends at the end, so the oldest entry stays at index 0, where removeOp takes it from.
     */
    public static void saveOpers(OrderLockModel model) {
        List<OrderLockModel> list = readOpers();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(model);
        PrefUtil.saveObject(App.getContext(), "keysaveoper", list);
    }

    public static List<OrderLockModel> readOpers() {
        return (List<OrderLockModel>) PrefUtil.readObject(App.getContext(), "keysaveoper");
    }

    /**
     * Does nothing when nothing is stored or the list is empty; otherwise it rewrites the list
     * without its first element.
     */
    public static void removeOp() {
        List<OrderLockModel> list = readOpers();
        if (list != null && list.size() != 0) {
            list.remove(0);
            PrefUtil.saveObject(App.getContext(), "keysaveoper", list);
        }
    }
}
