/*
 * ID document that extends License with a back-side image and a validity date; showIsLongValidate
 * is true only for exactly "9999-12-31", false for null.
 */
package com.iss.lec.sdk.entity.subentity;

/**
 * ID证件的实例类
 */
public class IDCertificate extends License {
    public ImageURI imageBackURI;
    public String validityDate;// String    否    有效期

    public static final String LONG_VALIDATE_DATE = "9999-12-31";
    /**
     * 无期限，至
     */
    public boolean showIsLongValidate() {
        return LONG_VALIDATE_DATE.equals(validityDate);
    }
}
