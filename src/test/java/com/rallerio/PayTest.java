/*
 * Checks the payment and fund-authorisation screens that chat cards open, under Robolectric
 * against the stub server, with each test logged in as the mobile that Host.logIn returns. order
 * seeds an order for that mobile and returns its id. payCard opens the card for an id and waits
 * until the total is filled in. The stub's own endpoints confirm what a payment or an
 * authorisation changed on the server. Within each test the first click is expected to fail, and a
 * second click made after b.answer("9000") is expected to succeed; tearDown passes "6001" to
 * b.answer after every test.
 */
package com.rallerio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.b;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Payment screens opened from chat cards, against the orders and authorisations the stub server holds. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private String mobile;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, whether the test passed or failed.
        b.answer("6001");
    }

    private String order() throws Exception {
        // The amount is sent as "1250" and the card later shows 12.5, so the card reads it in
        // hundredths: 1250 / 100 = 12.5. The method returns the order_id field from the stub's
        // JSON answer.
        return JsonParser.parseString(Host.call("POST", "/stub/order", "{\"mobile\":\"" + mobile + "\",\"title\":\"打车费\",\"amount\":\"1250\","
                + "\"detail\":[{\"keyword\":\"里程\",\"value\":\"8公里\"},{\"keyword\":\"时长\",\"value\":\"20分钟\"}]}"))
                .getAsJsonObject().get("order_id").getAsString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity payCard(String orderId) throws Exception {
        // The tests call payCard again after a payment attempt, to read the order's state from a
        // newly opened card.
        Activity pay = Host.card("ayah://s?asType=pay&orderId=" + orderId);
        // The total stays empty until the order has loaded, so an empty text means the card is not
        // ready yet.
        Host.waitFor(() -> text(pay, R.id.pay_total_tv).length() > 0);
        return pay;
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the detail rows below the order's lines
    public void aPayCardShowsTheOrdersAmountAndDetailRows() throws Exception {
        String id = order();
        Activity pay = payCard(id);
        assertEquals("¥12.5", text(pay, R.id.pay_total_tv));
        assertEquals("打车费", text(pay, R.id.order_detail_value_tv));
        assertEquals(id, text(pay, R.id.order_number));
        assertEquals("确认支付12.5元", text(pay, R.id.pay_sure));
        RecyclerView rows = pay.findViewById(R.id.rl_list);
        // The two rows match the two detail entries that order seeds.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The adapter can count both rows before the list has laid them out, so the test waits for
        // position 0's view holder before reading its views.
        Host.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("里程", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_key)).getText().toString());
        assertEquals("8公里", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void anOrderIsPaidOnlyWhenAlipayAnswersPaid() throws Exception {
        String id = order();
        Activity pay = payCard(id);
        pay.findViewById(R.id.pay_sure).performClick();
        // The first click comes before any b.answer("9000") in this test and is expected to end in
        // the failure toast.
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A freshly opened card still offers to pay 12.5, so the failed attempt left the order
        // unpaid.
        assertEquals("确认支付12.5元", text(payCard(id), R.id.pay_sure));

        b.answer("9000");
        pay.findViewById(R.id.pay_sure).performClick();
        // Waits for both the toast and order_status 1 at the stub, so the card opened next reads
        // the paid state.
        Host.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())
                && Host.call("GET", "/stub/pay_order?order_id=" + id, null).contains("\"order_status\":1"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Activity paid = payCard(id);
        assertEquals("订单已支付", text(paid, R.id.pay_sure));
        // A paid order no longer shows the choice of payment method.
        assertFalse(paid.findViewById(R.id.list_pay_method_rl).isShown());
    }

    @Test
    public void aFundAuthCardPreAuthorisesOnlyWhenAlipayAnswersPaid() throws Exception {
        Activity auth = Host.card("ayah://s?asType=fund_auth");
        Button button = auth.findViewById(R.id.btn_permission_request);
        // Waits for the request button to become enabled before reading its label and clicking it.
        Host.waitFor(button::isEnabled);
        assertEquals("支付宝预授权", button.getText().toString());
        button.performClick();
        Host.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        b.answer("9000");
        button.performClick();
        Host.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast())
                && Host.call("GET", "/stub/fund_auth?mobile=" + mobile, null).contains(":1"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // Checks the exact body after the wait, because the wait only looked for ":1".
        assertEquals("{\"fund_auth_status\":1}", Host.call("GET", "/stub/fund_auth?mobile=" + mobile, null));
    }
}
