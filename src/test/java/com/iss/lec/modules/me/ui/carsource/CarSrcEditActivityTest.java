/*
 * Covers the car source edit screen, opened from the company's car source list: one test publishes
 * a new car source from scratch, the other edits an offline one and publishes it again. Each
 * section of the form opens its own screen and is closed with the top right button, after which
 * the summary rows on the edit screen show what was entered. Errors are checked through toasts: a
 * missing start address, a plate already taken, and a car source the server no longer holds. After
 * each save the test reads the stored record from the fake server's carSources table.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.other.ui.CarSrcPhotosPagerActivity;

import org.junit.Test;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CarSrcEditActivityTest extends AppTest {

    private void openCarSources() {
        loginCompany();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_my_srccar);
    }

    @Test
    public void publishesANewCarSourceWithAPhoto() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // An activity is registered for the image capture intent so that the photo step finds a
        // camera to send it to in the test's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        openCarSources();
        click(R.id.common_btn_right_first);
        current(CarSrcEditActivity.class);
        // Saving the empty form is refused first, on the missing start address.
        click(R.id.common_btn_right);
        assertEquals(string(R.string.empty_start_location), toast());

        click(R.id.ll_carsrc_start_addr);
        // The address dialog is confirmed with its preset choice, so only the detail line is
        // typed.
        click(R.id.tv_address_choose);
        click(R.id.btn_dialog_confirm_btn);
        type(R.id.et_address_modify_detail, "珞喻路8号");
        click(R.id.tv_btn_completed);
        assertEquals("珞喻路8号", text(R.id.tv_start_detail_addr));
        // 洪山区 is picked as the one catch area, which the server stores as departureShuttleArea.
        click(R.id.ll_catch_area);
        clickText("洪山区");
        click(R.id.common_btn_right);

        click(R.id.ll_car_base_info);
        type(R.id.et_car_number, "鄂A10001");
        type(R.id.et_operation_number, "420100000009");
        click(R.id.tv_select_car_type);
        clickText(string(R.string.carsrc_car_type_van));
        click(R.id.tv_select_car_length);
        clickText("9.6");
        click(R.id.tv_select_power_type);
        clickText(string(R.string.carsrc_power_type_diesel_oil));
        type(R.id.et_car_load, "8");
        type(R.id.et_car_volume, "30");
        type(R.id.et_avg_fuel, "20");
        type(R.id.et_car_box_length, "9.6");
        type(R.id.et_car_box_width, "2.3");
        type(R.id.et_car_box_height, "2.5");
        type(R.id.et_car_heightlimit, "2.4");
        // 鄂A10001 is already CS1's plate, so this save is refused as a duplicate and the number is
        // changed before saving again.
        click(R.id.common_btn_right);
        assertEquals(string(R.string.car_src_car_number_exist), toast());
        type(R.id.et_car_number, "鄂A12345");
        click(R.id.common_btn_right);
        // The summary row shows the plate followed by an ellipsis.
        assertEquals("鄂A12345...", text(R.id.tv_car_number));

        click(R.id.ll_car_goods_info);
        clickText(string(R.string.load_goods_type_normal));
        click(R.id.common_btn_right);
        click(R.id.ll_work_time_required);
        clickText(string(R.string.str_carsrc_monday));
        click(R.id.common_btn_right);
        click(R.id.ll_trans_price_info);
        type(R.id.et_heavy_goods_price, "0.8");
        type(R.id.et_light_goods_price, "0.3");
        type(R.id.et_volume_weight_ratio, "0.006");
        type(R.id.et_min_price, "50");
        click(R.id.common_btn_right);

        // The first tap on the image slot takes a photo; the second tap, on the now filled slot,
        // opens the photo pager, which back then leaves.
        click(R.id.ll_car_source_add_car_image);
        click(R.id.iv_my_car_image_list_item);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        click(R.id.iv_my_car_image_list_item);
        current(CarSrcPhotosPagerActivity.class);
        back();

        // Saving publishes the car source and returns to the list with a success toast.
        click(R.id.common_btn_right);
        until("the car sources again", () -> current() instanceof CarSrcMainActivity);
        assertEquals(string(R.string.save_car_source_send_success), toast());
        JSONObject car = server.state.find("carSources", "platNumbers", "鄂A12345");
        assertEquals("SHUTTLE", car.getString("serviceType"));
        // the start (湖北省武汉市江岸区珞喻路8号) lies at the server's known place in 江岸区
        assertEquals("30.6,114.3", car.getString("departureLat") + "," + car.getString("departureLng"));
        assertEquals(singletonList("洪山区"), car.getJSONArray("departureShuttleArea"));
        assertEquals(singletonList("NORMAL"), car.getJSONArray("goodsTypesAccepted"));
        assertEquals(singletonList("MONDAY"), car.getJSONArray("availableWeekdays"));
        assertEquals(50, car.getIntValue("minPrice"));
        // The car source refers to its photo by attachId, which is looked up in the files table to
        // check the type it was uploaded under.
        String photo = car.getJSONArray("vehicleImage").getJSONObject(0).getString("attachId");
        assertEquals("taxi_license_img_id", server.state.find("files", "attachID", photo).getString("attachType"));
        // Once loaded, the list shows the new entry with the shuttle service label.
        until("the new one listed", () -> texts().contains(string(R.string.carsrc_car_service_shuttle)));
    }

    @Test
    public void editsAnOfflineCarSourceAndPublishesItAgain() {
        openCarSources();
        // The offline tab holds CS2, and its edit screen loads the saved catch areas after
        // opening; the wait ends once they show.
        clickText(string(R.string.source_car_status_aborted));
        clickText(string(R.string.carsrc_edit));
        until("the loaded car source", () -> current() instanceof CarSrcEditActivity && text(R.id.tv_catch_areas).length() > 0);
        assertEquals("洪山区、江岸区", text(R.id.tv_catch_areas));
        click(R.id.ll_catch_area);
        clickText("江岸区");
        click(R.id.common_btn_right);
        // Dropping 江岸区 leaves 洪山区 with the separator still after it.
        assertEquals("洪山区、", text(R.id.tv_catch_areas));

        click(R.id.ll_trans_price_info);
        // One interval row is deleted and another is added; the added second row takes 3 as its
        // start on its own, so only its price is typed, and it is stored with -1 as its end.
        click(R.id.btn_car_source_add_interval_list_item_delete);
        click(R.id.btn_carsrc_weight_add);
        ListView weights = view(R.id.lv_transprice_by_weight);
        assertEquals("3", ((TextView) weights.getChildAt(1).findViewById(R.id.tv_car_source_add_interval_list_item_start)).getText().toString());
        ((TextView) weights.getChildAt(1).findViewById(R.id.et_car_source_add_interval_list_item_price)).setText("300");
        click(R.id.common_btn_right);

        // CS2 is taken off the server for one save, which must fail with the server's message
        // while the screen stays open; it is then put back, so the same button saves again.
        JSONObject car = server.state.find("carSources", "id", "CS2");
        server.state.table("carSources").remove(car);
        click(R.id.common_btn_right);
        assertEquals("车源不存在", toast());
        server.state.table("carSources").add(car);
        click(R.id.common_btn_right);
        until("the car sources again", () -> current() instanceof CarSrcMainActivity);
        assertEquals(string(R.string.save_car_source_success), toast());
        car = server.state.find("carSources", "id", "CS2");
        // Saving an offline car source publishes it again.
        assertEquals("ACTIVE", car.getString("status"));
        assertEquals(singletonList("洪山区"), car.getJSONArray("departureShuttleArea"));
        JSONObject last = car.getJSONArray("weightRangePrice").getJSONObject(1);
        assertEquals("3/-1/300", last.getString("rangeStart") + "/" + last.getString("rangeEnd") + "/" + last.getString("price"));
    }
}
