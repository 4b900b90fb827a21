package standin.push;

import com.elnolin.push.common.protobuffer.ChatMessageProtos;
import com.elnolin.push.common.protobuffer.ChatResponseProtos;
import com.elnolin.push.common.protobuffer.HMSResultProtos;
import com.elnolin.push.common.protobuffer.PushMessageProtos;
import com.elnolin.push.common.protobuffer.SendMessageProtos;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.Adler32;

/**
 * Stand-in for the push directory ("HMS") and the push/chat server that push.PushService talks
 * to through push.ElnolinPushClient, on loopback. Frames, all big-endian: int32 type, int32
 * length, int64 Adler-32 of those 8 bytes, then the protobuf payload (utils.PushBytesUtils).
 * Client -> server: type 1 SendMessage (op 0 heartbeat, 1 login, 3 confirm, 4 HMS lookup), type 13
 * ChatMessage. Server -> client: type 9 HMSResult, type 14 ChatResponse, type 2 PushMessage.
 * A chat goes to its recipient (one-to-one) or to the users whose login named the group and the
 * group's members on the API's side (op 10);
 * pushes wait for their user until confirmed, so a user who was away gets them at login.
 */
public class PushServer {

    static final int TYPE_SEND = 1;
    static final int TYPE_PUSH = 2;
    static final int TYPE_HMS = 9;
    static final int TYPE_CHAT = 13;
    static final int TYPE_CHAT_RESPONSE = 14;

    /** A push kept for its user until a confirm covers its ID; sent counts the deliveries. */
    private static class Pending {
        PushMessageProtos.PushMessage message;
        int sent;
    }

    /** One client socket; uid is set by its login. */
    private class Connection implements Runnable {
        final Socket socket;
        final OutputStream out;
        volatile String uid;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int type = in.readInt();
                    int len = in.readInt();
                    long checksum = in.readLong();
                    if (len < 0 || checksum != checksum(type, len)) {
                        break;
                    }
                    byte[] payload = new byte[len];
                    in.readFully(payload);
                    if (type == TYPE_SEND) {
                        onSend(this, SendMessageProtos.SendMessage.parseFrom(payload));
                    } else if (type == TYPE_CHAT) {
                        onChat(this, ChatMessageProtos.ChatMessage.parseFrom(payload));
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                close();
            }
        }

