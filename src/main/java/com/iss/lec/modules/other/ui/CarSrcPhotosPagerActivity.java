/*
 * Shows a full-screen, swipeable viewer for images passed in the launching intent as a serialized
 * list of upload entities, opening at the requested position. Each entity contributes its
 * attachment URL, or its local path when the URL is empty. The resulting strings go to the pager
 * adapter together with the screen width.
 */
package com.iss.lec.modules.other.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.UploadImageEntity;
import com.iss.ua.common.component.imageviewer.origin.ImageOriginPager;
import com.iss.ua.common.component.imageviewer.origin.ImageOriginPagerAdapter;

import java.util.ArrayList;

public class CarSrcPhotosPagerActivity extends Activity {
    public static final String EXTRA_PHOTOS_PAGER = "extraPhotosPager";
    public static final String EXTRA_START_POSITION = "extraStartPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_imageviewer_origin);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        Button backButton = (Button) findViewById(R.id.img_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageOriginPager pagerView = (ImageOriginPager) findViewById(R.id.ua_imageviewer_pagerviewer);

        Intent intent = getIntent();
        if (null != intent) {
            @SuppressWarnings("unchecked")
            ArrayList<UploadImageEntity> imageList = (ArrayList<UploadImageEntity>) intent
                    .getSerializableExtra(EXTRA_PHOTOS_PAGER);
            // Defaults to the first page when the extra is absent. The index applies to the
            // filtered list, so skipped entries shift it: for entities [no URL or path, b, c] and
            // start 1, the pager opens on c.
            int start = intent.getIntExtra(EXTRA_START_POSITION, 0);

            if (null != imageList) {
                ArrayList<String> list = new ArrayList<String>();
                for (UploadImageEntity image : imageList) {
                    // Entities with neither an attachment URL nor a path are dropped entirely.
                    if (!TextUtils.isEmpty(image.attachUrl)) {
                        list.add(image.attachUrl);
                    } else {
                        if (!TextUtils.isEmpty(image.path)) {
                            list.add(image.path);
                        }
                    }
                }
                ImageOriginPagerAdapter adapter = new ImageOriginPagerAdapter(this, list, screenWidth);
                // Keeps up to three pages on each side of the current one built.
                pagerView.setOffscreenPageLimit(3);
                pagerView.setAdapter(adapter);
                pagerView.setCurrentItem(start);
            }
        }
    }
}
