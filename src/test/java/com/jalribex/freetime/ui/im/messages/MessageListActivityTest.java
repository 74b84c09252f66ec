/*
 * Drives the chat screen under Robolectric against the stub servers. One test receives a text,
 * then sends a text and a picture. It checks what the server stored and that reopening the screen
 * shows the history again. The other test checks the five-minute limit on shakes. setUp gives each
 * test two new users with me logged in. Each test opens the screen through open and reads the list
 * through adapter, and waits go through Backend.await, which turns the main looper until a
 * condition holds or ten seconds pass.
 */
package com.jalribex.freetime.ui.im.messages;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.FeedTestUsers;
import com.jalribex.freetime.ui.im.ChatTestSupport;
import com.jalribex.freetime.ui.im.ChatTestSupport.Peer;
import com.jalribex.freetime.ui.im.models.MyMessage;
import com.jalribex.freetime.ui.im.views.ChatView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.response.ConversationBean;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    /**
     * Ids of the two users made in setUp: me is the one logged in on the screen, friend is the
     * other side of every chat.
     */
    private int me;
    private int friend;

    @Before
    public void setUp() {
        ChatTestSupport.im();
        me = ChatTestSupport.newUser("阿时");
        friend = ChatTestSupport.newUser("小闲");
        ChatTestSupport.logIn(me, "阿时");
        ChatTestSupport.ossFromAppParam();
    }

    @Test
    public void textAndPictureGoBothWaysAndTheHistoryReloads() throws Exception {
        int chatId = ChatTestSupport.chatOf(me, friend);
        // The peer acts for friend; try-with-resources closes it before the screen is reopened
        // below.
        try (Peer peer = new Peer(friend)) {
            MessageListActivity chat = open(chatId);
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);   // the screen logs in to the IM server after 3 s
            // The IM server relays a message only to an addressee it counts online, that is logged
            // in and heard within its timeout, so the peer's text must wait for this.
            Backend.await(() -> ChatTestSupport.im().isOnline(String.valueOf(me)));

            peer.sendMsg(me, chatId, "你好", 0);
            // The adapter keeps the newest message at index 0: after the three messages below,
            // index 0 is the picture, 1 the sent text and 2 the received 你好, as the history checks
            // at the end show.
            MsgListAdapter<MyMessage> list = adapter(chat);
            Backend.await(() -> list.getMessageList().size() == 1);
            assertEquals("你好", list.getMessageList().get(0).getText());
            assertEquals(IMessage.MessageType.RECEIVE_TEXT.ordinal(), list.getMessageList().get(0).getType());

            ChatView chatView = chat.findViewById(R.id.chat_view);
            chatView.getChatInputView().getInputView().setText("在的");
            // Typing into the input and tapping the view labelled 发送 sends the text as a user
            // would; the peer gets a message packet whose content is itself a JSON string, so it
            // is parsed a second time.
            FeedTestUsers.withText(chatView.getChatInputView(), "发送").performClick();
            Map<String, Object> text = ChatTestSupport.JSON.readValue((String) peer.next("message").get("content"), Map.class);
            assertEquals("在的", text.get("messageContent"));
            assertEquals(chatId, text.get("messageChatId"));
            // The sent text now sits at index 0, and the wait ends once its status turns to
            // SEND_SUCCEED.
            Backend.await(() -> list.getMessageList().get(0).getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED);

            File picture = File.createTempFile("chat", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A 4×4 PNG is enough for a real file that the picker result can point at.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<TImage> picked = new ArrayList<>();
            picked.add(new TImage(picture.getPath()));
            // Calls the screen's picker callback directly, as if the user had chosen that file.
            chat.takeSuccess(TResult.of(picked));
            Map<String, Object> image = ChatTestSupport.JSON.readValue((String) peer.next("message").get("content"), Map.class);
            // The test expects content type 1 for the picture.
            assertEquals(1, image.get("messageContentType"));
            Backend.await(() -> list.getMessageList().get(0).getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED);
            assertEquals(IMessage.MessageType.SEND_IMAGE.ordinal(), list.getMessageList().get(0).getType());

            // The server kept the three messages, and the friend has two unread in their list.
            List<Map<String, Object>> kept = Backend.server().store.find("chat_messages", r -> r.get("chatId").equals(chatId));
            assertEquals(3, kept.size());
            // The assertion expects the third stored row to be the picture, with the same content
            // the peer received.
            assertEquals(image.get("messageContent"), kept.get(2).get("msgDetail"));
            Map<String, Object> theirs = Backend.server().store.first("chat_lists",
                    r -> r.get("userId").equals(friend) && r.get("chatId").equals(chatId));
            // Two unread: the text and the picture sent by me; the 你好 came from friend.
            assertEquals(2, theirs.get("unread"));
        }

        // A second screen on the same chat, with the peer closed, must show all three messages
        // again.
        MessageListActivity again = open(chatId);
        MsgListAdapter<MyMessage> history = adapter(again);
        Backend.await(() -> history.getMessageList().size() == 3);
        assertEquals("你好", history.getMessageList().get(2).getText());
        assertEquals(IMessage.MessageType.SEND_TEXT.ordinal(), history.getMessageList().get(1).getType());
        assertEquals(IMessage.MessageType.SEND_IMAGE.ordinal(), history.getMessageList().get(0).getType());
    }

    @Test
    public void aSecondShakeWithinFiveMinutesIsRefused() {
        int chatId = ChatTestSupport.chatOf(me, friend);
        MessageListActivity chat = open(chatId);
        chat.findViewById(R.id.shakeBtn).performClick();
        ChatTestSupport.confirmDialog();
        Backend.await(() -> Backend.server().store.first("shakes", r -> r.get("userId").equals(me)) != null);
        chat.findViewById(R.id.shakeBtn).performClick();
        ChatTestSupport.confirmDialog();
        // Gives the second request a second of main-looper time before the wait for its toast.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The chat's own "抖了你一下" send toasts too, in either order.
        Backend.await(() -> ShadowToast.showedToast("5分钟内只能抖一个人"));
        assertEquals(1, Backend.server().store.find("shakes", r -> r.get("userId").equals(me)).size());
    }

    /**
     * Passes a ConversationBean with the chat id and the friend's id and nickname under
     * CHATBEAN_FLAG; setup() takes the Activity through create, start and resume before it is
     * returned.
     */
    private MessageListActivity open(int chatId) {
        ConversationBean bean = new ConversationBean();
        bean.setChatId(chatId);
        bean.setChatUserInfoId(friend);
        bean.setChatNickName("小闲");
        Intent intent = new Intent().putExtra(MessageListActivity.CHATBEAN_FLAG, bean);
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    /**
     * getAdapter() returns the raw adapter type, so the cast to the MyMessage adapter is
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private static MsgListAdapter<MyMessage> adapter(MessageListActivity chat) {
        ChatView chatView = chat.findViewById(R.id.chat_view);
        return (MsgListAdapter<MyMessage>) chatView.getMessageListView().getAdapter();
    }
}
