package standin.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * The stand-in API's memory: issued tokens, uploaded files, an id counter, and one state object
 * per module (each module keeps its own tables there). reset() forgets everything, so each test
 * starts with an empty server under the same address.
 */
public class Store {
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Keeps the bytes and returns the id they are served under (ApiServer /files/{id}). */
    public String putFile(byte[] data, String name) {
        String id = nextId() + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(id, data);
        return id;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T module(Class<T> type, Supplier<T> create) {
        // Not computeIfAbsent: a module's state may ask for another module's state while it is made.
        Object state = modules.get(type);
        if (state == null) {
            state = create.get();
            modules.put(type, state);
        }
        return (T) state;
    }

    public synchronized void reset() {
        tokens.clear();
        files.clear();
        modules.clear();
    }
}
