/*
 * Tests the community-selection screen that a logged-in clerk reaches from home, driven through
 * the stub server and through Robolectric shadows for location, permissions and touch. Each test
 * sets a GPS fix or a permission state first, then runs by hand the location service the screen
 * started, answers the screen's alert, and reads the list's rows as a letter header followed by a
 * community name. The tests cover choosing a community in the located city, the letter side bar
 * and the search box, changing the city by hand and keeping it for the next visit, and falling
 * back to the city list when location is refused or finds no position.
 */
package com.seldenix.space3721.delivery.clerk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.seldenix.space3721.delivery.clerk.fragment.DeliveryOrderFragment;
import com.seldenix.space3721.delivery.clerk.service.LocationService;
import com.seldenix.space3721.delivery.clerk.ui.area.AreaSelectActivity;
import com.seldenix.space3721.delivery.clerk.ui.area.CitySelectActivity;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone tall enough to show a city's communities at once; the side bar test takes a short one. */
@Config(qualifiers = "w360dp-h760dp")
public class AreaTest extends AppTestBase {

    @Test
    public void aClerkWithNoCommunityChoosesOneOfTheLocatedCityAndHomeShowsItsOrders() {
        // The fix is set before login so that it is already in place when the area screen starts
        // the location service.
        locateAt(39.90, 116.40);
        // As the test's name and the next line show, this clerk has no community, so home opens
        // the area screen straight away.
        MainActivity main = loginWithSms("13800000002");
        AreaSelectActivity area = next(main, AreaSelectActivity.class);
        locate(area);
        assertEquals("\nGPS定位到【北京市】\n是否要切换？", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // The rows arrive with a delayed server answer, so the clock is moved on until all four
        // show. Each starts with a different letter, so every row shows its header.
        waitAsTimePasses(() -> rows(area).size() == 4);
        assertEquals(Arrays.asList("D东方家园", "H和平里", "X幸福小区", "Y阳光花园"), rows(area));
        assertEquals("北京市", area.getTvtitleRight().getText().toString());

        tapRow(area, "幸福小区");
        // The test waits until the screen has set result code 4 after the choice, and only then
        // hands that result back to home.
        waitAsTimePasses(() -> shadowOf(area).getResultCode() == 4);
        returnTo(main, area);
        assertEquals("幸福小区", main.getTvTitle().getText().toString());
        assertEquals("1", appData().getUserInfoBean().getStoreId());
        DeliveryOrderFragment news = tab(main, 1);
        // Tab state 1 then loads ten rows for the chosen community.
        waitAsTimePasses(() -> rows(news) == 10);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theSideBarJumpsToALetterAndTheSearchBoxNarrowsTheList() {
        AreaSelectActivity area = areaOfBeijingFromTheTitle(loginWithPassword("13800000001", "abc123"));
        View sideBar = area.findViewById(R.id.sideBar);
        TextView hint = area.findViewById(R.id.tvSideBarHint);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        RecyclerView rv = area.findViewById(R.id.rv);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        assertTrue(lm.findLastCompletelyVisibleItemPosition() < 3);

        // Touching Y shows the hint letter and scrolls until the last row, 阳光花园 at position 3, is
        // fully visible.
        touch(sideBar, MotionEvent.ACTION_DOWN, "Y");
        assertEquals("Y", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(3, lm.findLastCompletelyVisibleItemPosition());
        // Moving the finger to the search symbol at the top of the bar scrolls back to the first
        // row.
        touch(sideBar, MotionEvent.ACTION_MOVE, "搜");
        assertEquals(0, lm.findFirstCompletelyVisibleItemPosition());
        touch(sideBar, MotionEvent.ACTION_UP, "搜");
        assertEquals(View.GONE, hint.getVisibility());

        // One character of a name narrows the list to its single match. Clearing the box restores
        // all four rows, which count reads from the adapter.
        type(area, R.id.et_search, "花");
        idle(100);
        assertEquals(Arrays.asList("Y阳光花园"), rows(area));
        type(area, R.id.et_search, "");
        idle(100);
        assertEquals("D东方家园", rows(area).get(0));
        assertEquals(4, count(area));
    }

    @Test
    public void theCityIsChangedByHandAndKeptForTheNextVisit() {
        // a community of the other city has no name yet: it is listed under "#"
        JSONObject nameless = new JSONObject();
        nameless.put("storeId", "7");
        nameless.put("storeName", "");
        nameless.put("cityId", 2);
        // The store is added to the server's data before login, so the area screen fetches it with
        // city 2's other stores.
        server.data().getJSONArray("stores").add(nameless);
        MainActivity main = loginWithPassword("13800000001", "abc123");
        AreaSelectActivity area = areaOfBeijingFromTheTitle(main);
        click(area, R.id.tv_title_right);
        CitySelectActivity cities = next(area, CitySelectActivity.class);
        RecyclerView list = cities.findViewById(R.id.rv);
        // Both city rows must be bound before they are read. Beijing comes first, and clicking the
        // second row chooses Shanghai, as the title check below confirms.
        waitAsTimePasses(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("北京市", text(list.getChildAt(0)));
        list.getChildAt(1).performClick();

        // The finished city screen's result goes back to the area screen, which then reloads its
        // list for the new city.
        returnTo(area, cities);
        // 长 reads zhang here: the screen takes no polyphones into account (its own comment says so)
        waitAsTimePasses(() -> rows(area).equals(Arrays.asList("#", "X徐汇苑", "Z长宁小区")));
        assertEquals("上海市", area.getTvtitleRight().getText().toString());

        // Reopening from the title shows that the city was kept: no location service starts this
        // time, yet the list is Shanghai's again.
        click(main, R.id.tv_title);
        AreaSelectActivity again = next(main, AreaSelectActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        waitAsTimePasses(() -> rows(again).equals(Arrays.asList("#", "X徐汇苑", "Z长宁小区")));
    }

    @Test
    public void withLocationRefusedTheScreenOffersTheCityList() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity main = loginWithSms("13800000002");
        AreaSelectActivity area = next(main, AreaSelectActivity.class);
        // Location is not granted here. The denial is delivered by hand, using the request code
        // the screen itself used.
        int code = shadowOf(area).getLastRequestedPermission().requestCode;
        area.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("您拒绝授权GPS权限，\n无法定位，请手动选择城市！", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button of the refusal alert opens the city list for a result.
        Intent toCities = shadowOf(area).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectActivity.class.getName(), toCities.getComponent().getClassName());
    }

    @Test
    public void withNoPositionTheScreenRetriesAndThenOffersTheCityList() {
        // Permission is granted and GPS is enabled, but no last known fix is set, so the location
        // service finds no position.
        grantLocation();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = loginWithSms("13800000002");
        AreaSelectActivity area = next(main, AreaSelectActivity.class);
        locate(area);
        // Twenty seconds of looper time lets the screen give up waiting for a fix.
        idle(20000);
        assertEquals("\nGPS定位失败!", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // After the first failure, the positive button closes the alert and the screen retries.
        // That is why locate below finds a newly started service.
        assertFalse(latestAlert().isShowing());

        locate(area);
        idle(20000);
        assertEquals("\nGPS定位失败!", alertMessage());
        // On the second failure the negative button opens the city list.
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent toCities = shadowOf(area).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectActivity.class.getName(), toCities.getComponent().getClassName());
    }

    // ---- helpers ----

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device reports this position (as its last known GPS fix). */
    private static void locateAt(double lat, double lng) {
        grantLocation();
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // The provider must be enabled as well as holding a fix. The fix is stamped with the
        // current time.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the location service the area screen started (Robolectric starts none by itself). */
    private static void locate(AreaSelectActivity area) {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        // Creating the service and delivering one start command runs its lookup the way the system
        // would.
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
    }

    /** U1001's home: the community name in the title opens the area screen, located in Beijing. */
    private AreaSelectActivity areaOfBeijingFromTheTitle(MainActivity main) {
        locateAt(39.90, 116.40);
        // This user already has 幸福小区, so home starts nothing by itself, and it is the click on the
        // title that opens the area screen.
        assertEquals("幸福小区", main.getTvTitle().getText().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(main, R.id.tv_title);
        AreaSelectActivity area = next(main, AreaSelectActivity.class);
        locate(area);
        // Waits for the switch-city alert and accepts it, so that Beijing's list loads.
        alertMessage();
        press(AlertDialog.BUTTON_POSITIVE);
        // count is used here rather than rows because it reads the adapter, so it also includes
        // rows that are scrolled out of view on a short screen.
        waitAsTimePasses(() -> count(area) == 4);
        return area;
    }

    /** The rows the list shows: the letter header (when shown) and the community name. */
    private static List<String> rows(Activity area) {
        RecyclerView rv = area.findViewById(R.id.rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView letter = rv.getChildAt(i).findViewById(R.id.tv_letter);
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_store_name);
            // The header text is added only when it is visible, so a row under a letter already
            // shown yields just its name.
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "") + name.getText());
        }
        return rows;
    }

    /** The rows of the area list, without its load-more footer. */
    private static int count(Activity area) {
        // getOriginAdapter is the list's own adapter, not the wrapper that adds the load-more
        // footer.
        return ((SwipeRecyclerView) area.findViewById(R.id.rv)).getOriginAdapter().getItemCount();
    }

    private static void tapRow(Activity area, String name) {
        RecyclerView rv = area.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(text(row.findViewById(R.id.tv_store_name)))) {
                row.findViewById(R.id.ll_content).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The side bar's entries from top to bottom, starting with the search symbol. touch relies on
     * this order matching the bar's.
     */
    private static final String LETTERS = "搜#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** A finger on the side bar at the given letter. */
    private static void touch(View sideBar, int action, String letter) {
        // Aims at the middle of the letter's equal slice of the bar. For example, Y is at index 26
        // of 28, so on a 280px bar y = 26.5 × 280 / 28 = 265.
        float y = (LETTERS.indexOf(letter) + 0.5f) * sideBar.getHeight() / LETTERS.length();
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, sideBar.getWidth() / 2f, y, 0));
        // Lets the resulting scroll and hint updates run before the caller checks them.
        idle(50);
    }
}
