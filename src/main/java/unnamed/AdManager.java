/*
 * Runs one activity's banner ad and interstitial ad, gated by a remote settings record and by
 * timestamps kept in a preferences store. The settings and that store are static, so every
 * instance shares them. Each instance keeps its own banner, interstitial and pending action.
 * refreshSettings downloads new settings at most every six hours. refresh creates the ads or tears
 * them down according to network and tracker state, and starts loads through postAd and schedule.
 * showInterstitial either shows the loaded interstitial behind a short wait dialog before running
 * the caller's action, or runs the action at once.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdActivity;
import com.hamsterbeat.wallpapers.base.App;
import com.hamsterbeat.wallpapers.utils.AdContainer;

public class AdManager {

    /**
     * Later of the package's last-update and first-install times, read once by
     * canShowInterstitial; zero means it has not been read yet.
     */
    static long lastInstallTime;

    /**
     * Hashed ANDROID_ID sent with the settings query; computed on the first refresh that gets past
     * the time checks.
     */
    private static String deviceId;

    static final String TAG = AdManager.class.getSimpleName();
    private static boolean initialized;
    private final AdHost host;
    /**
     * Scales showNthAfterShown as a percentage in showInterstitial; at 100 the threshold is the
     * setting itself, e.g. 10 * 100 / 100 = 10 skipped requests.
     */
    private static int percentBase = 100;
    /**
     * Ad unit strings by resource id, including null for blank ones, so each resource is read once
     * per instance.
     */
    private final SparseArray<String> stringCache = new SparseArray<String>();
    private static AdSettings settings = new AdSettings();
    final View anchorView;
    private final Activity activity;
    final ConfigStore store;
    private static final ConfigStore settingsStore = new ConfigStore(AppContext.context) {
        @Override
        public String getName() {
            return "ad_settings";
        }
    };
    static {
        // Runs once when the class loads; a missing "ad" value makes parse return false, leaving
        // the field defaults in place.
        settings.parse(settingsStore.prefs().getString("ad", null));
        AppLog.log("AdH", "sett: %s", settings.toJson().toString());
    }
    /**
     * Read by refresh to choose whether a new banner starts shown, and by handleAdFailure, which
     * returns early while it is true.
     */
    public boolean preferBanner = true;
    @Persisted(persist = true)
    public static final class InterstitialSettings extends Model {
        public long loadAfterShown = 3590000L;
        public long showAfterShown = 3600000L;
        public long showNthAfterShown = 10;
        public long hideAfterClick = 64800000L;
        public long skipAfterInstall = 300000L;
    }
    @Persisted(persist = true)
    public static final class AdSettings extends Model {
        /**
         * Wall-clock time of the last successful download; it is persisted with the rest, so the
         * six-hour gap holds across restarts.
         */
        public long lastUpdated;
        public InterstitialSettings interstitial = new InterstitialSettings();
        /**
         * Returns true only when fromJson completes; null input and any exception from it both
         * give false.
         */
        public boolean parse(String source) {
            if(source == null)
                return false;
            try {
                fromJson(source);
                return true;
            }
            catch(Exception e) {
                return false;
            }
        }
    }
    private static final BaseTracker tracker = App.getInfo();

    /**
     * Returns without touching the network while the tracker reports ads disabled or while less
     * than 21600000 ms (six hours) has passed since lastUpdated.
     */
    public static void refreshSettings() {
        if(!tracker.isEnabled())
            return ;
        long now = System.currentTimeMillis();
        // A lastUpdated in the future, after the clock was set back, is reset so the six-hour
        // check cannot hold off updates until the clock catches up.
        if(settings.lastUpdated > now)
            settings.lastUpdated = 0;
        if(now - settings.lastUpdated < 21600000L)
            return ;
        // If reading ANDROID_ID throws, "unknown" is hashed instead, so the query always carries
        // an id.
        if(deviceId == null) {
            try {
                deviceId = Settings.Secure.getString(AppContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            catch (Exception e) {
                deviceId = "unknown";
            }
            deviceId = FileNames.hashName(deviceId);
        }
        // The "settings_url" setting can point the download at another host; the vendor's is the default.
        String queryUrl = String.format("%s?pkg=%s&id=%s", settingsStore.prefs().getString("settings_url", "https://api.wallpaper-vendor.example/adsettings.php"), AppContext.context.getPackageName(), deviceId);
        String settingsData = new HttpClient().get(queryUrl);
        // Only a response that parses stamps lastUpdated and is saved under "ad" for the static
        // block to read on the next start; after a failure lastUpdated is unchanged, so the next
        // call tries again.
        if(settings.parse(settingsData)) {
            settings.lastUpdated = System.currentTimeMillis();
            ConfigStore.Editor editor = settingsStore.edit();
            editor.rawEditor.putString("ad", settings.toJson().toString());
            editor.apply();
        }
    }

    /**
     * An explicit "hb:extra.ad_supported" extra decides on its own. Otherwise the target must be
     * in this package, be neither AdActivity nor PurchaseActivity, and have a class name starting
     * with "com.hamsterbeat.". An intent with no component gets the class "zzzzz", which fails the
     * prefix test, so it is never ad-supported. Unsupported intents are tagged with
     * "hb:extra.from_add_supported".
     */
    public static boolean isAdSupported(Intent intent) {
        boolean adSupported = false;
        if(intent.hasExtra("hb:extra.ad_supported"))
            adSupported = intent.getBooleanExtra("hb:extra.ad_supported", false);
        else {
            ComponentName cn = intent.getComponent();
            String packageName = StringUtils.orEmpty(cn != null ? cn.getPackageName() : intent.getPackage());
            String className = StringUtils.orEmpty(cn != null ? cn.getClassName() : "zzzzz");
            adSupported = AppContext.context.getPackageName().equals(packageName) && !AdActivity.class.getName().equals(className) && !PurchaseActivity.class.getName().equals(className);
            adSupported = adSupported && className.startsWith("com.hamsterbeat.");
            if(!adSupported)
                intent.putExtra("hb:extra.from_add_supported", true);
        }
        return adSupported;
    }

    public static void noop() {}

    /**
     * Registers the emulator and a fixed list of device ids as test devices on every request.
     */
    protected static AdRequest buildRequest() {
        return new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("1468ABFFD825FC0B0339F1F433E8F83E")
                .addTestDevice("F4AB4B0C663FDF3CD5DCDE095B9F3E2A")
                .addTestDevice("04076D2BEBAE7152149990A547AE9957")
                .addTestDevice("11EB3373F458F231F1147905AE9E4035")
                .addTestDevice("DB0DFA34B4F8B7B19F68F7E3704DCDF4")
                .addTestDevice("99C0E03335D431F83AAE40928B118C1E")
                .addTestDevice("A01299FB53965B91A4A92EA02F3C8753")
                .addTestDevice("2F0597B93601BD868D918997B6A4190E")
                .addTestDevice("C0E898D3790564713987AFAF1FF75822")
        .build();
    }

    /**
     * A null action is ignored, and every action is wrapped so that its exceptions are logged. A
     * delay below 1 ms posts the action for the next loop turn.
     */
    protected final void schedule(Runnable action, long ms) {
        if(action == null)
            return ;
        action = wrap(action);
        if(ms < 1) {
            /**
             * Post through the anchor view when there is one,
             * otherwise through the scheduler
             */
            if(anchorView != null)
                anchorView.post(action);
            else
                ClassRegistry.post(action);
        }
        else {
            if(anchorView != null)
                anchorView.postDelayed(action, ms);
            else
                ClassRegistry.postDelayed(action, ms);
        }
    }

    /**
     * Throws unless the context leads to an activity. The host defaults to that activity when it
     * implements AdHost, and the anchor defaults to its decor view, which is still null if there
     * is no window. The instance store is the shared settingsStore, so the interstitial and click
     * timestamps are shared by every instance.
     */
    public AdManager(Context context, View anchorView, AdHost host) {
        appContext = context.getApplicationContext();
        activity = EglHelper.findActivity(context);
        if(activity == null)
            throw new NullPointerException("Context must be activity");
        if(host == null && activity instanceof AdHost)
            host = (AdHost)activity;
        if(anchorView == null) {
            Window window = activity.getWindow();
            if(window != null)
                anchorView = window.getDecorView();
        }
        this.anchorView = anchorView;
        this.host = host;
        this.store = settingsStore;
        bannerAdId = ResourceIds.StringRes.ad_banner_id;
        interstitialAdId = ResourceIds.StringRes.ad_interstitial_id;
    }

    /**
     * Pairs a BannerView with the active flag that its load listener checks; the listener is taken
     * from the view tag set in refresh. show resumes the view and restarts the load timeout, while
     * hide and destroy cancel it.
     */
    public static class BannerAd {
        private static final String NAME = BannerAd.class.getSimpleName();
        private AdLoadListener listener() {
            Object adListener = view.getTag(ResourceIds.IdRes.tag_listener);
            return adListener instanceof AdLoadListener ? (AdLoadListener)adListener : null;
        }
        final BannerView view;
        boolean active;
        BannerAd(BannerView view) {
            this.view = view;
        }
        public final void show() {
            active = true;
            view.resume();
            AdLoadListener l;
            if((l = listener()) != null)
                l.startTimeout();
        }
        public final void hide() {
            active = false;
            view.pause();
            AdLoadListener l;
            if((l = listener()) != null)
                l.cancelTimeout();
        }
        public final void destroy() {
            active = false;
            view.destroy();
            AdLoadListener l;
            if((l = listener()) != null)
                l.cancelTimeout();
        }
    }

    public BannerAd banner;
    /** Set by the host activity while it is paused. */
    public boolean paused;
    public InterstitialAd interstitial;
    public ViewGroup container;
    private final Context appContext;
    private int interstitialAdId;
    private int bannerAdId;

    /**
     * A timestamp in the future is treated as 0, so a clock set back does not hold off
     * interstitials.
     */
    private long lastInterstitialShown() {
        long shown = store.getLong("last_ad_interstitial_shown");
        return shown > System.currentTimeMillis() ? 0L : shown;
    }

    /**
     * Show requests skipped while an interstitial was loaded; showInterstitial resets it to 0 when
     * one is shown.
     */
    private int interstitialShowRequests() { return
            store.prefs().getInt("last_ad_interstitial_show_requests", 0);
    }

    private boolean interstitialDisabled;

    /**
     * Returns false while disabled, within skipAfterInstall of install or update, within
     * hideAfterClick of leaving the app through an ad, or within loadAfterShown of the last show.
     * With the defaults, an ad clicked 10 hours ago blocks interstitials for another 8 hours. A
     * package lookup that throws is logged and only skips the install check.
     */
    private boolean canShowInterstitial() {
        if(interstitialDisabled)
            return false;
        try {
            if(lastInstallTime == 0) {
                PackageInfo pi = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0);
                lastInstallTime = pi.lastUpdateTime;
                // The newer of the two times is kept, so the install wait runs from whichever
                // happened last.
                if(lastInstallTime < pi.firstInstallTime)
                    lastInstallTime = pi.firstInstallTime;
            }
            long now = System.currentTimeMillis();
            /**
             * Avoid harassing of user with ads just after install
             */
            if(lastInstallTime > 0 && lastInstallTime < now && now - lastInstallTime < settings.interstitial.skipAfterInstall)
                return false;
        }
        catch (Exception e) {
            AppLog.log(TAG, "fail", e);
        }
        long now = System.currentTimeMillis();
        long leftApp = store.getLong("last_ad_left_app");
        // A leftApp in the future counts as 0, so it cannot block interstitials.
        if(now - (leftApp <= System.currentTimeMillis() ? leftApp : 0L) > settings.interstitial.hideAfterClick &&
            now - lastInterstitialShown() > settings.interstitial.loadAfterShown)
            return true;
        return false;
    }


    /**
     * A zero id means no ad unit and gives null. A blank string also gives null and is cached that
     * way, so refresh skips that ad type every time.
     */
    private String loadString(int stringId) {
        if(stringId == 0)
            return null;
        String res;
        int idx = stringCache.indexOfKey(stringId);
        if(idx >= 0) {
            res = stringCache.valueAt(idx);
            return res;
        }
        res = AppContext.context.getString(stringId).trim();
        if(res.length() == 0)
            res = null;
        stringCache.put(stringId, res);
        return res;

    }

    /**
     * Adds a 5-second load timeout, guarded by timeoutActive, and records click and load times in
     * the shared store. Both load results stop the timer and clear the flag, so it runs again only
     * after refresh sets the flag once more. last_ad_loaded feeds handleAdFailure;
     * last_ad_left_app feeds canShowInterstitial.
     */
    public static class AdLoadListener extends BaseAdListener {
        boolean timeoutActive;
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // -2 is not among the codes 0, 1 and 3 that handleAdFailure ignores, so a timeout
                // counts as a reported failure.
                onAdFailedToLoad(-2);
            }
        };
        public final void cancelTimeout() {
            if(timeoutActive)
                ClassRegistry.cancel(timeout);
        }
        /**
         * Cancelling before posting makes a repeated call restart the 5-second window rather than
         * stack a second timer.
         */
        public final void startTimeout() {
            if(!timeoutActive)
                return ;
            ClassRegistry.cancel(timeout);
            ClassRegistry.postDelayed(timeout, 5000L);
        }
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            settingsStore.edit().putLong("last_ad_left_app", System.currentTimeMillis()).apply();
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            ClassRegistry.cancel(timeout);
            timeoutActive = false;
        }

        @Override
        public void onAdLoaded() {
            ClassRegistry.cancel(timeout);
            timeoutActive = false;
            settingsStore.edit().putLong("last_ad_loaded", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Only an AdContainer tracks a failed state; other containers are left unchanged.
     */
    private void setBannerFailed(boolean failed) {
        if (container instanceof AdContainer)
            ((AdContainer) container).setLoadFailed(failed);
    }

    /**
     * Does nothing when ads are compiled out. With hide set, or with no network or the tracker
     * disabled, it tears the banner down. Otherwise it creates a banner when there is a container
     * and none exists, and an interstitial when none exists and one is allowed. Exceptions are
     * logged, and it always returns this.
     */
    public final AdManager refresh(boolean hide) {
        try {
            if(!BuildFlags.adsEnabled)
                return this;
            boolean isConnected = tracker.isEnabled() && NetworkChangeReceiver.isNetworkConnected();
            if(hide || !isConnected) {
                if(banner != null) {
                    if(container != null)
                        container.removeView(banner.view);
                    banner.hide();
                    banner.destroy();
                    banner = null;
                    if(container != null)
                        container.setVisibility(View.GONE);
                }
                // Hiding alone keeps the interstitial, so a loaded one can still be shown; only a
                // lost connection drops it.
                if(!isConnected && interstitial != null)
                    interstitial = null;
                return this;
            }
            if(banner == null && container != null) {
                final String bannerId = loadString(bannerAdId);
                if(bannerId != null) {
                    banner = new BannerAd(new BannerView(container.getContext()));
                    banner.view.setAdSize(AdSizeValue.BANNER);
                    banner.view.setAdUnitId(bannerId);
                    final AdLoadListener bannerListener = new AdLoadListener() {
                        // Holds the banner of this creation, so the callbacks keep acting on it
                        // even after the banner field is replaced or cleared.
                        private final BannerAd bannerAd = banner;
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            setBannerFailed(false);
                            bannerAd.view.setVisibility(View.VISIBLE);
                            noop();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            bannerAd.view.setVisibility(View.GONE);
                            // A hidden banner's failure only hides its view; the container and
                            // handleAdFailure are left alone.
                            if(!bannerAd.active)
                                return ;
                            // Offline, the whole container collapses; online, it is marked failed
                            // so the next load can arm the timeout.
                            if(!NetworkChangeReceiver.isNetworkConnected())
                                container.setVisibility(View.GONE);
                            else
                                setBannerFailed(true);
                            handleAdFailure(errorCode);
                        }
                    };
                    banner.view.setAdListener(bannerListener);
                    banner.view.setTag(ResourceIds.IdRes.tag_listener, bannerListener);
                    container.addView(banner.view);
                    setBannerFailed(false);
                    ViewGroup.LayoutParams layoutParams = banner.view.getLayoutParams();
                    // Both sides use LayoutSpecs.AD_SIZE, and the view is then set at the bottom
                    // centre for whichever of the three parent layout types the container is.
                    layoutParams.width = LayoutSpecs.AD_SIZE;
                    layoutParams.height = LayoutSpecs.AD_SIZE;
                    if(layoutParams instanceof FrameLayout.LayoutParams)
                        ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER | Gravity.BOTTOM;
                    else if(layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                        ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    else if(layoutParams instanceof LinearLayout.LayoutParams)
                        ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER | Gravity.BOTTOM;
                    banner.view.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    postAd(new Runnable() {
                        @Override public void run() {
                            // refresh(true) may have torn the banner down before this delayed load
                            // runs.
                            if(banner == null)
                                return ;
                            SystemClock.elapsedRealtime();
                            AdRequest adRequest = buildRequest();
                            SystemClock.elapsedRealtime();
                            if(adRequest != null) {
                                // The 5-second timeout is armed only when the last load left the
                                // container collapsed and the network is up; offline, the flag is
                                // cleared so no timeout fires.
                                boolean lastLoadFailed = container instanceof AdContainer ? ((AdContainer) container).wasCollapsed : false;
                                if(lastLoadFailed) {
                                    if(NetworkChangeReceiver.isNetworkConnected()) {
                                        bannerListener.timeoutActive = true;
                                        bannerListener.startTimeout();
                                    }
                                    else {
                                        bannerListener.timeoutActive = false;
                                    }
                                }
                                banner.view.loadAd(adRequest);
                            }
                            SystemClock.elapsedRealtime();
                        }
                    }, false);
                    // This reads as (host present and not ready) or banner not preferred; only
                    // then does the banner start active, and otherwise it is created paused.
                    if(host != null && !host.isReady() || !preferBanner)
                        banner.show();
                    else
                        banner.hide();
                }
            }
            if(interstitial == null) {
                final String interstitialId = loadString(interstitialAdId);
                // Nothing is created while canShowInterstitial is false, so no load starts within
                // loadAfterShown of the last show.
                if(interstitialId != null && canShowInterstitial()) {
                    interstitial = new InterstitialAd(appContext);
                    interstitial.setAdUnitId(interstitialId);
                    AdLoadListener interstitialListener = new AdLoadListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            noop();
                        }
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Opening the ad and leaving the app both hand over the pending
                            // action; runPending clears it first, so it runs at most once.
                            runPending();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Clearing the field lets the next refresh create and load a fresh
                            // interstitial.
                            interstitial = null;
                            handleAdFailure(errorCode);
                        }
                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            runPending();
                        }
                        private void runPending() {
                            Runnable r = pending;
                            pending = null;
                            if(r != null)
                                ClassRegistry.runOnMainThread(wrap(r));
                        }
                    };
                    interstitial.setAdListener(interstitialListener);
                    postAd(new Runnable() {
                        @Override public void run() {
                            if(interstitial != null) {
                                AdRequest adRequest = buildRequest();
                                if(adRequest != null)
                                    interstitial.loadAd(adRequest);
                            }
                        }
                    }, true);
                }
            }
        }
        catch (Exception e) {
            AppLog.log(TAG, "update(%s) fail", e, hide);
        }
        return this;
    }

    protected final Runnable wrap(final Runnable r) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Exception e) {
                    AppLog.log(TAG, "task failed", e);
                }
            }
        };
    }

    /**
     * Until the first posted load has run, initialized is false: loads are delayed 500 ms for a
     * banner and 1000 ms for an interstitial, and the wrapper sets the flag. Because the flag is
     * static, this happens once per process. After that, banner loads run at once and interstitial
     * loads are still delayed 1000 ms.
     */
    private void postAd(Runnable r, boolean interstitial) {
        if(initialized) {
            if(!interstitial) {
                wrap(r).run();
                return ;
            }
        }
        else {
            final Runnable action = r;
            r = new Runnable() {
                @Override
                public void run() {
                    wrap(action).run();
                    initialized = true;
                }
            };
        }
        schedule(r, interstitial ? 1000L : 500);
    }

    /**
     * Action to run once the interstitial opens or leaves the app; the wait dialog's timeout in
     * showInterstitial sets it.
     */
    Runnable pending;

    /**
     * Shows only a loaded interstitial that is not disabled, when canShowInterstitial passes and
     * either showAfterShown has passed or enough requests were skipped. For example, 3,595,000 ms
     * after the last show the load gap has passed but not the hour, so the ad is shown only if 10
     * requests were skipped. Otherwise it counts a skip when an ad was loaded, runs the action
     * synchronously and returns false.
     */
    public final boolean showInterstitial(final Runnable action) {
        boolean adLoaded = interstitial != null && interstitial.isLoaded(), show = false;
        if(adLoaded && !interstitialDisabled) {
            long now = System.currentTimeMillis();
            if(canShowInterstitial() &&
                    (now - lastInterstitialShown() > settings.interstitial.showAfterShown || interstitialShowRequests() >= (settings.interstitial.showNthAfterShown * percentBase) / 100L))
                show = true;
        }
        if(show) {
            // Any action left from an earlier show is posted now rather than lost when pending is
            // replaced.
            Runnable post = pending;
            pending = null;
            schedule(post, 0);

            // Runs when the dialog's 1.5 s wait ends. It resets the counter, stamps the show time
            // and gives the action to the listener through pending; if the interstitial was
            // dropped meanwhile, it runs the action directly.
            final Runnable onTimeout = new Runnable() {
                @Override
                public void run() {
                    store
                            .edit()
                            .putInt("last_ad_interstitial_show_requests", 0)
                            .putLong("last_ad_interstitial_shown", System.currentTimeMillis())
                            .apply();
                    if(interstitial != null) {
                        pending = action;
                        interstitial.show();
                        interstitial = null;
                    }
                    else
                        schedule(action, 0);
                }
            };
            // Runs when the dialog stops before its wait ends, so the caller's action still runs
            // without the ad.
            final Runnable onCancel = new Runnable() {
                @Override
                public void run() {
                    schedule(action, 0);
                }
            };
            new WaitDialog(activity, this, onTimeout, onCancel).show();
            return true;
        }
        if(adLoaded)
            store.edit().putInt("last_ad_interstitial_show_requests", interstitialShowRequests() + 1).apply();
        action.run();
        return false;
    }

    /**
     * Spinner held for 1.5 s. Whichever of the timeout and onStop comes first sets dismissed, so
     * only one of onTimeout and the cancel action runs.
     */
    static final class WaitDialog extends ProgressDialog {
        private final Runnable action;
        private final AdManager manager;
        private boolean dismissed;
        private final Runnable timeout;

        public WaitDialog(Context context, AdManager manager, final Runnable onTimeout, final Runnable action) {
            super(context, DialogHelper.Theme.NORMAL);
            this.manager = manager;
            this.action = action;
            setProgressStyle(ProgressDialog.STYLE_SPINNER);
            setIndeterminate(true);
            setMessage(StringRes.get(context, "ad_please_wait", "please wait..."));
            setCanceledOnTouchOutside(false);
            this.timeout = new Runnable() {
                @Override
                public void run() {
                    // The timeout's own dismiss leads to onStop, which sees dismissed and returns
                    // without running the cancel action.
                    if(dismissed)
                        return ;
                    dismissed = true;
                    try { dismiss(); }
                    catch (Exception ignored) {}
                    onTimeout.run();
                }
            };
            manager.schedule(this.timeout, 1500L);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if(window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

        private void notifyVisibility(boolean visible) {
            Activity ownerActivity = getOwnerActivity();
            if(ownerActivity instanceof VisibilityListener)
                ((VisibilityListener)ownerActivity).onVisibilityChanged(visible);
        }

        @Override
        public void onStart() {
            super.onStart();
            notifyVisibility(true);
        }

        @Override
        protected void onStop() {
            super.onStop();
            notifyVisibility(false);
            if(dismissed)
                return ;
            Runnable pendingTimeout = timeout;
            if(pendingTimeout != null) {
                if(manager.anchorView != null)
                    manager.anchorView.removeCallbacks(pendingTimeout);
                else
                    ClassRegistry.cancel(pendingTimeout);
            }
            dismissed = true;
            // The cancel action runs inline on the main thread and is posted from any other
            // thread.
            if(ClassRegistry.isMainThread())
                action.run();
            else
                manager.schedule(action, 0);
        }
    }

    /**
     * Acts only when preferBanner is false, the error is not 0, 1 or 3, and the network is up. It
     * also needs no ad loaded for 259200000 ms (3 days) and no dialog stamp within 10800000 ms (3
     * hours). Future timestamps count as 0.
     */
    void handleAdFailure(int errorCode) {
        AppLog.debug(TAG, "failed to load %s/%s/%s", errorCode, preferBanner, NetworkChangeReceiver.isNetworkConnected());
        if(preferBanner)
            return ;
        // these error codes are not reported
        switch(errorCode) {
            case 1:
            case 0:
            case 3:
                return ;
        }
        if(!NetworkChangeReceiver.isNetworkConnected())
            return ;
        long now = System.currentTimeMillis();
        long lastAdLoaded = store.getLong("last_ad_loaded");
        if(now - (lastAdLoaded > System.currentTimeMillis() ? 0L : lastAdLoaded) > 259200000L) {
            long dialogShown = store.getLong("dialog_shown");
            if(now - (dialogShown > now ? 0L : dialogShown) >= 10800000L) {
                schedule(dialogRunnable, 0);
            }
        }
    }

    /**
     * Only records when the failure dialog step last ran; handleAdFailure reads this to keep a
     * 3-hour gap.
     */
    Runnable dialogRunnable = new Runnable() {
        @Override
        public void run() {
            store.edit().putLong("dialog_shown", System.currentTimeMillis()).apply();
        }
    };
}
