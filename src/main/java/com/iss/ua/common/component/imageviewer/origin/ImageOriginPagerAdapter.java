/*
 * Creates one full-size ImageView per path in the list. An http or https address is handed to
 * ImageCacheManager. Any other string is decoded as a local file, in two passes, at a reduced size
 * based on the given width.
 */
package com.iss.ua.common.component.imageviewer.origin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iss.ua.common.component.imagecachev2.ImageCacheManager;

import java.util.List;

/**
 * 每页一张原图：http(s) 地址经图片缓存加载，其他按本地文件路径读取，按给定宽度缩小解码
 */
public class ImageOriginPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;
    private final int width;

    public ImageOriginPagerAdapter(Context context, List<String> images, int width) {
        this.context = context;
        this.images = images;
        this.width = width;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are compared by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a new view; views are not reused across positions.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String image = images.get(position);
        if (image.startsWith("http://") || image.startsWith("https://")) {
            // This loads asynchronously. The page stays empty until the bitmap arrives on the main
            // thread.
            ImageCacheManager.getInstance().displayImage(image, imageView);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight; it
            // returns no pixels.
            BitmapFactory.decodeFile(image, options);
            // Integer division gives the reduction factor. A 4000 px wide file on a 1080 px width
            // gives 3, which the decoder rounds down to the power of two 2. Files no wider than
            // the width get 1 and are decoded at full size.
            options.inSampleSize = Math.max(1, options.outWidth / width);
            options.inJustDecodeBounds = false;
            imageView.setImageBitmap(BitmapFactory.decodeFile(image, options));
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
