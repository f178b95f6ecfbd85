/*
 * Drives the taxi, navigation and destination screens under Robolectric. Before each test, the
 * user logs in and the stub server creates one taxi order (start 西湖, end 杭州萧山国际机场, price 86).
 * Tests then open screens through card links or direct intents and check the screen text and the
 * order the server holds. followCard opens the order's card and returns the screen that card goes
 * on to start, which changes as the held status moves to 400 after confirming and 600 after
 * cancelling. held re-reads the server's copy so that waits see the current status.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallerio.view.Activity.AMapNavi.NaviActivity;
import com.rallerio.view.Activity.DestinationActivity;
import com.rallerio.view.Activity.takeTaxi.TakeTaxiMainActivity;
import com.rallerio.view.Activity.takeTaxi.TaxiFinishActivity;
import com.rallerio.view.Activity.takeTaxi.TaxiOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taxi cards, navigation cards and destination tips, against the stub server's taxi orders and the AMap stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TaxiTest {

    /**
     * Set in setUp from the log-in and the created order; the card link and held() both use them.
     */
    private String mobile, userId, orderId;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
        // The server answers with the created order's user_id and order_id, which the card link
        // needs.
        JsonObject taxi = JsonParser.parseString(Host.call("POST", "/stub/taxi",
                "{\"mobile\":\"" + mobile + "\",\"start\":\"西湖\",\"end\":\"杭州萧山国际机场\",\"price\":\"86\"}")).getAsJsonObject();
        userId = taxi.get("user_id").getAsString();
        orderId = taxi.get("order_id").getAsString();
    }

    /**
     * Reads the order anew on each call, so every held() inside a wait sees the server's latest
     * status.
     */
    private JsonObject held() throws Exception {
        return JsonParser.parseString(Host.call("GET", "/stub/taxi?order_id=" + orderId, null)).getAsJsonObject();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The taxi card for the order: the screen it opened, then the one that screen opened on the server's status. */
    private Activity followCard() throws Exception {
        // Removes intents left from log-in or earlier cards, so the Host.next call below can only
        // find what this card started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // only what the card opens counts
        // The card opens TakeTaxiMainActivity, which the test expects to finish once it has
        // started the screen for the order's state.
        Activity main = Host.card("ayah://s?asType=taxi&userId=" + userId + "&orderId=" + orderId + "&type=1");
        assertTrue(main instanceof TakeTaxiMainActivity);
        Host.waitFor(() -> main.isFinishing());
        assertTrue(main.isFinishing());
        // The screen that was started. For a cancelled order the test expects null here, since
        // nothing is started.
        return Host.next(main, 0);
    }

    @Test
    public void aTaxiCardWaitingForConfirmationOpensTheOrderWithItsPlacesAndPrice() throws Exception {
        Activity order = followCard();
        assertTrue(order instanceof TaxiOrderActivity);
        // The places arrive from the server after the screen opens, so the wait comes before the
        // asserts.
        Host.waitFor(() -> text(order, R.id.start_location_et).length() > 0);
        assertEquals("西湖", text(order, R.id.start_location_et));
        assertEquals("杭州萧山国际机场", text(order, R.id.end_location_et));
        // The confirm button carries the order's price: 86 in 确认叫车（预估86元）.
        assertEquals("确认叫车（预估86元）", text(order, R.id.take_confirm_btn));
    }

    @Test
    public void confirmingSendsTheEditedPlacesAndTheAssignedDriverShowsOnTheCard() throws Exception {
        Activity order = followCard();
        // Waits for the price in the button, a sign the order has loaded, before the end place is
        // edited.
        Host.waitFor(() -> text(order, R.id.take_confirm_btn).contains("86"));
        ((EditText) order.findViewById(R.id.end_location_et)).setText("杭州东站");
        order.findViewById(R.id.take_confirm_btn).performClick();
        // The test treats status 400 as the state in which the held order carries a driver, which
        // is read next.
        Host.waitFor(() -> "400".equals(held().get("status").getAsString()));
        JsonObject driver = held().getAsJsonObject("driver");
        // The edited end place 杭州东站 has replaced the one the order was created with.
        assertEquals("杭州东站", held().get("end").getAsString());

        // The same card now leads to the finish screen, because the server's status changed.
        Activity finish = followCard();
        assertTrue(finish instanceof TaxiFinishActivity);
        Host.waitFor(() -> text(finish, R.id.driver_name_tv).length() > 0);
        // Driver name and plate are joined by a space. The other fields are the held driver
        // values, with 单 after the order count and 元 after the price.
        assertEquals(driver.get("driver_name").getAsString() + " " + driver.get("driver_card").getAsString(), text(finish, R.id.driver_name_tv));
        assertEquals(driver.get("driver_car_type").getAsString(), text(finish, R.id.car_brand_tv));
        assertEquals(driver.get("driver_level").getAsString(), text(finish, R.id.driver_score_tv));
        assertEquals(driver.get("driver_order_count").getAsString() + "单", text(finish, R.id.order_total_tv));
        assertEquals("86元", text(finish, R.id.order_pay_count_tv));
        assertEquals("杭州东站", text(finish, R.id.end_location_et));
    }

    @Test
    public void cancellingFromTheDriverCardEndsTheOrder() throws Exception {
        Activity order = followCard();
        Host.waitFor(() -> text(order, R.id.take_confirm_btn).contains("86"));
        order.findViewById(R.id.take_confirm_btn).performClick();
        Host.waitFor(() -> "400".equals(held().get("status").getAsString()));
        Activity finish = followCard();
        Host.waitFor(() -> text(finish, R.id.driver_name_tv).length() > 0);

        // Cancelling finishes the screen at once, while the server's status changes later, hence
        // the wait for 600.
        finish.findViewById(R.id.taxi_cancel_cv).performClick();
        assertTrue(finish.isFinishing());
        Host.waitFor(() -> "600".equals(held().get("status").getAsString()));
        assertEquals("600", held().get("status").getAsString());
        assertNull(followCard()); // the card of a cancelled order only closes
    }

    /**
     * Start at longitude 120.15, latitude 30.25; end at longitude 120.21, latitude 30.29.
     */
    private static final String ROUTE = "longitude=120.15&latitude=30.25&endLongitude=120.21&endLatitude=30.29";

    @Test
    public void aNavigateCardPreviewsTheRouteAndStartsNavigationOnIt() throws Exception {
        // The start and end names come from the link's departure and destination parameters.
        Activity preview = Host.card("ayah://s?asType=navigate&type=其他&" + ROUTE + "&departure=西湖&destination=杭州东站");
        assertEquals("西湖", text(preview, R.id.tv_start));
        assertEquals("杭州东站", text(preview, R.id.tv_end));
        Host.waitFor(() -> text(preview, R.id.tv_road_msg).length() > 0);
        // The route message appears once the route is planned; choosing walking below clears it.
        assertEquals("红绿灯0个，过路费0元", text(preview, R.id.tv_road_msg));
        preview.findViewById(R.id.rl_walk).performClick();
        Host.waitFor(() -> text(preview, R.id.tv_road_msg).isEmpty());
        assertEquals("", text(preview, R.id.tv_road_msg));

        preview.findViewById(R.id.btn_start_navi).performClick();
        // Starting navigation opens NaviActivity; the assertion expects mNaviWay 0 after walking
        // was chosen.
        Activity navi = Host.next(preview, 0);
        assertTrue(navi instanceof NaviActivity);
        assertEquals(0, navi.getIntent().getIntExtra("mNaviWay", -1));
        AMapNavi engine = AMapNavi.getInstance(navi);
        Host.waitFor(() -> engine.getNaviPath() != null);
        float[] meters = new float[1];
        // distanceBetween takes latitude before longitude, the reverse of ROUTE's order. The path
        // length is expected to equal this straight-line distance rounded to whole meters;
        // Math.round of a float gives an int.
        android.location.Location.distanceBetween(30.25, 120.15, 30.29, 120.21, meters);
        assertEquals(Math.round(meters[0]), engine.getNaviPath().getAllLength());
    }

    @Test
    public void typingADestinationShowsTheCitysTipsAndClearingBringsBackTheSuggestions() throws Exception {
        // addressString holds two suggestions, so the list starts with two rows; h5Url points at a
        // page on the local host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestinationActivity.class)
                .putExtra("addressString", "{\"suggestions\":[{\"value\":\"西湖\"},{\"value\":\"西溪湿地\"}],\"parameter_original_value\":\"西\"}")
                .putExtra("h5Url", "http://127.0.0.1:18080/taxi.html");
        Activity screen = Robolectric.buildActivity(DestinationActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        EditText box = screen.findViewById(R.id.edit_destination);

        box.setText("杭州");
        // Tips arrive after typing, so the wait needs the list shown and its first row bound
        // before that row is read.
        Host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        // For 杭州, three tips come back, the first being 杭州东站 in 上城区.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("杭州东站", ((TextView) row.findViewById(R.id.tv_destination_name)).getText().toString());
        assertEquals("上城区", ((TextView) row.findViewById(R.id.tv_destination_district)).getText().toString());

        box.setText("颐和园"); // in 北京, not in the chosen city
        // A place outside the chosen city gives no tips, and the no-tip layout shows instead.
        Host.waitFor(() -> screen.findViewById(R.id.ll_no_destination_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_destination_tip).getVisibility());

        box.setText("");
        // Clearing the text restores the two original suggestions at once, with no wait.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
