/*
 * One message in an exception communication. It stores the text, the sender name, a numeric role
 * and an open flag, and turns the role into a localized label.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.R;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class AbnormalCommunicationDetail extends DriverBaseNetEntity {

    public String url;
    public String content;
    public String userName;
    public Integer role;
    public Boolean isOpen;
    public String createTime;


    /**
     * 角色
     */
    public static final class Role {
        public static final int PLATFORM = 0;
        public static final int SHIPPER = 1;
        public static final int DRIVER = 2;
    }

    /**
     * Role 0, 1 or 2 maps to the platform, shipper or driver string. A null role or any other
     * code, such as 3, returns null, so callers must handle a missing label.
     */
    public String showRoleDesc(Context context) {

        if (null != role) {
            switch (role) {
                case Role.PLATFORM:
                    return context.getString(R.string.str_role_platform);
                case Role.SHIPPER:
                    return context.getString(R.string.str_role_shipper);
                case Role.DRIVER:
                    return context.getString(R.string.str_role_driver);
            }
        }

        return null;
    }


}
