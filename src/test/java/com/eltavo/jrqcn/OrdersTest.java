/*
 * Robolectric end-to-end tests for the course purchase flow: the confirm screens, coupon choice,
 * wallet, order list and pay screens, driven against a stub server. Each test first logs in a
 * newly generated mobile number through login(), then seeds server state for that uid, launches a
 * screen, clicks views and waits for asynchronous loads with await(). Assertions check both the
 * next started intent and the server's stored balance, orders and purchases. The static server is
 * shared by every test, so seeded rows carry the uid, and coupon ids embed it, to keep tests
 * apart. Payment SDK callbacks are simulated by hand: a stubbed Alipay result, activity results
 * fed back manually, and a WeChat response intent built in the test.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.App;
import com.alipay.sdk.app.PayTask;
import com.eltavo.mvp.ui.activity.ConsumerDetailsActivity;
import com.eltavo.mvp.ui.activity.CreditCardActivity;
import com.eltavo.mvp.ui.activity.MyCouponActivity;
import com.eltavo.mvp.ui.activity.MyWalletActivity;
import com.eltavo.mvp.ui.activity.MyOrderActivity;
import com.eltavo.mvp.ui.activity.OrderPayActivity;
import com.eltavo.mvp.ui.activity.OrderPayResultActivity;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;
import com.eltavo.mvp.ui.activity.SelectCouponActivity;
import com.eltavo.mvp.ui.activity.SureOrderActivity;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;
import com.eltavo.mvp.ui.activity.UnionPayH5Activity;
import com.eltavo.mvp.ui.activity.UnionpaySureActivity;
import com.eltavo.ohters.views.PayTypeDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set once for the class by Host.server() and shared by every test and helper; rows are kept
     * apart by uid, not by resetting state.
     */
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    /** The confirm screen's countdown redraws every 10 ms; frames must move the clock less than that. */
    @Before
    public void shortFrames() {
        // The frame delay is a static Robolectric setting, so it is applied again before each test
        // rather than relying on a previous one.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
    }

    /** Buy commodity 502 (9.90) with a balance that covers it. */
    @Test
    public void confirmOrderPaysByBalance() {
        // login() must run before launching, since the screen and buy() read App's uid and session
        // id.
        String uid = login();
        server.state().user(uid).addProperty("balance", 20.0);
        ActivityController<SureOrderNewActivity> c = Robolectric.buildActivity(SureOrderNewActivity.class, commodity("502", "9.90")).setup();
        // Waiting for the loaded price before recreate() makes sure the first order load finished,
        // so the check after rebuilding shows a second load rather than leftover views.
        await("the order", () -> "￥9.90".equals(((TextView) c.get().findViewById(R.id.sure_price)).getText().toString()), 15000);
        // turned and rebuilt by the system, the confirm screen keeps the course description and loads the order again
        c.recreate();
        // recreate() replaces the activity instance, so the activity and its views are fetched
        // again from the controller rather than reused.
        SureOrderNewActivity a = c.get();
        TextView title = a.findViewById(R.id.balance_title);
        await("the balance line", () -> title.getText().toString().contains("余额充足"), 15000);
        assertEquals("￥9.90", ((TextView) a.findViewById(R.id.sure_price)).getText().toString());
        a.findViewById(R.id.pay_balance_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        // The balance payment asks for confirmation in a dialog; clickInDialog searches it for the
        // clickable text.
        clickInDialog("购买");
        Intent next = Host.started(a);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOk", false));
        // 20.00 balance minus the 9.90 price leaves 10.10; the 0.001 tolerance absorbs double
        // rounding.
        assertEquals(10.1, server.state().user(uid).get("balance").getAsDouble(), 0.001);
        // The test expects commodity 502 to enroll the user in course 1792, recorded exactly once.
        assertEquals(1, server.state().where("purchases", "uid", uid, "courseid", "1792").size());
        showsTheEnrollment(next);
    }

    /** "Recharge and buy": the shortfall is recharged by Alipay, then checkorder buys the order. */
    @Test
    public void rechargeAndBuyFinishesTheOrder() {
        String uid = login();
        server.state().user(uid).addProperty("balance", 4.0);
        SureOrderNewActivity a = Host.launch(SureOrderNewActivity.class, commodity("502", "9.90"));
        TextView title = a.findViewById(R.id.balance_title);
        // With a 4.00 balance against 9.90, the line shows a 5.90 shortfall (9.90 - 4.00), which
        // becomes the recharge price.
        await("the balance line", () -> title.getText().toString().contains("需充值￥5.90"), 15000);
        a.findViewById(R.id.pay_balance_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        clickInDialog("充值并购买");
        SafePaymentActivity pay = Host.follow(Host.nextStarted(a));
        assertEquals("5.90", pay.getIntent().getStringExtra("price"));
        pay.findViewById(R.id.pay_btn).performClick(); // Alipay is preselected
        // The user pays in Alipay: the gateway marks the recharge paid and Alipay answers 9000.
        JsonObject recharge = null;
        // Polls the server for up to 15 s, every 20 ms, until the pay click has created a recharge
        // order; if several match, the last one in the scan wins.
        for (long end = System.currentTimeMillis() + 15000; recharge == null && System.currentTimeMillis() < end; ) {
            for (JsonObject o : server.state().where("orders", "uid", uid, "kind", "recharge")) recharge = o;
            if (recharge == null) sleep(20);
        }
        assertTrue("no recharge order", recharge != null);
        assertEquals(5.9, recharge.get("price").getAsDouble(), 0.001);
        // The gateway is marked paid before the SDK result is staged, so the app's follow-up check
        // finds the recharge settled when it runs.
        server.markPaid(recharge.get("orderid").getAsString());
        // Staged before waiting for the next screen so the Alipay task started by the pay click
        // receives this stubbed result.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        Intent next = Host.started(pay);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOk", false));
        // 4.00 plus the 5.90 recharge minus the 9.90 order leaves exactly 0.
        assertEquals(0, server.state().user(uid).get("balance").getAsDouble(), 0.001);
        assertEquals(1, server.state().where("purchases", "uid", uid, "courseid", "1792").size());
        showsTheEnrollment(next);
    }

    /** The wallet shows the balance, its detail the records. */
    @Test
    public void walletShowsBalanceAndRecords() {
        String uid = login();
        server.state().user(uid).addProperty("balance", 35.5);
        // One record, for the same 35.5 as the balance, is inserted directly into server state for
        // this uid.
        server.state().insert("walletRecords", JsonParser.parseString("{\"uid\":\"" + uid
                + "\",\"addtime\":\"2024-05-01 10:00:00\",\"amount\":35.5,\"orderid\":\"R1\",\"title\":\"账户充值\"}").getAsJsonObject());
        MyWalletActivity w = Host.launch(MyWalletActivity.class, null);
        TextView balance = w.findViewById(R.id.balance);
        // The stored 35.5 is expected to be shown with two decimals, "35.50".
        await("the balance", () -> "35.50".equals(balance.getText().toString()), 15000);
        w.findViewById(R.id.detail).performClick();
        ConsumerDetailsActivity d = Host.follow(Host.nextStarted(w));
        await("the records", () -> Host.texts(d.getWindow().getDecorView()).contains("账户充值"), 15000);
    }

    /** My coupons, YTK and BangKao merged per tab. */
    @Test
    public void myCouponsSortsTheTabs() {
        String uid = login();
        // A fixed YTK coupon valid until 2099: it should count under the unused tab.
        server.state().insert("ytkCoupons", JsonParser.parseString("{\"couponId\":\"t-" + uid + "\",\"uid\":\"" + uid
                + "\",\"title\":\"满10减2\",\"couponType\":\"2\",\"discountMoney\":2.0,\"needMoney\":10.0,\"starttime\":\"2024-01-01\","
                + "\"endtime\":\"2099-12-31\",\"state\":\"0\",\"cType\":\"1\",\"commodityScope\":\"all\"}").getAsJsonObject());
        // A BangKao coupon whose validity ended in 2020: it should count under the expired tab,
        // leaving the used tab at 0.
        server.state().insert("bkCoupons", JsonParser.parseString("{\"couponid\":\"tb-" + uid + "\",\"uid\":\"" + uid
                + "\",\"title\":\"帮考券减3\",\"coupontype\":\"allcategoryrebate\",\"price\":3.0,\"needamount\":30.0,"
                + "\"starttime\":\"2020-01-01\",\"validtime\":\"2020-12-31\",\"state\":\"0\"}").getAsJsonObject());
        MyCouponActivity c = Host.launch(MyCouponActivity.class, null);
        TextView unused = c.findViewById(R.id.no_use);
        await("the tabs", () -> "未使用(1)".equals(unused.getText().toString()), 15000);
        assertEquals("已使用(0)", ((TextView) c.findViewById(R.id.use)).getText().toString());
        assertEquals("已过期(1)", ((TextView) c.findViewById(R.id.overdue)).getText().toString());
        // Waits separately because the tab counts can be set before the unused coupon's row is
        // drawn.
        await("the unused coupon", () -> Host.texts(c.getWindow().getDecorView()).contains("满10减2"), 5000);
    }

    /** An unpaid order from my orders, paid by balance on its pay screen. */
    @Test
    public void myOrderIsPaidFromItsPayScreen() {
        String uid = login();
        server.state().user(uid).addProperty("balance", 20.0);
        // The order is created straight through the server with buy(), so it starts unpaid and
        // appears in the list.
        String guid = buy("502", "9.90");
        MyOrderActivity list = Host.launch(MyOrderActivity.class, null);
        ListView orders = list.findViewById(R.id.order_listview);
        await("the order", () -> orders.getChildCount() > 0, 15000);
        assertTrue(Host.texts(orders).contains("待支付"));
        // Clicking the first row must open the pay screen with the same order guid that buy()
        // returned.
        orders.getChildAt(0).performClick();
        Intent open = Host.nextStarted(list);
        assertEquals(guid, open.getStringExtra("orderGuid"));
        OrderPayActivity pay = Host.follow(open);
        await("the order detail", () -> Host.texts(pay.getWindow().getDecorView()).contains("理财入门公开课"), 15000);
        pay.findViewById(R.id.pay_btn).performClick();
        // The pay button opens a PayTypeDialog; its views are searched through the dialog window,
        // not the activity.
        await("the pay dialog", () -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog, 15000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.pay_balance_box).performClick();
        dialog.findViewById(R.id.pay_btn).performClick();
        Intent next = Host.started(pay);
        assertEquals(OrderPayResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.state().find("orders", "orderguid", guid).get("paid").getAsBoolean());
        // Same arithmetic as the confirm screen: 20.00 - 9.90 = 10.10.
        assertEquals(10.1, server.state().user(uid).get("balance").getAsDouble(), 0.001);
    }

    /** Closing an unpaid order on its pay screen cancels it and opens its result. */
    @Test
    public void closingAnOrderCancelsIt() {
        login();
        String guid = buy("502", "9.90");
        // The pay screen is opened directly with the extras a list row passes, skipping
        // MyOrderActivity.
        Intent i = new Intent();
        i.putExtra("orderGuid", guid);
        i.putExtra("commodityId", "502");
        OrderPayActivity pay = Host.launch(OrderPayActivity.class, i);
        // Polls until close_btn can be found, since the test clicks it once the screen's content
        // is in place.
        await("the order detail", () -> pay.findViewById(R.id.close_btn) != null, 15000);
        pay.findViewById(R.id.close_btn).performClick();
        Intent next = Host.started(pay);
        assertEquals(OrderPayResultActivity.class.getName(), next.getComponent().getClassName());
        // The test expects the server's order state to read "2" after the close click.
        assertEquals("2", server.state().find("orders", "orderguid", guid).get("state").getAsString());
        OrderPayResultActivity result = Host.follow(next);
        await("the closed order", () -> Host.texts(result.getWindow().getDecorView()).contains("订单已关闭"), 15000);
        // The order list is loaded fresh to check that the order now shows as closed and no longer
        // as awaiting payment.
        MyOrderActivity list = Host.launch(MyOrderActivity.class, null);
        ListView orders = list.findViewById(R.id.order_listview);
        await("the order list", () -> orders.getChildCount() > 0, 15000);
        assertTrue(Host.texts(orders).contains("已关闭"));
        assertFalse(Host.texts(orders).contains("待支付"));
    }

    /** The best coupon (BangKao, 3 off) is preselected; choosing the other one reprices the order. */
    @Test
    public void couponChooserReprices() {
        String uid = login();
        // Two coupons, both usable on 9.90 (need 5.00): a YTK one worth 2 and a BangKao one worth
        // 3.
        server.state().insert("ytkCoupons", JsonParser.parseString("{\"couponId\":\"k2y-" + uid + "\",\"uid\":\"" + uid
                + "\",\"title\":\"满5减2\",\"couponType\":\"2\",\"discountMoney\":2.0,\"needMoney\":5.0,\"starttime\":\"2024-01-01\","
                + "\"endtime\":\"2099-12-31\",\"state\":\"0\",\"cType\":\"1\",\"commodityScope\":\"all\"}").getAsJsonObject());
        server.state().insert("bkCoupons", JsonParser.parseString("{\"couponid\":\"k2b-" + uid + "\",\"uid\":\"" + uid
                + "\",\"title\":\"帮考券减3\",\"coupontype\":\"allcategoryrebate\",\"price\":3.0,\"needamount\":5.0,"
                + "\"starttime\":\"2024-01-01\",\"validtime\":\"2099-12-31\",\"state\":\"0\"}").getAsJsonObject());
        SureOrderNewActivity a = Host.launch(SureOrderNewActivity.class, commodity("502", "9.90"));
        TextView price = a.findViewById(R.id.sure_price);
        // Preselecting the 3-off coupon gives 9.90 - 3.00 = 6.90.
        await("the best coupon", () -> "￥6.90".equals(price.getText().toString()), 15000);
        a.findViewById(R.id.coupon_box).performClick();
        Intent open = Host.nextStarted(a);
        SelectCouponActivity pick = Host.follow(open);
        ListView coupons = pick.findViewById(R.id.couponList);
        await("the coupons", () -> coupons.getChildCount() == 2, 5000);
        // Row 0 is expected to be the 2-off coupon, since picking it reprices to 9.90 - 2.00 =
        // 7.90.
        coupons.getChildAt(0).performClick();
        // The picker finishes itself after a pick; its result is read only once it is finishing.
        await("the pick", pick::isFinishing, 5000);
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are fed back to the confirm screen by hand with the original request intent.
        shadowOf(a).receiveResult(open, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("￥7.90", price.getText().toString());
    }

    /** A fixed coupon worth more than the order (20 off 9.90) is not preselected; the usable one is. */
    @Test
    public void couponWorthMoreThanTheOrderIsNotPreselected() {
        String uid = login();
        // Two YTK coupons that differ only in id, title, value and threshold; the rest of the JSON
        // is shared below.
        for (String c : new String[] {"\"k2big-" + uid + "\",\"title\":\"立减20\",\"discountMoney\":20.0,\"needMoney\":0.0",
                "\"k2use-" + uid + "\",\"title\":\"满5减2\",\"discountMoney\":2.0,\"needMoney\":5.0"}) {
            server.state().insert("ytkCoupons", JsonParser.parseString("{\"couponId\":" + c + ",\"uid\":\"" + uid + "\",\"couponType\":\"2\","
                    + "\"starttime\":\"2024-01-01\",\"endtime\":\"2099-12-31\",\"state\":\"0\",\"cType\":\"1\",\"commodityScope\":\"all\"}").getAsJsonObject());
        }
        SureOrderNewActivity a = Host.launch(SureOrderNewActivity.class, commodity("502", "9.90"));
        TextView price = a.findViewById(R.id.sure_price);
        // Only the 2-off coupon qualifies, so 9.90 - 2.00 = 7.90; the 20-off one would push the
        // price below zero.
        await("the usable coupon", () -> "￥7.90".equals(price.getText().toString()), 15000);
    }

    /** The older confirm screen by JD Pay: the user leaves JD's screen without paying, which hands back no result data. */
    @Test
    public void jdPayLeftWithoutAResultShowsTheFailure() {
        login();
        SureOrderActivity a = Host.launch(SureOrderActivity.class, commodity("502", "9.90"));
        TextView balance = a.findViewById(R.id.balance);
        // The balance view holds the text "balance" until the server's value arrives, so any other
        // text means loaded.
        await("the balance", () -> !"balance".contentEquals(balance.getText()), 15000);
        a.findViewById(R.id.pay_jingdong_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        // The JD Pay listener field is read by reflection; it is set asynchronously after the pay
        // click, and a result delivered earlier would have no listener to reach.
        await("JD Pay", () -> org.robolectric.util.ReflectionHelpers.getField(a, "activityResultListener") != null, 15000);
        // Request code 0 with RESULT_CANCELED and null data reproduces leaving without a result;
        // the screen must still start PayResultActivity with isOk false.
        shadowOf(a).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        Intent next = Host.nextStarted(a);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isOk", true));
    }

    /** The older confirm screen, given the commodity, pays by balance too. */
    @Test
    public void olderConfirmScreenPaysByBalance() {
        String uid = login();
        server.state().user(uid).addProperty("balance", 20.0);
        SureOrderActivity a = Host.launch(SureOrderActivity.class, commodity("502", "9.90"));
        TextView balance = a.findViewById(R.id.balance);
        // startsWith accepts 20 in any decimal formatting the older screen uses.
        await("the balance", () -> balance.getText().toString().startsWith("20"), 15000);
        a.findViewById(R.id.pay_balance_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        clickInDialog("购买");
        Intent next = Host.started(a);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10.1, server.state().user(uid).get("balance").getAsDouble(), 0.001);
        assertEquals(1, server.state().where("purchases", "uid", uid, "courseid", "1792").size());
    }

    /** Commodity 501 (1980.00) by UnionPay instalments on the user's bound card; the bank confirms later. */
    @Test
    public void unionPayInstalmentsPayTheOrder() {
        String uid = login();
        // A bound card for this uid; its token embeds the uid and is later used to look up the SMS
        // code.
        server.state().insert("userCards", JsonParser.parseString("{\"uid\":\"" + uid + "\",\"bank\":\"招商银行\",\"token\":\"k3-"
                + uid + "\",\"creditcardlastbit\":\"6666\",\"phone\":\"13900000003\"}").getAsJsonObject());
        SureOrderNewActivity a = Host.launch(SureOrderNewActivity.class, commodity("501", "1980.00"));
        TextView price = a.findViewById(R.id.sure_price);
        await("the order", () -> "￥1980.00".equals(price.getText().toString()), 15000);
        a.findViewById(R.id.pay_creditcard_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        CreditCardActivity banks = Host.follow(Host.nextStarted(a));
        ListView list = banks.findViewById(R.id.card_list);
        // Two rows are expected in the bank list; the first is the bank of the seeded card.
        await("the banks", () -> list.getChildCount() == 2, 15000);
        list.getChildAt(0).performClick(); // 招商银行: its 3 and 6 month plans
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(2, plans.getAdapter().getCount());
        // Picks the second plan (position 1) of the two the dialog lists, then confirms it with
        // surebtn.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.surebtn).performClick();
        Intent next = Host.started(banks);
        UnionpaySureActivity sure = Host.follow(next);
        // The confirm screen shows only the last four card digits behind asterisks.
        await("the card", () -> "尾数******6666".equals(((TextView) sure.findViewById(R.id.unionpay_usre_bank_list)).getText().toString()), 5000);
        assertEquals("1980.00元", ((TextView) sure.findViewById(R.id.unionpay_money)).getText().toString());
        sure.findViewById(R.id.addbankbtn).performClick(); // the bank's card-binding page for this order
        next = Host.started(sure);
        UnionPayH5Activity h5 = Host.follow(next);
        // The bank page is loaded from a string with loadDataWithBaseURL, so the check reads the
        // last such data for the amount.
        assertTrue(shadowOf((WebView) h5.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("金额 1980.00"));
        sure.findViewById(R.id.emaili_yzm_get).performClick();
        // The code request is asynchronous; the server records the sent code under the card token,
        // which the test reads instead of an SMS.
        await("the SMS code", () -> !server.state().where("unionCodes", "token", "k3-" + uid).isEmpty(), 15000);
        String code = server.state().where("unionCodes", "token", "k3-" + uid).get(0).get("code").getAsString();
        ((EditText) sure.findViewById(R.id.content_edit)).setText(code);
        sure.findViewById(R.id.surebtn).performClick();
        // The first course order of this uid, made when the plan was confirmed.
        JsonObject order = server.state().where("orders", "uid", uid, "kind", "course").get(0);
        await("the instalment request", () -> server.state().where("payments", "orderid", order.get("orderid").getAsString(),
                "gateway", "UNIONPAY-6").size() == 1, 15000);
        // Six seconds of clock let the app's polling run while the order is unpaid; no screen may
        // be started yet.
        Host.advance(6000); // the app polls the order while the bank has not answered
        assertEquals(null, Host.nextStarted(sure));
        // Once marked paid, the next poll finds it settled and starts the result screen.
        server.markPaid(order.get("orderid").getAsString());
        next = Host.started(sure);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOk", false));
        // Commodity 501 is expected to enroll course 1791.
        assertEquals(1, server.state().where("purchases", "uid", uid, "courseid", "1791").size());
    }

    /** Buying by WeChat pay: WeChat hands its pay result to the app's wxapi.WXPayEntryActivity, which brings it back to the confirm screen. */
    @Test
    public void weChatPayResultReachesTheConfirmScreen() {
        login();
        // WeChat is made to appear installed, so the pay click launches the WeChat package rather
        // than failing.
        LoginTest.installWeChat();
        ActivityController<SureOrderNewActivity> c = Robolectric.buildActivity(SureOrderNewActivity.class, commodity("502", "9.90")).setup();
        SureOrderNewActivity a = c.get();
        TextView price = a.findViewById(R.id.sure_price);
        await("the order", () -> "￥9.90".equals(price.getText().toString()), 15000);
        a.findViewById(R.id.pay_weicat_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        Intent next = Host.started(a);
        // The app hands the pay request to the WeChat package; the test plays WeChat's side from
        // here.
        assertEquals("com.tencent.mm", next.getComponent().getPackageName());
        // WeChat's part: a PayResp (paid) delivered to <app package>.wxapi.WXPayEntryActivity over the OpenSDK channel.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        // ERR_OK is written into the extras through PayResp.toBundle, the form the entry activity
        // reads back.
        resp.toBundle(extras);
        Context ctx = RuntimeEnvironment.getApplication();
        // The message content is built from the appid the app put into its pay request.
        String content = "weixin://sendresp?appid=" + next.getStringExtra("_wxapi_payreq_appid");
        int sdk = 638058496;
        // The checksum extra is computed from the same content, sdk value and package that are set
        // on the intent.
        Intent answer = new Intent().setClassName(ctx.getPackageName(), ctx.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        Activity entry;
        try {
            // getActivityInfo on the wxapi component yields its targetActivity, which is only set
            // for an activity-alias; the test launches that target class, and a null target ends
            // in the wrapped exception.
            ActivityInfo target = ctx.getPackageManager().getActivityInfo(answer.getComponent(), 0);
            entry = Host.launch(Class.forName(target.targetActivity).asSubclass(Activity.class), answer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The entry activity must forward the result to SureOrderNewActivity and pass 40055 under
        // payresp.
        Intent back = Host.nextStarted(entry);
        assertEquals(SureOrderNewActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(40055, back.getIntExtra("payresp", -1));
        // Brought to the running confirm screen, as CLEAR_TOP with SINGLE_TOP makes Android do.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, back.getFlags() & flags);
        // newIntent delivers the forwarded intent to the same running instance, which must then
        // start the result screen.
        c.newIntent(back);
        next = Host.started(a);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOk", false));
    }

    // ---- helpers ----

    /** A paid course's result screen: the enrollment panel with the teacher, not the failure or balance panels. */
    private static void showsTheEnrollment(Intent next) {
        // Shared by the confirm-screen tests after a paid course purchase.
        PayResultActivity result = Host.follow(next);
        TextView title = result.findViewById(R.id.pay_title);
        await("the result", () -> "报名成功".equals(title.getText().toString()), 15000);
        List<String> shown = Host.texts(result.getWindow().getDecorView());
        assertTrue(shown.contains("add teacher"));
        // None of the failure or balance panel labels may be visible alongside the enrollment
        // panel.
        assertFalse(shown.contains("back pay") || shown.contains("balance") || shown.contains("to buy"));
    }

    /** Host.waitFor, telling on failure what the server served and the last toast. */
    private static void await(String what, java.util.function.BooleanSupplier done, long ms) {
        try {
            // On timeout the assertion is rethrown with the last up to 8 served requests and the
            // latest toast; for example a log of 3 entries is shown in full, since max(0, 3 - 8)
            // is 0.
            Host.waitFor(what, done, ms);
        } catch (AssertionError e) {
            List<String> log = server.requestLog();
            throw new AssertionError(e.getMessage() + "; served " + log.subList(Math.max(0, log.size() - 8), log.size())
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void sleep(long ms) {
        try {
            // Interrupts are rethrown unchecked so the polling loop stops instead of continuing.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** An unpaid order, made as the confirm screen makes it (/order/buycourse). */
    private static String buy(String commodityId, String price) {
        // Sends the logged-in user's uid and session id, so login() must run first; the price is
        // passed as the same string the confirm screen uses.
        String reply = Host.post("/order/buycourse", "uid=" + App.getUid() + "&sessionid=" + App.getSessionId()
                + "&commodityid=" + commodityId + "&totalprice=" + price);
        // Only the order guid is taken from the JSON reply; a reply without it fails the calling
        // test here.
        return JsonParser.parseString(reply).getAsJsonObject().get("orderguid").getAsString();
    }

    private static Intent commodity(String id, String price) {
        // Both extras are strings, price included, as the confirm screens read them.
        Intent i = new Intent();
        i.putExtra("commodityId", id);
        i.putExtra("commodityPrice", price);
        return i;
    }

    /** One-key login of a fresh number through the server. */
    private static String login() {
        // 139 followed by a random number zero-padded to 8 digits, an 11-digit mobile;
        // Math.random() * 1e8 stays below 1e8, so it never needs a ninth digit.
        String mobile = String.format("139%08d", (long) (Math.random() * 1e8));
        // The server issues the token for that mobile, and the registering login call returns the
        // session whose uid the tests use.
        String token = server.state().issueOneKeyToken(mobile);
        return Host.logIn("/userInfo/getLocalMobileAndRegister", "AccessToken=" + token + "&uuid=orders-test").getUid();
    }

    private static void clickInDialog(String text) {
        // Uses only the most recently shown dialog, so it must be called right after the click
        // that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        // Fails with the missing text rather than a NullPointerException.
        assertTrue("no " + text + " in the dialog", v != null);
        v.performClick();
    }

    private static View find(View root, String text) {
        // Matches only clickable TextViews with exactly this text, so labels with the same text
        // are skipped.
        if (root instanceof TextView && root.isClickable() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // Depth-first in child order: the first match found wins when several views carry the
            // text.
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
