/*
 * TimedCache is a process-wide key-value cache whose entries expire five minutes after put, timed
 * on the elapsed-realtime clock. get returns null for a missing or expired key. At most once per
 * twenty minutes, a get first sweeps out every expired entry.
 */
package unnamed;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimedCache {
	static final class Entry {
		public long expiresAt;
		public Object value;
	}

	private ConcurrentHashMap<String, Entry> entries;
	private long lastCleanupTime;

	private static volatile TimedCache instance;

	public static TimedCache getInstance() {
		if (instance == null) {
			synchronized (TimedCache.class) {
				if (instance == null) {
					instance = new TimedCache();
				}
			}
		}
		return instance;
	}

	private TimedCache() {
		entries = new ConcurrentHashMap<String, Entry>();
	}

	public final void put(String key, Object value) {
		Entry entry = new Entry();
		// elapsedRealtime keeps counting through device sleep and ignores wall-clock changes, so
		// expiry is unaffected by the user changing the time.
		entry.expiresAt = SystemClock.elapsedRealtime() + 300000 /* 5 mins */;
		entry.value = value;
		entries.put(key, entry);
	}


	public final <T> T get(String key) {
		long now = SystemClock.elapsedRealtime();

		if (SystemClock.elapsedRealtime() - lastCleanupTime > (1200000 /* 20 mins */)) {
			lastCleanupTime = now;
			LinkedList<Map.Entry<String, Entry>> toDelete = new LinkedList<Map.Entry<String, Entry>>();
			for (Map.Entry<String, Entry> e : entries.entrySet()) {
				if (e.getValue().expiresAt < now) {
					toDelete.add(e);
				}
			}
			for (Map.Entry<String, Entry> e : toDelete) {
				// The two-argument remove deletes the mapping only while it still holds this
				// entry, so a value re-put during the sweep survives.
				entries.remove(e.getKey(), e.getValue());
			}
		}

		Entry entry = entries.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expiresAt < now) {
			// Like the sweep, removes only this entry, so a fresh value put meanwhile survives.
			entries.remove(key, entry);
			return null;
		}
		// Unchecked cast to the caller's T. A wrong type fails where the caller uses the result,
		// not here.
		return (T) entry.value;
	}
}
