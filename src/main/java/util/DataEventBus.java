package util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process event bus keyed by an int code: screens register a listener for the codes they wait
 * for (1001/1002 = start/end time picked) and post(code, args...) hands the args to each listener
 * registered for that code, on the caller's thread.
 */
public final class DataEventBus {
    public static final DataEventBus INSTANCE = new DataEventBus();

    public interface Listener {
        void onEvent(int code, Object... args);
    }

    private final HashMap<Integer, ArrayList<Listener>> listeners = new HashMap<>();

    public final synchronized void register(int code, Listener listener) {
        ArrayList<Listener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        // Registering the same listener twice for a code adds it once, compared with equals.
        if (!list.contains(listener)) list.add(listener);
    }

    public final synchronized void unregister(int code, Listener listener) {
        ArrayList<Listener> list = listeners.get(code);
        // An unknown code or listener is a no-op.
        if (list != null) list.remove(listener);
    }

    public final void post(int code, Object... args) {
        ArrayList<Listener> list;
        synchronized (this) {
            // The copy is taken under the lock, so listeners run outside it and may register or
            // unregister during dispatch.
            list = listeners.containsKey(code) ? new ArrayList<>(listeners.get(code)) : new ArrayList<Listener>();
        }
        for (Listener listener : list) listener.onEvent(code, args);
    }
}
