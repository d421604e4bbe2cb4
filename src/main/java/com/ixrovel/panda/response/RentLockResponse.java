/*
 * Result of renting a lock: an order id, prepayment amounts and a message template, all as
 * strings, plus two AccountInfo lists.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.AccountInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class RentLockResponse extends BaseResponse {

    private static final long serialVersionUID = -7634094266948565720L;

    // 订单号
    public String orderId;

    // 预付租金，单位：分
    public String prepayment;

    // 实际付费租金，单位 分
    public String actualPrepayment;

    // 提示租赁需要指纹的信息，以{}占位部分需要填写的具体数字 {1}:租赁期间可能发生损坏的费用，{2}:取消订单的费用，{3}:超时使用车位的费用
    public String prepayMsg;

    /**
     * This is the same pair of lists that PaymentRequestResponse nets in getPayAdvance; no helper
     * reads them here.
     */
    public List<AccountInfo> accountInfos;

    public List<AccountInfo> accountInfos2;

    public RentLockResponse() {
        super();
    }
}
