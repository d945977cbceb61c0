/*
 * Base for the app-info object: it holds the purchase state that switches ads off and an optional
 * analytics sender. isEnabled starts one purchase check on its first call and caches the answer in
 * enabled; the purchase callback and billingListener update that answer and post CHANGED_ACTION
 * through EventBus. The constructor reads the version and package and creates analytics when the
 * settings allow. The track methods tag each hit with a class name cached by nameOf.
 */
package unnamed;

import com.hamsterbeat.wallpapers.base.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseTracker {
    public static final String CHANGED_ACTION = BaseTracker.class.getName() + ".changed";
    protected static void notifyChanged() { EventBus.post(CHANGED_ACTION); }
    public abstract boolean isTracking();
    public final int appVersion;
    public boolean isOwnApp;
    String developerQuery = "Wallpaper+Studio";
    public BaseTracker() {
        appVersion = App.getInstance().versionCode;
        isOwnApp = AppContext.context.getPackageName().equals(getAppPackage());
        analytics();
    }
    public abstract String getId();
    public abstract ConfigStore getSettings();
    public abstract AppConfig getConfig();
    public static boolean isDebug() { return false; }
    public abstract String getAppPackage();
    public abstract boolean isDebugBuild();
    public abstract boolean isOptedOut();
    public abstract String getTrackingId();
    public abstract String getTrackingName();
    /**
     * Null until the purchase check answers; true after an opt-out or a purchase, and ads run only
     * while it is false.
     */
    Boolean enabled;
    private boolean initStarted;

    /**
     * Reports ads on only when enabled is known to be false and this is not the paid package. For
     * example, with a purchase result of false and isOwnApp false it returns true, while a result
     * still null returns false. Only the first call starts the check.
     */
    public boolean isEnabled() {
        if(initStarted || initStarted || enabled != null)
            return enabled == null || enabled || isOwnApp ? false : true;
        if(isOptedOut())
            enabled = true;
        else {
            InAppBilling.addListener(billingListener);
            // The returned value may be null; isEnabled then keeps returning false until onResult
            // sets enabled.
            enabled = InAppBilling.checkInAppPurchased(new InAppBilling.ResultCallback() {
                @Override
                public void onResult(boolean result) {
                    enabled = result;
                    notifyChanged();
                }
            });
        }
        initStarted = true;
        return enabled == null || enabled || isOwnApp ? false : true;
    }

    /**
     * Re-reads the purchase state on each update, ignoring null answers. Once the answer is true
     * it unregisters itself, and it posts a change only when the value differs from before.
     */
    private AbstractBillingListener billingListener = new AbstractBillingListener(null) {
        @Override
        public void onPurchaseUpdated(String sku, int resultCode, boolean purchaseValue) {
            Boolean prev = enabled;
            Boolean result = InAppBilling.checkInAppPurchased(null);
            if(result != null) {
                enabled = result;
                if(result == true)
                    InAppBilling.removeListener(this);
                if(prev != enabled)
                    notifyChanged();
            }
        }
    };

    /**
     * True in a premium build (the paid edition); no purchase answer sets it. This app is the free
     * build that sells its features in-app. The settings screen reads it when it opens.
     */
    public boolean premium;

    /**
     * True when the billing service's answer, once known, is that an in-app item is bought.
     */
    public boolean isUnlocked() {
        return InAppBilling.isInAppReady() && InAppBilling.checkInAppPurchased(null);
    }

    /**
     * Paid features in use that the app holds outside the settings screen's premium items, which
     * answer for themselves; the base app has none.
     */
    public boolean hasPaidFeatures() {
        return false;
    }

    /**
     * True while the paid edition (getAppPackage) is another app than this one.
     */
    public boolean hasUpgrade() {
        return !isOwnApp;
    }

    /**
     * The market page of the paid edition.
     */
    public String getMarketUrl() {
        return "market://details?id=" + getAppPackage();
    }

    public String getAppName() {
        return AppContext.context.getApplicationInfo().loadLabel(AppContext.context.getPackageManager()).toString();
    }

    /**
     * The broadcast that tells every settings instance and the wallpaper that the settings changed.
     */
    public String getConfigChangedAction() {
        return AppContext.context.getPackageName() + ".CONFIG_CHANGED";
    }

    /**
     * A line about the app's ad and purchase state, for the log.
     */
    public static String getStatus() {
        // The "ads" part matches what isEnabled returns once the purchase answer is known, and
        // shows "unknown" before that.
        BaseTracker info = App.getInfo();
        return String.format("ads %s, premium %s, own app %s",
                info.enabled == null ? "unknown" : !info.enabled && !info.isOwnApp, info.premium, info.isOwnApp);
    }

    public static Class<? extends WeatherProvider> getWeatherProviderClass() {
        return XmlWeatherProvider.class;
    }

    private boolean analyticsCreated;

    private Analytics analytics;

    /**
     * Returns null whenever the setting is off, even if a sender already exists; otherwise the
     * sender is created once, with a second check under the lock.
     */
    private Analytics analytics() {
        if(!getSettings().getBoolean(ResourceIds.StringRes.cfg_use_analytics, ResourceIds.BoolRes.def_use_analytics))
            return null;
        if(!analyticsCreated) {
            synchronized (this) {
                if (analyticsCreated)
                    return analytics;
                analytics = new Analytics(getTrackingId());
                analyticsCreated = true;
            }
        }
        return analytics;
    }

    private final ConcurrentHashMap<Class<?>, String> classNames = new ConcurrentHashMap<Class<?>, String>();

    /**
     * Takes a Class or an instance. On a cache miss it walks up the superclasses, so a subclass
     * takes an ancestor's cached name: with Base cached as "Base", Sub resolves to "Base". With no
     * cached ancestor it uses the simple name, and caches the result for the exact type.
     */
    private String nameOf(Object owner) {
        if(owner == null)
            return null;
        final Class<?> type = owner instanceof Class ? (Class<?>)owner : owner.getClass();
        String result = classNames.get(type);
        if(result == null) {
            Class<?> current = type;
            while(result == null && current != Object.class) {
                result = classNames.get(current);
                current = current.getSuperclass();
            }
            if(result == null)
                result = type.getSimpleName();
            classNames.put(type, result);
        }
        return result;
    }

    /**
     * Sets the "&cd" screen field to the owner's name, or "null" when there is none, and sends a
     * timing hit under it.
     */
    public final void trackTiming(Object owner, String name, long ms) {
        Analytics analytics;
        if((analytics = analytics()) != null) {
            String cd = nameOf(owner);
            if(cd == null)
                cd = "null";
            analytics.set("&cd", cd);
            analytics.send(new HitBuilders.TimingBuilder(cd, name, ms).build());
        }
    }

    public final void trackEvent(Object owner, String name) {
        Analytics analytics;
        if((analytics = analytics()) != null) {
            String cd = nameOf(owner);
            if(cd == null)
                cd = "null";
            analytics.set("&cd", cd);
            analytics.send(new HitBuilders.EventBuilder(cd, name).build());
        }
    }

    /**
     * The hit is built before the analytics check; with a null owner the earlier "&cd" value stays
     * in place.
     */
    public final void trackScreen(Object owner) {
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        Map<String, String> map = builder.build();
        Analytics analytics;
        if((analytics = analytics()) != null) {
            if(owner != null)
                analytics.set("&cd", nameOf(owner));
            analytics.send(map);
        }
    }
}
