/*
 * Tests the nearby-goods map screen for a logged-in company: where goods markers are placed, when
 * a pan reloads the goods, how a place suggestion recentres the map, and the nearby list with its
 * pull-to-refresh and quote. Every test starts from openMap and waits until goodsMarkers counts
 * the expected markers. goodsMarkers reads the map's overlays, and goodsOf pulls the goods record
 * back out of a marker. tap and dragLeft turn map coordinates or pixel distances into synthetic
 * touch events on the map view, so assertions follow what a finger would do rather than calling
 * the fragment directly.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.quotation.ui.QuoteActivity;
import com.iss.lec.sdk.entity.subentity.SourceGoods;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FindSourceGoodsOnMapFragmentTest extends AppTest {

    @Before
    public void position() {
        // Runs before every test so that each map opens centred on the same point, 30.6 north and
        // 114.3 east; the marker positions and pan distances below are measured from here.
        System.setProperty("baidu.location", "30.6,114.3");
    }

    private TextureMapView openMap() {
        // The nearby-goods map is reached through the company login and the find-goods tab, in
        // this order.
        loginCompany();
        click(R.id.tv_main_tab_find_goods);
        until("the find goods screen", () -> current() instanceof FindSourceGoodsActivity);
        click(R.id.tv_near_goods_source);
        // Gives the screen a short run of 100 before the map view is looked up.
        advance(100);
        return view(R.id.bdmapview_find_source_goods);
    }

    /** The goods markers: the overlays that carry a goods source. */
    private static List<Marker> goodsMarkers(TextureMapView map) {
        // Collects fresh on every call, so callers polling it inside until see overlays added or
        // removed since the last check.
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.getMap().getOverlays()) {
            // Only markers that carry an extra-info bundle count as goods; overlays of any other
            // type, and markers without a bundle, are left out of the count.
            if (o instanceof Marker && o.getExtraInfo() != null) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    private static SourceGoods goodsOf(Marker m) {
        // Relies on every goods marker's bundle holding a SourceGoods under EXTRA_DATA; any other
        // value here fails the cast.
        return (SourceGoods) m.getExtraInfo().getSerializable(FindSourceGoodsOnMapFragment.EXTRA_DATA);
    }

    private static void tap(TextureMapView map, LatLng point) {
        // Uses the projection as it is now, so the tap lands correctly only if the map has not
        // moved since the marker was placed.
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(point);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same pixel, 50 apart, with no move in between, so the map sees a tap
        // and not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void nearbyGoodsAreMarkedAtTheirOwnCoordinatesAndOneLeadsToItsQuote() {
        TextureMapView map = openMap();
        // Three goods lie around the starting point, and the count label must agree with the
        // markers.
        until("the nearby markers", () -> goodsMarkers(map).size() == 3);
        assertEquals(string(R.string.nearby_source_goods_count, 3), text(R.id.tv_nearby_source_goods_count));
        List<String> places = new ArrayList<>();
        for (Marker m : goodsMarkers(map)) {
            SourceGoods g = goodsOf(m);
            // goods on one spot are set apart eastwards, 0.0001 degree each
            double east = m.getPosition().longitude - Double.parseDouble(g.longitude);
            // Accepts either no shift or exactly one step of 0.0001. The two goods stacked at
            // 114.3 end up at 114.3 and 114.3001, and a third goods on that spot (shifted 0.0002)
            // would fail here.
            assertTrue(east == 0 || Math.abs(east - 0.0001) < 1e-6);
            // Only the longitude is spread; each marker keeps its goods' own latitude.
            assertEquals(Double.parseDouble(g.latitude), m.getPosition().latitude, 1e-9);
            // Joins the goods number with its raw coordinate strings as received, so the expected
            // values keep their six-decimal form.
            places.add(g.sourceNo + "@" + g.latitude + "," + g.longitude);
        }
        // Sorted because the overlay order is not part of what is checked.
        Collections.sort(places);
        assertEquals(Arrays.asList("GS2025060001@30.600000,114.300000", "GS2025060002@30.600000,114.300000",
                "GS2025060003@30.620000,114.330000"), places);

        for (Marker m : goodsMarkers(map)) {
            // GS2025060003 is the only goods standing alone at 30.62,114.33, so its tap cannot
            // land on a stacked neighbour.
            if ("GS2025060003".equals(goodsOf(m).sourceNo)) {
                tap(map, m.getPosition());
            }
        }
        // The quote button belongs to the item shown for the tapped marker; the newest started
        // intent is the quote screen.
        click(R.id.tv_find_goods_map_list_item_quote);
        Intent quote = started.get(started.size() - 1);
        assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
        // The quote intent must carry type 205 and the number of the tapped goods.
        assertEquals(205, quote.getIntExtra("quotation_type", 0));
        assertEquals("GS2025060003", quote.getStringExtra("source_good_no"));
    }

    /** Drags the map content leftwards by the given pixels (the camera goes east; negative: west), past the touch slop first. */
    private static void dragLeft(TextureMapView map, int pixels) {
        long now = SystemClock.uptimeMillis();
        // Starts at a fixed x of 1000 and y of 100, leaving room to drag 1000 pixels either way
        // before leaving positive x.
        int x = 1000;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        // The first move goes 50 pixels in the drag's direction to get past the touch slop, so the
        // later move counts in full. For pixels of -100 the touch goes 1000, 1050, 1100.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x - Integer.signum(pixels) * 50, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x - pixels, 100, 0));
        // Lifts at the final point, so the camera rests where the last move left it.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - pixels, 100, 0));
    }

    @Test
    public void aPanReloadsAroundTheNewCentreOnlyWhenItMovesFarEnough() {
        TextureMapView map = openMap();
        until("the nearby markers", () -> goodsMarkers(map).size() == 3);
        // Pixels per degree of longitude at latitude 30.6 at the current zoom, taken as the screen
        // distance between 114.3 and 115.3; the drags below are sized in degrees through it.
        double perDegree = map.getMap().getProjection().toScreenLocation(new LatLng(30.6, 115.3)).x
                - map.getMap().getProjection().toScreenLocation(new LatLng(30.6, 114.3)).x;

        // A 0.04 degree pan east (the cast truncates, so slightly less) must leave the same three
        // markers.
        dragLeft(map, (int) (0.04 * perDegree));
        settle();
        assertEquals(3, goodsMarkers(map).size());

        // Drags back 0.06 degree west, so the centre ends near 114.3 + 0.04 - 0.06 = 114.28; this
        // larger pan reloads, and only two goods are around the new centre.
        dragLeft(map, (int) (-0.06 * perDegree));
        until("the goods around the new centre", () -> goodsMarkers(map).size() == 2);
        // The 0.001 tolerance absorbs the pixels lost by the int casts in both drags.
        assertEquals(114.28, map.getMap().getMapStatus().target.longitude, 0.001);
    }

    @Test
    public void aSuggestedPlaceRecentresTheMapOnTheGoodsThere() {
        TextureMapView map = openMap();
        until("the nearby markers", () -> goodsMarkers(map).size() == 3);

        type(R.id.location_search_bar, "科技园");
        ListView suggestions = view(R.id.lv_poi_list);
        // Waits for the search to offer exactly one place, whose address text must then be on
        // screen.
        until("a suggestion", () -> suggestions.getAdapter().getCount() == 1);
        assertTrue(texts().contains("深圳市南山区"));
        // Clicks the single suggestion by position, with no row view passed.
        suggestions.performItemClick(null, 0, 0);

        // Only GS2025060004 is near the suggested place, so the reload must swap the three nearby
        // markers for this one.
        until("the goods there", () -> goodsMarkers(map).size() == 1);
        assertEquals("GS2025060004", goodsOf(goodsMarkers(map).get(0)).sourceNo);
        // The centre must match the suggested place's latitude within 1e-9, meaning the map moves
        // straight onto it.
        assertEquals(22.54, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(string(R.string.nearby_source_goods_count, 1), text(R.id.tv_nearby_source_goods_count));
    }

    @Test
    public void theNearbyListShowsTheMapsGoodsRefreshesAndQuotes() {
        TextureMapView map = openMap();
        until("the nearby markers", () -> goodsMarkers(map).size() == 3);
        click(R.id.tv_check_out);
        current(NearBySourceGoodsListActivity.class);
        ListView list = view(R.id.rlv_source_goods_nearby);
        // The list must show the same three goods as the map, in this order.
        assertEquals(Arrays.asList("GS2025060001", "GS2025060002", "GS2025060003"), FindSourceGoodsOnListFragmentTest.rows(list));

        // Changes one goods' publish status on the server so that the next load leaves it out.
        server.state.find("goodsSources", "sourceNo", "GS2025060002").put("publishStatus", "4");
        long now = SystemClock.uptimeMillis();
        // Swipes down 390 pixels from near the top of the list to start its pull-to-refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        until("the refreshed list", () -> FindSourceGoodsOnListFragmentTest.rows(list).size() == 2);

        // ListView positions count header views first, so 1 plus the header count is the second
        // data row, which is GS2025060003 once GS2025060002 is gone.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        settle();
        Intent quote = started.get(started.size() - 1);
        assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("GS2025060003", quote.getStringExtra("source_good_no"));
    }
}
