/*
 * Holds customer-service contact details (email, service hours, complaint line and main telephone)
 * and can be stored through the shared-preferences entity interface.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.SharedPrefsUtils;

/**
 * 客服电话
 *
 */
public class CustomService extends DriverBaseNetEntity implements SharedPrefsUtils.PrefsEntity {
    public String email;
    public String serviceTime;
    public String telComplaint;
    public String telephone;
}
