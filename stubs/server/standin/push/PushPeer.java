package standin.push;

import com.elnolin.push.common.protobuffer.ChatMessageProtos;
import com.elnolin.push.common.protobuffer.ChatResponseProtos;
import com.elnolin.push.common.protobuffer.PushMessageProtos;
import com.elnolin.push.common.protobuffer.SendMessageProtos;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * The other user of a chat, played beside the app: a second client of the stand-in push server,
 * logged in as that user (who must hold a session with the API, as the app's user does). It sends
 * ChatMessage frames as the app's MessageSendService builds them, keeps the PushMessages and
 * ChatResponses it receives and confirms each push, as PushService does.
 */
public class PushPeer implements AutoCloseable {

    private final Socket socket;
    private final OutputStream out;
    private final String uid;
    private final String name;
    private final List<PushMessageProtos.PushMessage> pushes = new ArrayList<>();
    private final List<ChatResponseProtos.ChatResponse> responses = new ArrayList<>();
    private final AtomicLong clientIds = new AtomicLong(System.currentTimeMillis());

    /** Connects to the chat server ("host:port") and logs in as uid, member of the groups named. */
    public PushPeer(String chatAddress, String uid, String name, List<String> groups) throws IOException {
        String[] hostPort = chatAddress.split(":");
        this.socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
        this.out = socket.getOutputStream();
        this.uid = uid;
        this.name = name;
        Thread reader = new Thread(this::read, "standin-peer-" + uid);
        reader.setDaemon(true);
        reader.start();
        login(groups);
    }

    /** Logs in again on the same connection with another list of groups. */
    public void login(List<String> groups) {
        send(PushServer.TYPE_SEND, SendMessageProtos.SendMessage.newBuilder().setOp(1).setUserID(uid)
                .setProductID(100).addAllGroupID(groups).buildPartial().toByteArray());
    }

    public String uid() {
        return uid;
    }

    /** A one-to-one text to the user; returns the client id the app will see in the push. */
    public String sayTo(String to, String text) {
        return send(ChatMessageProtos.ChatMessage.newBuilder().setOp(0).setReceiveUserid(to).setContent(text));
    }

    /** A text to a group (op 10). */
    public String sayToGroup(String groupId, String text) {
        return send(ChatMessageProtos.ChatMessage.newBuilder().setOp(10).setGroupID(groupId).setContent(text));
    }

    private String send(ChatMessageProtos.ChatMessage.Builder chat) {
        String clientId = String.valueOf(clientIds.incrementAndGet());
        chat.setProductID(100).setSendUserid(uid).setClientID(clientId);
        if (name != null) {
            chat.setSendUserName(name);
        }
        send(PushServer.TYPE_CHAT, chat.buildPartial().toByteArray());
        return clientId;
    }

    /** The pushes received so far. */
    public synchronized List<PushMessageProtos.PushMessage> received() {
        return new ArrayList<>(pushes);
    }

    /** The server's answers to this peer's chats. */
    public synchronized List<ChatResponseProtos.ChatResponse> responses() {
        return new ArrayList<>(responses);
    }

    /** Waits up to the timeout for a received push that matches; null if none came. */
    public synchronized PushMessageProtos.PushMessage await(Predicate<PushMessageProtos.PushMessage> match,
                                                            long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (PushMessageProtos.PushMessage message : pushes) {
                if (match.test(message)) {
                    return message;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    private void read() {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                int type = in.readInt();
                int len = in.readInt();
                in.readLong();
                byte[] payload = new byte[len];
                in.readFully(payload);
                if (type == PushServer.TYPE_PUSH) {
                    PushMessageProtos.PushMessage message = PushMessageProtos.PushMessage.parseFrom(payload);
                    synchronized (this) {
                        pushes.add(message);
                        notifyAll();
                    }
                    send(PushServer.TYPE_SEND, SendMessageProtos.SendMessage.newBuilder().setOp(3).setUserID(uid)
                            .setConfirmID(message.getID()).buildPartial().toByteArray());
                } else if (type == PushServer.TYPE_CHAT_RESPONSE) {
                    synchronized (this) {
                        responses.add(ChatResponseProtos.ChatResponse.parseFrom(payload));
                        notifyAll();
                    }
                }
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    private synchronized void send(int type, byte[] payload) {
        try {
            out.write(ByteBuffer.allocate(16 + payload.length).putInt(type).putInt(payload.length)
                    .putLong(PushServer.checksum(type, payload.length)).put(payload).array());
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException("push peer " + uid + " lost its connection", e);
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
