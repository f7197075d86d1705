package com.iss.lec.sdk.entity.subentity;

/**
 * 运输相关认证
 */
public class TransportLicensingAuth extends Auth {
}
