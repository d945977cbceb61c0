package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents for the app's own components and for the market.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** An explicit intent for a component of this app. */
    public static Intent create(Class<?> cls) {
        return new Intent(AppContext.context, cls);
    }

    /** True when some activity answers the intent. */
    public static boolean isIntentAvailable(Intent intent) {
        return !AppContext.context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Opens the market: a URL as it is, a package name at its details page. Without a market app
     * the web page of the store opens.
     */
    public static void openMarket(Activity activity, String target) {
        String url = target.contains("://") ? target : "market://details?id=" + target;
        view(activity, url, url.replace("market://", "https://play.google.com/store/apps/"));
    }

    /** The "more apps" action: the market's list of the developer's apps. */
    public static void openMoreApps(Activity activity, String developer) {
        view(activity, "market://search?q=pub:" + developer,
                "https://play.google.com/store/search?q=pub:" + developer);
    }

    private static void view(Activity activity, String url, String fallbackUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
    }
}
