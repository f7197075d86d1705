/*
 * Image reference returned by an upload, holding the URL and the issued id; the one-argument
 * constructor sets only the URL.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 通用返回图片Vo
 *
 */
public class ImageVo extends DriverBaseNetEntity {
    public String imageUrl;//上传图片Url
    public String imageId;//上传图片后返回的ID

    public ImageVo() {}

    public ImageVo(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
