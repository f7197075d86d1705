/*
 * Request data for creating an invoice: title, tax code, invoice kind, bank and contact details,
 * recipient address and the list of orders it covers. The nested classes hold yes/no text
 * constants and invoice status codes.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;

/**
 * 发票新增vo
 *
 */
public class InvoiceOrder extends DriverBaseNetEntity {
    public String title;
    public String taxCode;
    public String invoiceType;//开票种类(普通/增值)
    public String tel;
    public String address;
    public String bankName;
    public String accounts;
    public String receiveAddr;
    public String receiveAddrDetail;
    public String receiveName;
    public String receiveTel; //收件人电话

    public String remark;

    public ArrayList<SasOrderReport> orderList; //运单对象

    /** 快递状态 */
    public String invoiceStatus;

    /** 是否快递 */
    public String isMail;

    /** 详细地址 */
    public String addrDetail;

    /** N/Y */
    public static final class YesNo {
        /**
         * Yes and No hold the Chinese words for yes and no, not 1/0 or Y/N codes.
         */
        public static final String Yes = "是";
        public static final String No = "否";
    }


    public static final class InvoiceStatuses {
        /** 已签收 */
        public static final String Status20 = "20";
        /** 已申请 */
        public static final String Status30 = "30";
    }


}
