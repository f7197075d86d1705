/*
 * Opens the date-time picker from the effective-date field of the car-source form and drags its
 * year wheel up one row with synthetic touch events. It then checks that the centred year is drawn
 * black and its neighbour grey. Confirming must write today's date one year on into the field.
 */
package com.iss.ua.common.component.selectdatetimeview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.common.component.wheelview.WheelView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DateTimePickerTest extends AppTest {

    /** A finger drags the wheel (of seven rows) up by one row; the wheel's snap animation runs its course. */
    private void dragUpOneRow(View wheel) {
        // Each row is a seventh of the wheel's height, and the finger starts at the wheel's
        // centre. For a 700-pixel wheel, rows are 100 pixels and the finger goes from y 350 to 300
        // to 250.
        int row = wheel.getHeight() / 7, x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes in two half-row steps, 100 ms apart, that share the down time t, so the
        // wheel sees one continuous drag rather than a jump.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - row, 0));
        advance(1000);
    }

    @Test
    public void aYearTurnedOnTheWheelsReachesTheCarSourceForm() {
        login();
        click(R.id.ll_home_foot_transport);
        click(R.id.tv_trans_publish_car_source);
        click(R.id.tv_trans_car_goods_eff);
        WheelView years = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ua_selectdatetimeview_gc_year);
        dragUpOneRow(years);
        // the year in the middle is drawn black, the others grey
        int current = years.getCurrentItem();
        assertEquals(app().getColor(R.color.black), ((TextView) years.getViewAdapter().getItemView(current, null, null)).getCurrentTextColor());
        assertEquals(app().getColor(R.color.c_aaaaac), ((TextView) years.getViewAdapter().getItemView(current + 1, null, null)).getCurrentTextColor());
        clickText(string(R.string.confirm));
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(nextYear.getTime()), text(R.id.tv_trans_car_goods_eff).substring(0, 10));
    }
}