        /** One write per frame, so the client's non-blocking read finds it whole. */
        synchronized void send(int type, byte[] payload) {
            try {
                out.write(ByteBuffer.allocate(16 + payload.length).putInt(type).putInt(payload.length)
                        .putLong(checksum(type, payload.length)).put(payload).array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (uid != null) {
                Set<Connection> set = online.get(uid);
                if (set != null) {
                    set.remove(this);
                }
            }
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final ServerSocket directory;
    private final ServerSocket chat;
    private final Predicate<String> signedIn;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final Set<Connection> connections = new CopyOnWriteArraySet<>();
    private final Map<String, Set<Connection>> online = new ConcurrentHashMap<>();
    private final Map<String, List<Pending>> pending = new ConcurrentHashMap<>();
    /** The groups each user's last login named, whose chat the user receives. */
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    /** The members of a group as the API keeps them. */
    private volatile Function<String, Collection<String>> groupMembers = group -> List.of();

    /**
     * @param signedIn whether a uid (as the client sends it) has a live session with the API;
     *                 only such a user may log in to the push server.
     */
    public PushServer(Predicate<String> signedIn) throws IOException {
        this.signedIn = signedIn;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        directory = new ServerSocket(0, 50, loopback);
        chat = new ServerSocket(0, 50, loopback);
    }

    /**
     * Who belongs to a group on the API's side: a group's chat goes to them too, so a user who
     * joined since the last login gets it (kept until the next login when away).
     */
    public void setGroupMembers(Function<String, Collection<String>> members) {
        groupMembers = members;
    }

    public void start() {
        accept(directory, "standin-hms");
        accept(chat, "standin-push");
    }

    /** The directory's "host:port", the value of the app's SharedPref developer_hms. */
    public String directoryAddress() {
        return directory.getInetAddress().getHostAddress() + ":" + directory.getLocalPort();
    }

    /** The chat server's "host:port", what the directory answers. */
    public String chatAddress() {
        return chat.getInetAddress().getHostAddress() + ":" + chat.getLocalPort();
    }

    public boolean isOnline(String uid) {
        Set<Connection> set = online.get(uid);
        return set != null && !set.isEmpty();
    }

    /**
     * Pushes a message to a user (a notification with dict, a chat ...): the server gives it its
     * ID (unless it has one), user, time and delivery fields, sends it if the user is connected
     * and keeps it until the user confirms it. Returns the ID.
     */
    public long push(String uid, PushMessageProtos.PushMessage.Builder message) {
        long id = message.hasID() ? message.getID() : ids.incrementAndGet();
        message.setID(id).setUserID(uid).setCenterServerID(chatAddress());
        if (!message.hasTimeStamp()) {
            message.setTimeStamp(System.currentTimeMillis());
        }
        Pending item = new Pending();
        item.message = message.buildPartial();
        pending.computeIfAbsent(uid, k -> new ArrayList<>());
        List<Pending> list = pending.get(uid);
        synchronized (list) {
            list.add(item);
        }
        Set<Connection> set = online.get(uid);
        if (set != null) {
            for (Connection connection : set) {
                deliver(connection, item);
            }
        }
        return id;
    }

    /**
     * Sends the logout operation (a PushMessage with op 2) to the user's connections; the app then
     * checks its session with the API (PushService -> LogoutReceiver). Not kept for later.
     */
    public void logout(String uid) {
        byte[] payload = PushMessageProtos.PushMessage.newBuilder().setOp(2).setUserID(uid)
                .setID(ids.incrementAndGet()).setTimeStamp(System.currentTimeMillis())
                .buildPartial().toByteArray();
        Set<Connection> set = online.get(uid);
        if (set != null) {
            for (Connection connection : set) {
                connection.send(TYPE_PUSH, payload);
            }
        }
    }

    /** Forgets every user, group and pending push and drops the connections. */
    public void reset() {
        for (Connection connection : connections) {
            connection.close();
        }
        online.clear();
        pending.clear();
        groups.clear();
    }

    private void accept(ServerSocket server, String name) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    socket.setTcpNoDelay(true);
                    Connection connection = new Connection(socket);
                    connections.add(connection);
                    Thread reader = new Thread(connection, name + "-" + socket.getPort());
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException ignored) {
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void onSend(Connection connection, SendMessageProtos.SendMessage message) {
        switch (message.getOp()) {
            case 4:
                // HMS lookup: which chat server to use
                connection.send(TYPE_HMS, HMSResultProtos.HMSResult.newBuilder()
                        .setIp(chat.getInetAddress().getHostAddress()).setPort(chat.getLocalPort())
                        .build().toByteArray());
                break;
            case 1:
                login(connection, message);
                break;
            case 3:
                confirm(connection.uid != null ? connection.uid : message.getUserID(), message.getConfirmID());
                break;
            default:
                // op 0, heartbeat: the connection stays; nothing is answered
                break;
        }
    }

    /** A user without a live session is sent the logout operation instead. */
    private void login(Connection connection, SendMessageProtos.SendMessage message) {
        String uid = message.getUserID();
        if (uid.isEmpty() || !signedIn.test(uid)) {
            connection.send(TYPE_PUSH, PushMessageProtos.PushMessage.newBuilder().setOp(2).setUserID(uid)
                    .setID(ids.incrementAndGet()).setTimeStamp(System.currentTimeMillis())
                    .buildPartial().toByteArray());
            return;
        }
        if (connection.uid != null && !connection.uid.equals(uid)) {
            online.getOrDefault(connection.uid, new HashSet<>()).remove(connection);
        }
        connection.uid = uid;
        groups.put(uid, new HashSet<>(message.getGroupIDList()));
        online.computeIfAbsent(uid, k -> new CopyOnWriteArraySet<>()).add(connection);
        List<Pending> list = pending.get(uid);
        if (list != null) {
            synchronized (list) {
                for (Pending item : list) {
                    deliver(connection, item);
                }
            }
        }
    }

    private void confirm(String uid, long confirmId) {
        List<Pending> list = pending.get(uid);
        if (list != null) {
            synchronized (list) {
                list.removeIf(item -> item.message.getID() <= confirmId);
            }
        }
    }

    private void deliver(Connection connection, Pending item) {
        PushMessageProtos.PushMessage message;
        synchronized (item) {
            item.sent++;
            message = item.message.toBuilder().setSendTAG(item.sent).buildPartial();
        }
        connection.send(TYPE_PUSH, message.toByteArray());
    }

    /**
     * A chat from the connection's user: op 0 or 2 (with @) to receiveUserid, op 10 to the group's
     * members. The sender gets a ChatResponse with the server's message id.
     */
    private void onChat(Connection connection, ChatMessageProtos.ChatMessage chat) {
        if (connection.uid == null || !connection.uid.equals(chat.getSendUserid())) {
            return;
        }
        Set<String> recipients = new LinkedHashSet<>();
        if (chat.getOp() == 10) {
            for (Map.Entry<String, Set<String>> entry : groups.entrySet()) {
                if (entry.getValue().contains(chat.getGroupID()) && !entry.getKey().equals(connection.uid)) {
                    recipients.add(entry.getKey());
                }
            }
            recipients.addAll(groupMembers.apply(chat.getGroupID()));
            recipients.remove(connection.uid);
        } else if (!chat.getReceiveUserid().isEmpty()) {
            recipients.add(chat.getReceiveUserid());
        }
        long now = System.currentTimeMillis();
        long msgId = ids.incrementAndGet();
        for (String uid : recipients) {
            // one message id for the sender's ChatResponse and every recipient's push
            PushMessageProtos.PushMessage.Builder message = PushMessageProtos.PushMessage.newBuilder()
                    .setID(msgId)
                    .setProductID(chat.getProductID())
                    .setOp(chat.getOp())
                    .setMyUserID(chat.getSendUserid())
                    .setClientID(chat.getClientID())
                    .setTimeStamp(now)
                    .addAllNotifyUid(chat.getNotifyUidList());
            if (chat.getOp() == 10) {
                message.setGroupID(chat.getGroupID());
            } else {
                // prompt 2 marks a one-to-one chat (pushmessage.MessageParse)
                message.setPrompt(2);
            }
            if (chat.hasContent()) {
                message.setContent(chat.getContent());
            }
            if (chat.hasDict()) {
                message.setDict(chat.getDict());
            }
            if (chat.hasAttachDict()) {
                message.setAttachDict(chat.getAttachDict());
            }
            if (chat.hasSendUserName()) {
                message.setMyUserName(chat.getSendUserName());
            }
            if (chat.hasSendUserIcon()) {
                message.setMyUserIcon(chat.getSendUserIcon());
            }
            push(uid, message);
        }
        connection.send(TYPE_CHAT_RESPONSE, ChatResponseProtos.ChatResponse.newBuilder()
                .setOp(chat.getOp()).setClientID(chat.getClientID()).setMsgID(msgId).build().toByteArray());
    }

    /** Adler-32 of the 8 header bytes (type, length), as PushBytesUtils checks it. */
    static long checksum(int type, int len) {
        Adler32 adler32 = new Adler32();
        byte[] head = new byte[8];
        for (int i = 0; i < 4; i++) {
            head[i] = (byte) (type >> (8 * (3 - i)));
            head[4 + i] = (byte) (len >> (8 * (3 - i)));
        }
        adler32.update(head);
        return adler32.getValue();
    }
}
