/*
 * Carries the Throwable that made an image load fail. loadImage fills it with the exception caught
 * by its loading task.
 */
package com.iss.ua.common.component.imagecachev2.uil.core.assist;

/**
 * 图片加载失败的原因
 */
public class FailReason {
    public final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }
}
