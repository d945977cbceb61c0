/*
 * Holds one ConfigStore named "widgets_cfg", built from AppContext.context while the class
 * initializes, so that context must be set before getInstance is first called.
 */
package unnamed;

import android.content.Context;

public final class WidgetsConfig extends ConfigStore {

	private static final WidgetsConfig instance = new WidgetsConfig(
			AppContext.context);

	private WidgetsConfig(Context context) {
		super(context);
	}

	public static WidgetsConfig getInstance() {
		return instance;
	}

	@Override
	public final String getName() {
		return "widgets_cfg";
	}
}
