package unnamed;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands an event to each of its listeners through the callback, on the handler's thread.
 */
public class EventDispatcher<E, L> {

	public interface Callback<E, L> {
		void onEvent(E event, L listener);
	}

	public final List<L> listeners = new CopyOnWriteArrayList<L>();
	private final Handler handler;
	private final Callback<E, L> callback;

	public EventDispatcher(Handler handler, Callback<E, L> callback) {
		this.handler = handler;
		this.callback = callback;
	}

	public void dispatch(final E event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (L listener : listeners) {
					callback.onEvent(event, listener);
				}
			}
		});
	}
}
