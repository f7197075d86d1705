/*
 * Starts the two photo pager screens directly with intents. The order photo pager opens at the
 * given start position, loads its picture from the test server and closes on back. The car photo
 * pager drops entries whose URL is null.
 */
package com.iss.lec.modules.other.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.ImageURI;
import com.iss.lec.sdk.entity.subentity.UploadImageEntity;
import com.iss.ua.common.component.imageviewer.origin.ImageOriginPager;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhotosPagerActivityTest extends AppTest {

    @Test
    public void orderPhotosPageFromTheChosenOneAndBackCloses() {
        ArrayList<ImageURI> photos = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            ImageURI photo = new ImageURI();
            photo.uri = server.root() + "img/" + name + ".png";
            photos.add(photo);
        }
        start(new Intent(app(), PhotosPagerActivity.class).putExtra(PhotosPagerActivity.EXTRA_PHOTOS_PAGER, photos)
                .putExtra(PhotosPagerActivity.EXTRA_START_POSITION, 1));
        ImageOriginPager pager = view(R.id.ua_imageviewer_pagerviewer);
        assertEquals(2, pager.getAdapter().getCount());
        // The start position extra is 1, so the second of the two photos is the current one.
        assertEquals(1, pager.getCurrentItem());
        // The picture loads later, so the test polls until the second page's image view has a
        // drawable.
        until("the photo", () -> ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        click(R.id.img_btn_back);
        // Back finishes the pager, which leaves no current activity.
        assertTrue(current() == null);
    }

    @Test
    public void carPhotosSkipEntriesWithoutAPicture() {
        ArrayList<UploadImageEntity> photos = new ArrayList<>();
        for (String url : new String[]{server.root() + "img/car.png", null}) {
            UploadImageEntity photo = new UploadImageEntity();
            photo.attachUrl = url;
            photos.add(photo);
        }
        start(new Intent(app(), CarSrcPhotosPagerActivity.class).putExtra(CarSrcPhotosPagerActivity.EXTRA_PHOTOS_PAGER, photos));
        ImageOriginPager pager = view(R.id.ua_imageviewer_pagerviewer);
        // Of the two entries, only the one with a URL becomes a page.
        assertEquals(1, pager.getAdapter().getCount());
        until("the photo", () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }
}
