package standin.api;

import co.elnolin.commons.enums.LiveRankingScope;
import co.elnolin.commons.http.live.Room;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the live service's memory (LiveApi): each host's room (one a host, kept after the
 * stream stops until the host starts again), who watches it now and who came during the stream,
 * its likes, candies and seats, and every gift sent (live and profile), from which the rankings
 * are summed. One instance per Store (Store.module), so Store.reset() forgets it. Work on it under
 * its own lock.
 */
public class Lives {

    /** One host's room: what the stream was started with, and what came in since. */
    public static class Live {
        public long id;
        public long uid;
        public String title;
        public Room.LiveType type;
        public long startTime;
        /** 0 while the stream runs. */
        public long stopTime;
        public boolean living;
        /** Viewers in the room now. */
        public final Set<Long> viewers = new LinkedHashSet<>();
        /** Everyone who joined during this stream. */
        public final Set<Long> visitors = new LinkedHashSet<>();
        public int likeAmount;
        public int shareAmount;
        public int candyAmount;
        public String seats;

        /** Seconds the stream ran, up to now while it runs. */
        public int duration(long now) {
            return (int) (((stopTime == 0 ? now : stopTime) - startTime) / 1000);
        }
    }

    /** One gift sent: by whom, to whom, for how many coins, when, and whether in a live room. */
    public static class Sent {
        public long sender;
        public long receiver;
        public int giftId;
        public int quantity;
        public int coins;
        public long time;
        public boolean live;
    }

    private final Map<Long, Live> rooms = new LinkedHashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    Lives() {
    }

    public static Lives of(Store store) {
        return store.module(Lives.class, Lives::new);
    }

    /** The host's room, live or stopped, or null when the host never went live. */
    public synchronized Live room(long hostUid) {
        return rooms.get(hostUid);
    }

    /** The host's room if it is live now, else null. */
    public synchronized Live living(long hostUid) {
        Live live = rooms.get(hostUid);
        return live != null && live.living ? live : null;
    }

    /** The live rooms, the most watched first, then the latest started. */
    public synchronized List<Live> living() {
        List<Live> list = new ArrayList<>();
        for (Live live : rooms.values()) {
            if (live.living) {
                list.add(live);
            }
        }
        list.sort((a, b) -> a.viewers.size() != b.viewers.size() ? b.viewers.size() - a.viewers.size()
                : Long.compare(b.startTime, a.startTime));
        return list;
    }

    /**
     * Starts the host's stream with a fresh room. A host already live keeps the room and its
     * figures (the app sends start again when its video channel connects) and takes the new
     * title and type.
     */
    public synchronized Live start(long hostUid, long roomId, String title, Room.LiveType type, long now) {
        Live live = living(hostUid);
        if (live == null) {
            live = new Live();
            live.id = roomId;
            live.uid = hostUid;
            live.startTime = now;
            live.living = true;
            rooms.put(hostUid, live);
        }
        live.title = title;
        live.type = type;
        return live;
    }

    /** Ends the host's stream: nobody watches any more; the figures stay for the host to read. */
    public synchronized Live stop(long hostUid, long now) {
        Live live = living(hostUid);
        if (live != null) {
            live.living = false;
            live.stopTime = now;
            live.viewers.clear();
        }
        return live;
    }

    public synchronized void record(Sent gift) {
        sent.add(gift);
    }

    /** The gifts (live and profile) the user received, newest first. */
    public synchronized List<Sent> received(long receiver) {
        List<Sent> list = new ArrayList<>();
        for (Sent gift : sent) {
            if (gift.receiver == receiver) {
                list.add(0, gift);
            }
        }
        return list;
    }

    /**
     * The live-room gifts since the scope's start (today, this week from Monday, this month, this
     * year, or ever), summed in coins per receiver (or per sender), the largest first; ties keep
     * the order in which each first received (or sent).
     */
    public synchronized List<long[]> ranking(LiveRankingScope scope, boolean bySender, long now) {
        long since = since(scope, now);
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Sent gift : sent) {
            if (gift.live && gift.time >= since) {
                sums.merge(bySender ? gift.sender : gift.receiver, (long) gift.coins, Long::sum);
            }
        }
        List<long[]> list = new ArrayList<>();
        sums.forEach((uid, amount) -> list.add(new long[]{uid, amount}));
        list.sort((a, b) -> Long.compare(b[1], a[1]));
        return list;
    }

    /** How many times in a row the sender has now sent this gift to this receiver (1 for a first). */
    public synchronized long combo(long sender, long receiver, int giftId) {
        long combo = 0;
        for (int i = sent.size() - 1; i >= 0; i--) {
            Sent gift = sent.get(i);
            if (gift.sender != sender || gift.receiver != receiver) {
                continue;
            }
            if (gift.giftId != giftId) {
                break;
            }
            combo++;
        }
        return combo;
    }

    static long since(LiveRankingScope scope, long now) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = java.time.Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        LocalDate start;
        switch (scope == null ? LiveRankingScope.ALL : scope) {
            case DAILY:
                start = today;
                break;
            case WEEKLY:
                start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                break;
            case MONTHLY:
                start = today.withDayOfMonth(1);
                break;
            case YEARLY:
                start = today.withDayOfYear(1);
                break;
            default:
                return Long.MIN_VALUE;
        }
        return start.atStartOfDay(zone).toInstant().toEpochMilli();
    }
}
