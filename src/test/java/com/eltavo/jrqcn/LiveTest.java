/*
 * Exercises live and playback features from the open class page: each test logs in, opens that
 * page for training 1792, taps one row of its live list and follows the progress screen into the
 * room that row selects. Rows are addressed by index: 0 leads to LiveActivity, 1 to
 * PlaybackCourseActivity, 2 only shows a not-started toast, 3 to LiveCourseActivity and 4 to
 * PlaybackActivity. Checks then read server state rows (IM sigs, chat logs, advert closes), views,
 * dialogs and started intents. Some tests reach into the rooms' private fields with
 * ReflectionHelpers to read players or push room events such as class end.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.mvp.emojiutil.EmojiconModels;
import com.eltavo.mvp.live.activity.ChatDialogActivity;
import com.eltavo.mvp.live.activity.LiveProgressbarActivity;
import com.eltavo.mvp.live.activity.backplay.PlaybackActivity;
import com.eltavo.mvp.live.activity.backplay.PlaybackCourseActivity;
import com.eltavo.mvp.live.activity.live.LiveActivity;
import com.eltavo.mvp.live.activity.live.LiveCourseActivity;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;
import com.eltavo.mvp.ui.activity.OpenClassActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Live entry from the open class page, the live room and its chat, the playback room. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Filled once before the tests; tests read its state to wait for IM sigs, chat log entries and
     * advert close records.
     */
    private static StubServer server;

    /**
     * Runs before any test, so the app's settings point at the server before an activity is built.
     */
    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    static OpenClassActivity openClass() {
        // Logs in through VideoTest first, so the rooms act as uid 10001, the uid the IM sig and
        // advert checks look for.
        VideoTest.logInZhang();
        return Host.launch(OpenClassActivity.class, new Intent()
                .putExtra("zyTrainingId", "1792").putExtra("zyTrainingTitle", "理财入门训练营"));
    }

    /** Taps the state button of a live row (0 live, 1 replay, 2 not started) on the open class page. */
    static void tapLive(OpenClassActivity page, int row) throws InterruptedException {
        ListView lives = page.findViewById(R.id.id_my_list_live_course);
        // Waits until the adapter holds more rows than the index, so the row asked for exists; the
        // list fills from a server reply after launch.
        Host.waitFor("the live list", () -> lives.getAdapter().getCount() > row, 15000);
        // The row view is built straight from the adapter with a null convertView rather than
        // taken from the laid-out list, so the tap works even for a row the ListView has not laid
        // out; Host.tap waits out the debounce window first.
        Host.tap(lives.getAdapter().getView(row, null, lives).findViewById(R.id.id_to_listen_class));
    }

    /** Taps a live row and follows the progress screen into the room it opens. */
    static Activity enterRoom(OpenClassActivity page, int row, Class<?> expected) throws InterruptedException {
        tapLive(page, row);
        // Host.started polls until the page has started a screen, for up to 20 s.
        Intent progress = Host.started(page);
        assertEquals(LiveProgressbarActivity.class.getName(), progress.getComponent().getClassName());
        // The progress screen in turn starts the room, whose class must be the one the caller
        // expects for that row.
        LiveProgressbarActivity bar = Host.follow(progress);
        Intent room = Host.started(bar);
        assertEquals(expected.getName(), room.getComponent().getClassName());
        // The room is launched with the progress screen's own intent, so it gets whatever launch
        // extras that screen put in.
        return Host.follow(room);
    }

    @Test
    public void liveStateGateOpensTheRoomByTypeAndState() throws InterruptedException {
        OpenClassActivity page = openClass();
        // The not-started row shows a toast rather than starting a screen; the wait polls the
        // latest toast's text.
        tapLive(page, 2);
        Host.waitFor("the not-started toast", () -> "直播未开始".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // live, type 1 → LiveActivity with the room's launch parameters
        tapLive(page, 0);
        Intent progress = Host.started(page);
        // The progress intent must carry flag LIVE, room id 900001 and its sign as String extras.
        assertEquals("LIVE", progress.getStringExtra("flag"));
        assertEquals("900001", progress.getStringExtra("roomid"));
        assertEquals("stub-sign-900001", progress.getStringExtra("sign"));
        LiveProgressbarActivity bar = Host.follow(progress);
        Intent room = Host.started(bar);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        // Once the progress screen has started the room, it must be finishing.
        assertTrue(bar.isFinishing());
    }

    @Test
    public void liveRoomChatSendsAndLogsTheMessage() throws InterruptedException {
        LiveActivity live = (LiveActivity) enterRoom(openClass(), 0, LiveActivity.class);
        // Waits until the server holds an IM sig row for uid 10001, showing the room has reached
        // its IM step before the chat is used.
        Host.waitFor("the IM user sig", () -> !server.state().where("imSigs", "uid", "10001").isEmpty(), 15000);
        assertTrue(VideoTest.texts(live).contains("直播：基金怎么选"));
        // The chat button starts a separate ChatDialogActivity for input; its result is handed
        // back to the room further down.
        live.findViewById(R.id.tvChat).performClick();
        Intent dialogIntent = Host.nextStarted(live);
        assertEquals(ChatDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        ChatDialogActivity dialog = Host.follow(dialogIntent);
        EditText input = dialog.findViewById(R.id.etContent_act_chat_room);
        View send = dialog.findViewById(R.id.content_send_msg);
        assertEquals(View.GONE, send.getVisibility()); // nothing typed, nothing to send
        input.setText("老师好");
        assertEquals(View.VISIBLE, send.getVisibility());
        // Puts the cursor after the three typed characters, so the emoji goes in at the end as the
        // next assertion expects.
        input.setSelection(3);
        // the emoji panel types at the cursor, and its backspace takes the emoji off as a whole
        dialog.findViewById(R.id.btnEmoji_act_chat_room).performClick();
        GridView emojis = dialog.findViewById(R.id.emojicons_grid);
        // Clicks the first emoji cell, built from the adapter; its emoji, PEOPLE[0], must be
        // appended after the typed text.
        emojis.performItemClick(emojis.getAdapter().getView(0, null, emojis), 0, 0);
        assertEquals("老师好" + EmojiconModels.PEOPLE[0].getEmoji(), input.getText().toString());
        // One backspace must remove the whole emoji, even though an emoji can span more than one
        // char, leaving only the typed text.
        dialog.findViewById(R.id.emojicons_backspace).performClick();
        assertEquals("老师好", input.getText().toString());
        dialog.findViewById(R.id.content_send_msg).performClick();
        // Sending finishes the dialog with a result; receiveResult passes that result to the room
        // by hand, because the two activities were built separately.
        assertTrue(dialog.isFinishing());
        shadowOf(live).receiveResult(dialogIntent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // The room sends the message, and the server must log it on channel live-901 with the
        // typed content.
        Host.waitFor("the chat log", () -> server.state().find("chatLog", "channelnumber", "live-901", "content", "老师好") != null, 15000);
        RecyclerView chat = live.findViewById(R.id.chat_recyclerView);
        // Exactly one row is expected: the message just sent.
        assertEquals(1, chat.getAdapter().getItemCount());
        // Laid out so that getChildAt(0) returns a row view.
        layOut(chat);
        List<String> row = Host.texts(chat.getChildAt(0)); // the sent row shows the sending side only
        assertTrue(row.contains("张同学 : 老师好"));
        // Host.texts skips views that are not visible, so the receive-side placeholder texts must
        // not show up in the sent row.
        assertFalse(row.contains("chat nickname receive") || row.contains("chat content receive"));
    }

    @Test
    public void replayOpensThePlaybackRoomAndPlays() throws InterruptedException {
        PlaybackCourseActivity room = (PlaybackCourseActivity) enterRoom(openClass(), 1, PlaybackCourseActivity.class);
        // The position text reaching 00:02 shows that playback has moved forward.
        Host.waitFor("the replay playing", () -> VideoTest.texts(room).contains("00:02 / "), 15000);
        // the title sits in the controller's title bar, which shows only in fullscreen
        assertEquals("回放：理财误区", ((TextView) room.findViewById(R.id.zhanshi_video_title)).getText().toString());
        // The view holds the title, but texts skips invisible views, so its absence here shows the
        // title bar is hidden outside fullscreen.
        assertFalse(VideoTest.texts(room).contains("回放：理财误区"));
    }

    /** Taps a switch of the course room and waits for the PPT in one container and the other view in the other. */
    static void swap(Activity room, int button, FrameLayout pptSlot, FrameLayout otherSlot, Predicate<View> other) {
        // Each switch moves views between the two containers; the wait checks that the PPT is the
        // first child of pptSlot and that otherSlot's first child passes the predicate.
        room.findViewById(button).performClick();
        Host.waitFor("the swap", () -> pptSlot.getChildAt(0) instanceof com.baijiayun.livecore.ppt.PPTView
                && other.test(otherSlot.getChildAt(0)), 5000);
    }

    /** The user swaps the PPT and the teacher video with either switch, then, before class, the PPT and the ready layout. */
    @Test
    public void liveCourseRoomShowsPptAndTeacherVideoAndSwaps() throws InterruptedException {
        LiveCourseActivity room = (LiveCourseActivity) enterRoom(openClass(), 3, LiveCourseActivity.class);
        FrameLayout main = room.findViewById(R.id.mainVideoContainer);
        FrameLayout ppt = room.findViewById(R.id.pptFrameLayout);
        // The teacher video is in place once the main container holds a view with videoFrame.
        Host.waitFor("the teacher video", () -> main.findViewById(R.id.videoFrame) != null, 15000);
        assertTrue(ppt.getChildAt(0) instanceof com.baijiayun.livecore.ppt.PPTView);
        assertTrue(VideoTest.texts(room).contains("直播课：债券入门"));
        Predicate<View> video = v -> v != null && v.findViewById(R.id.videoFrame) != null;
        // The text switch once, then the icon switch three times, alternate the PPT between the
        // two containers, leaving the PPT back in its own container and the video in the main one.
        swap(room, R.id.tv_switch, main, ppt, video);
        swap(room, R.id.iv_switch, ppt, main, video);
        swap(room, R.id.iv_switch, main, ppt, video);
        swap(room, R.id.iv_switch, ppt, main, video);
        // the room says the class has not started and sends its speakers again: the ready layout
        com.baijiayun.livecore.context.LiveRoom live = ReflectionHelpers.getField(room, "liveRoom");
        ReflectionHelpers.setField(live, "classStarted", false);
        // With classStarted false, the speakers reply must put the ready layout (a LinearLayout
        // with no videoFrame) in the main container in place of the teacher video.
        live.getSpeakQueueVM().requestActiveUsers();
        Predicate<View> ready = v -> v instanceof LinearLayout && v.findViewById(R.id.videoFrame) == null;
        assertTrue(ready.test(main.getChildAt(0)) && ppt.getChildAt(0) instanceof com.baijiayun.livecore.ppt.PPTView);
        // Both icon switches must still swap the PPT with the ready layout, first into the main
        // container and then back.
        swap(room, R.id.iv_switch, main, ppt, ready);
        swap(room, R.id.iv_switch, ppt, main, ready);
    }

    @Test
    public void replayRoomShowsTheRecordedChat() throws InterruptedException {
        // The recorded chat for room 900005 is set up before entering, so the playback room finds
        // it when it loads.
        com.baijiayun.playback.PBRoom.recordChat(900005, "王老师", "欢迎回看");
        PlaybackActivity room = (PlaybackActivity) enterRoom(openClass(), 4, PlaybackActivity.class);
        RecyclerView chat = room.findViewById(R.id.chat_recyclerView);
        Host.waitFor("the recorded chat", () -> chat.getAdapter().getItemCount() == 1, 15000);
        // Measured and laid out so the chat row exists as a view for texts to read.
        chat.measure(0, 0);
        chat.layout(0, 0, 1000, 1000);
        assertTrue(VideoTest.texts(room).contains("王老师 : 欢迎回看"));
    }

    /** Whether a row of the chat list, bound on its own, ends with the given text. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static boolean shows(RecyclerView chat, String end) {
        // Each row is created and bound on its own instead of being read from the laid-out list,
        // so rows outside the laid-out area still count; the loop stops at the first row whose
        // visible text ends with the given text.
        RecyclerView.Adapter rows = chat.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(chat, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            if (Host.texts(row.itemView).stream().anyMatch(t -> t.endsWith(end))) {
                return true;
            }
        }
        return false;
    }

    /** Lays a list out so its rows exist as views. */
    static void layOut(RecyclerView list) {
        // measure(0, 0) passes unspecified specs; the layout call then gives the list a fixed 1000
        // x 2000 box, so it creates views for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void liveCourseRoomShowsOthersMessagesAndSellsItsGoods() throws InterruptedException {
        LiveCourseActivity room = (LiveCourseActivity) enterRoom(openClass(), 3, LiveCourseActivity.class);
        Host.waitFor("the IM user sig", () -> !server.state().where("imSigs", "uid", "10001").isEmpty(), 15000);
        // Runs the looper for another 500 ms, so posted work from the room's IM setup runs before
        // the IM client switches users.
        Host.advance(500);
        // another IM user names themself and writes in the room's group
        TIMCallBack none = new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        };
        // Switches the IM client to user 20002, so the messages come from someone else; the
        // callbacks ignore the outcome.
        TIMManager.getInstance().login("20002", "usersig-20002", none);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("Tag_Profile_IM_Nick", "李同学");
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, none);
        // two different messages, one right after the other: their timestamps (seconds) are equal
        for (String said : new String[] {"大家好", "第二条"}) {
            TIMMessage message = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText(said);
            message.addElement(text);
            // Sent into the room's group conversation while logged in as user 20002.
            TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#demo4").sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                public void onError(int code, String desc) {
                }

                public void onSuccess(TIMMessage sent) {
                }
            });
        }
        // Logs back in as 10001 with the sig the server issued, so the room receives both messages
        // as another user's.
        TIMManager.getInstance().login("10001", server.state().where("imSigs", "uid", "10001").get(0).get("sig").getAsString(), none);
        RecyclerView chat = room.findViewById(R.id.chat_recyclerView);
        // Both messages must arrive as two rows, even though their timestamps in seconds are
        // equal.
        Host.waitFor("the received messages", () -> chat.getAdapter().getItemCount() == 2, 15000);
        layOut(chat);
        List<String> row = Host.texts(chat.getChildAt(0)); // the received row shows the receiving side only
        // shows binds every row separately, so both messages are checked whichever rows are laid
        // out.
        assertTrue(shows(chat, "李同学 : 大家好") && shows(chat, "李同学 : 第二条"));
        // The received row's send-side placeholder texts must stay hidden.
        assertFalse(row.contains("chat nickname send") || row.contains("chat content send") || row.contains("presenter send"));
        // the room's goods: the shop list opens the commodity page
        room.findViewById(R.id.shopButton).performClick();
        // The shop button opens a dialog; its goods list is taken from the latest dialog.
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        Host.waitFor("the goods", () -> goods.getAdapter().getItemCount() == 2, 15000);
        layOut(goods);
        // The first good's buy button must start the detail screen for commodity 501.
        goods.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Intent detail = Host.nextStarted(room);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("commodityId"));
    }

    @Test
    public void liveRoomCartPollsAndRecordsItsCloseAndGroupCopiesTheAccount() throws InterruptedException {
        LiveActivity room = (LiveActivity) enterRoom(openClass(), 0, LiveActivity.class);
        // The cart is the parent of its close button, so both its visibility and its product name
        // are read from that parent.
        View cart = (View) room.findViewById(R.id.ivCloseShopCart).getParent();
        TextView product = cart.findViewById(R.id.tv_product_name);
        // Waits until the cart shows the advert's product name, which the room fills from the
        // server.
        Host.waitFor("the cart advert", () -> "金融基础全程班".equals(product.getText().toString()), 15000);
        assertEquals(View.VISIBLE, cart.getVisibility());
        Host.tap(room.findViewById(R.id.ivCloseShopCart));
        // Closing must hide the cart and leave exactly one close record for uid 10001 on task t2
        // in server state.
        Host.waitFor("the close record", () -> cart.getVisibility() == View.GONE, 15000);
        assertEquals(1, server.state().where("advertCloses", "uid", "10001", "taskId", "t2").size());
        // join the group: the account name is copied
        Host.tap(room.findViewById(R.id.enterGroupButton));
        // The dialog's button must copy the account name to the clipboard; Host.tap pauses again
        // because the group button was tapped just before.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_to_wx));
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例账号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Long-presses the open share card (laid out as the window would) and picks a WeChat target in the share dialog. */
    static void shareCard(Activity room, int target, int scene) {
        // Starts from the close button inside the share dialog and climbs parents to the first
        // long-clickable view, which is taken as the card.
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.share_close);
        while (!card.isLongClickable()) {
            card = (View) card.getParent();
        }
        // Measured and laid out at exactly 600 x 900, as a window would, so the long press works
        // on a sized card; the image sent must not be empty.
        card.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 600, 900);
        // The long press opens a second dialog holding the WeChat targets, which is then the
        // latest dialog.
        card.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        Intent req = Host.nextStarted(room);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // The scene must be 0 for a chat and 1 for Moments, as the two callers pass; the default
        // of -1 makes a missing extra fail.
        assertEquals(scene, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(req.getByteArrayExtra("_wximageobject_imageData").length > 0);
    }

    @Test
    public void shareCardsLongPressedGoToWeChat() throws InterruptedException {
        LoginTest.installWeChat();
        // the live room's share button (LiveShareFragment) → card → long press → a WeChat chat
        LiveActivity live = (LiveActivity) enterRoom(openClass(), 0, LiveActivity.class);
        live.findViewById(R.id.shareButton).performClick();
        // The share dialog's texts must include the college name before the card is used.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("示例学院"));
        shareCard(live, R.id.friends, 0);
        // the course room's own share card → long press → Moments
        LiveCourseActivity course = (LiveCourseActivity) enterRoom(openClass(), 3, LiveCourseActivity.class);
        course.findViewById(R.id.wexinLayout).performClick();
        shareCard(course, R.id.friends_circle, 1);
    }

    /** The teacher ends the class in the room the activity entered; the user taps the dialog's exit button. */
    static void classEndsAndUserQuits(Activity room) throws InterruptedException {
        // Polls by reflection until the room's LiveRoom field is set.
        Host.waitFor("the room", () -> ReflectionHelpers.getField(room, "liveRoom") != null, 15000);
        com.baijiayun.livecore.context.LiveRoom live = ReflectionHelpers.getField(room, "liveRoom");
        // Pushes a value into the LiveRoom's class-end subject, as the teacher ending the class
        // would.
        ReflectionHelpers.<io.reactivex.subjects.PublishSubject<Integer>>getField(live, "classEnd").onNext(1);
        Host.waitFor("the end dialog", () -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("直播已结束"), 5000);
        // Clicks the first TextView in the dialog whose text equals the exit label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(room.isFinishing());
        // After the exit, the class-end subject must also have completed.
        assertTrue(ReflectionHelpers.<io.reactivex.subjects.PublishSubject<Integer>>getField(live, "classEnd").hasComplete());
    }

    /**
     * Depth-first search for a TextView with exactly this text; it returns performClick's result
     * for the first match, or false when none matches.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void classEndLeavesBothRooms() throws InterruptedException {
        // Both rooms get the same end flow, each entered from a fresh login and open class page.
        classEndsAndUserQuits(enterRoom(openClass(), 0, LiveActivity.class));
        classEndsAndUserQuits(enterRoom(openClass(), 3, LiveCourseActivity.class));
    }

    @Test
    public void replaySpeedPopupSetsThePlayersRate() throws InterruptedException {
        PlaybackActivity room = (PlaybackActivity) enterRoom(openClass(), 4, PlaybackActivity.class);
        // The player field is set some time after the room appears, so the wait polls it by
        // reflection.
        Host.waitFor("the player", () -> ReflectionHelpers.getField(room, "videoPlayer") != null, 15000);
        TextView speed = room.findViewById(R.id.tv_speed);
        speed.performClick();
        // The speed menu opens as a PopupWindow, found as the app's latest one, and its 1.5 entry
        // is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zhanshi_1_50).performClick();
        assertEquals("1.50X", speed.getText().toString());
        // The label must read 1.50X, and the player's private rate must be exactly 1.5f, compared
        // with zero tolerance.
        assertEquals(1.5f, (float) ReflectionHelpers.getField(ReflectionHelpers.getField(room, "videoPlayer"), "rate"), 0f);
    }
}
