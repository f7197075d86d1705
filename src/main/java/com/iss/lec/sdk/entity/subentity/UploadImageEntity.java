/*
 * Describes one image to upload or already uploaded, linked to a record through resourcesId. Its
 * identity rests only on the uploaded URL and the local path, and clone gives a field-by-field
 * copy.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

/**
 * 司机图片
 */
public class UploadImageEntity extends DriverBaseNetEntity implements Cloneable {
    /**
     * 图片类型常量值
     */
    public static final class AttachTypes {
        public static final int TYPE_ONE = 1; // 车辆图片
        public static final int TYPE_TWO = 2; // 货物图片
    }

    /** 关联id : 行程即行程id 货源即货源id */
    public String resourcesId;

    /**
     * 图片类型 1为车辆, 2为货物
     * 参见 {@link AttachTypes}
     * 默认2
     */
    public Integer attachType = AttachTypes.TYPE_TWO;

    /** 上传后图片的地址 */
    public String attachUrl;

    /** 图片对应本地地址 */
    public String path;

    /**
     * Not used by equals or hashCode, so two images that differ only here count as equal.
     */
    public String attachId;

    @Override
    public UploadImageEntity clone() {
        UploadImageEntity image = null;
        try {
            // super.clone copies each field, and the String and Integer values it shares are
            // immutable; if CloneNotSupportedException is thrown, the error is only logged and
            // null is returned.
            image = (UploadImageEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("UploadImageEntity CloneNotSupportedException ");
        }
        return image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison means an instance of a subclass is never equal to an instance of
        // this class.
        if (o == null || getClass() != o.getClass())
            return false;

        UploadImageEntity entity = (UploadImageEntity) o;

        if (attachUrl != null ? !attachUrl.equals(entity.attachUrl) : entity.attachUrl != null)
            return false;
        return path != null ? path.equals(entity.path) : entity.path == null;

    }

    @Override
    public int hashCode() {
        int result = attachUrl != null ? attachUrl.hashCode() : 0;
        // Uses the same two fields as equals, so equal images hash alike; with both fields null
        // the hash is 0.
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
