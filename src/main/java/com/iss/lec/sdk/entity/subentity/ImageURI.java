/*
 * Holds an image's title, local path and server URI, with a shallow clone and equality based on
 * uri and path only, so title is ignored when comparing or hashing.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

/**
 * 图片URI
 *
 */
public class ImageURI extends DriverBaseNetEntity implements Cloneable {
    // 图片标题
    public String title;
    // 图片本地路径
    public String path;
    // 图片服务器URI
    public String uri;

    @Override
    public ImageURI clone() {
        ImageURI imageURI = null;
        try {
            imageURI = (ImageURI) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the exception is only logged and clone returns null.
            Logger.e("ImageURI CloneNotSupportedException ");
        }
        return imageURI;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain ImageURI, unlike
        // an instanceof check.
        if (o == null || getClass() != o.getClass()) return false;

        ImageURI imageURI = (ImageURI) o;

        if (uri != null ? !uri.equals(imageURI.uri) : imageURI.uri != null) return false;
        return !(path != null ? !path.equals(imageURI.path) : imageURI.path != null);
    }

    @Override
    public int hashCode() {
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
