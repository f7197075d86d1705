/*
 * Describes one uploaded attachment: its id, type codes, size, name and server locations.
 * AttachKeys lists the attachment type strings and FileTypes the file type codes, and both are
 * constant holders whose private constructors block instantiation.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 附件上传
 *
 */
public class FileInfo extends DriverBaseNetEntity {
    /** 附件ID  主键Id   */
    public String fileId;
    /** 附件类型编码   */
    public String attachType;
    /** 资料标识字段(固定值)   */
    public String flag;
     /** 文件服务器全路径 */
    public String filePath;
    /** 附件类型   */
    public String fileType;
    /** 当前附件的大小   */
    public String fileSize;
    /** 当前附件的名称   */
    public String fileName;
    /** 文件服务器的相对路径   */
    public String fileURI;
     /** 图片的Url   */
    public String fileUrl;

    @Override
    public String toString() {
        // Prints every field except fileUrl; a null field appears as the word null inside the
        // quotes, for example fileId='null'.
        return "FileInfo{" +
            "fileId='" + fileId + '\'' +
            ", flag='" + flag + '\'' +
            ", filePath='" + filePath + '\'' +
            ", fileType='" + fileType + '\'' +
            ", fileSize='" + fileSize + '\'' +
            ", fileName='" + fileName + '\'' +
            ", fileURI='" + fileURI + '\'' +
            ", attachType='" + attachType + '\'' +
            '}';
    }

    /**
     * 附件类型枚举
     */
    public static final class AttachKeys {
        /** 公司营业照 */      public static final String ComLogoImg = "com_logo_img";
        /** 头像 */          public static final String PortraitImg = "portrait_img";

        /** 登记卡（车牌照）照片 */    public static final String TaxiLicenseImg = "taxi_license_img_id";
        /** 资质证书   照片 */       public static final String PermitPicture = "permit_picture";
        /** 上传照片   照片 */       public static final String UploadPhoto = "upload_photo";

        private AttachKeys() {
        }
    }

    /**
     * 图片的类型，此为个人图片
     */
    public static final class FileTypes {
        /** 01：个人图片 */
        public static final String Type01 = "01";

        private FileTypes() {
        }
    }
}
