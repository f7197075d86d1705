package com.iss.ua.common.component.imagecachev2.uil.core;

/**
 * 图片加载模块的日志标签
 */
public class d {
    public static final String a_4 = "ImageLoader";
}
