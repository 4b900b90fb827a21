/*
 * Drives three 1:1 chat scenarios end to end through the host rule. Each one signs in Ayu, creates
 * the peer Budi and steers the screens by view ids and texts. It then blocks on the peer's await
 * until a pushed message that matches a predicate arrives or the timeout runs out. Sent media are
 * checked by the shape of the message content, whose fields are joined by "*-*". The voice test
 * also reads the uploaded file back from the API store.
 */
package com.quadara.elnolin.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnolin.push.common.protobuffer.PushMessageProtos;
import com.quadara.elnolin.android.host.AppHost;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.push.PushPeer;

/**
 * 1:1 chat: a text from another user arrives over the push socket; the user answers from
 * ChatActivity with a photo and a text (an empty send opens the action panel instead),
 * the other user receives them, and the chat stands in the Chats page. A sticker of a pack got
 * from the sticker store reaches the other user, and so does a voice message held for 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void textAndPhotoReachThePeerAndTheChatIsListed() throws Exception {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.addImage(new File("src/test/resources/media/field.jpg"));
        host.launch();
        host.waitIdle();
        // Polls at most 30 times, 500 ms apart, until the push server lists Ayu as online, so
        // Budi's text is not pushed before Ayu's socket is connected.
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        peer.sayTo(String.valueOf(me), "Hello Ayu");
        host.idle(1000);

        host.launch("com.quadara.elnolin.android.chat.ChatActivity", new Intent().putExtra("uid", peer.uid()));
        host.waitIdle();
        assertTrue(host.texts().contains("Hello Ayu"));
        host.click("sign");
        assertTrue(host.find("btn_send_photo").isShown());
        host.click("btn_send_photo");
        host.waitIdle();
        host.click("gallery_image");
        host.click("select_done");
        host.waitIdle();
        host.type("chat_input", "Hi Budi");
        // With text in the input, the same button sends the message instead of opening the action
        // panel.
        host.click("sign");
        host.waitIdle();

        // await returns the first pushed message the predicate accepts, waiting up to 10000 ms;
        // the photo and the text arrive as separate messages.
        PushMessageProtos.PushMessage photo = peer.await(m -> m.getContent().startsWith("img*-*"), 10000);
        assertTrue(photo.getContent(), photo.getContent().endsWith("*480*640*-*elnolin"));
        assertEquals(String.valueOf(me), peer.await(m -> m.getContent().equals("Hi Budi"), 10000).getMyUserID());
        assertTrue(host.texts().contains("Hi Budi"));

        host.back();
        host.waitIdle();
        host.click("Chats");
        assertTrue(host.texts().contains("Budi"));
    }

    @Test
    public void heldVoiceMessageReachesThePeerAsSilenceOfThatLength() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.launch("com.quadara.elnolin.android.chat.ChatActivity", new Intent().putExtra("uid", peer.uid()));
        host.waitIdle();
        host.click("sign");
        host.click("btn_voice");
        host.hold("btn_audio", 3000);
        host.idle(1000);

        PushMessageProtos.PushMessage voice = peer.await(m -> m.getContent().startsWith("sounds*-*"), 20000);
        assertEquals(String.valueOf(me), voice.getMyUserID());
        // The second "*-*" field names the uploaded file in the API store; the asterisks are
        // escaped because split takes a regex.
        byte[] mp3 = StandIns.api().store.files.get(voice.getContent().split("\\*-\\*")[1]);
        // 0xFF is the first byte of an MP3 frame's sync word.
        assertEquals((byte) 0xFF, mp3[0]);
        // frames of 1152 samples at 44100 Hz: held 3 s, stopped 500 ms after release
        long millis = mp3.length / 104 * 1152 * 1000 / 44100;
        // The length is whole frames times 1152 samples, turned into ms at 44100 Hz. For example,
        // 13936 bytes give 134 frames, 154368 samples and 3500 ms. Multiplying by 1000 before
        // dividing by 44100 keeps the result from truncating to whole seconds.
        assertTrue(String.valueOf(millis), millis >= 3000 && millis < 4500);
    }

    @Test
    public void stickerFromAStorePackReachesThePeer() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.launch("com.quadara.elnolin.android.chat.ChatActivity", new Intent().putExtra("uid", peer.uid()));
        host.waitIdle();
        host.click("btn_emoticon");
        host.click("chat_btn_shop");
        host.waitIdle();
        host.click("Cats");
        host.waitIdle();
        host.click("btn_download");
        // Waits up to 40 times 500 ms for sticker_action to show once the download ends, then 3 s
        // more; the two backs return through the store to the chat.
        for (int i = 0; i < 40 && !host.find("sticker_action").isShown(); i++) {
            host.idle(500);
        }
        host.idle(3000);
        host.back();
        host.back();
        host.waitIdle();
        // Opens the panel tab named icon#2 and sends its sticker.
        host.click("icon#2");
        host.click("emoticon_image");
        host.waitIdle();

        PushMessageProtos.PushMessage sticker = peer.await(m -> m.getContent().startsWith("img*-*"), 10000);
        // A sticker goes out as an image message: img, an http URL, a number and elnolin, joined
        // by "*-*".
        assertTrue(sticker.getContent(), sticker.getContent().matches("img\\*-\\*http.*\\*-\\*\\d+\\*-\\*elnolin"));
        assertEquals(String.valueOf(me), sticker.getMyUserID());
    }
}
