/*
 * Hosts the live-wallpaper settings screen. It has an embedded OpenGL preview, a preferences list,
 * purchase and upgrade entries, an ad banner and a cycling ad layer. onCreate wires the GL view
 * and ads, and onStart builds the renderer once. onResume and onPause pause and resume the
 * renderer, the ads and the refresh task around the activity's visibility. Preference edits arrive
 * through onPreviewChanged and are flushed to WeatherNotifier on pause. Dialogs, list scrolling
 * and pauses share one renderer through pause reasons, so each source releases only its own pause.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetix.lib.preference.MultiActionPreference;
import com.hamsterbeat.preference.PremiumPreference;
import com.hamsterbeat.wallpapers.base.App;
import com.hamsterbeat.wallpapers.base.WallpaperRenderer;
import com.hamsterbeat.wallpapers.utils.AdContainer;

import java.util.Collections;
import java.util.HashSet;

public abstract class WallpaperSettingsActivity<RC extends RenderConfig> extends BaseSettingsActivity
        implements AbsListView.OnScrollListener,
        MultiActionPreference.OnActionListener, BillingRefreshable,
        RenderHost, AdLayer.Listener, AdHost
{
    /**
     * Last mode passed to setRenderMode; only RenderModes.DEFAULT switches the GL view back to
     * continuous rendering.
     */
    protected int renderMode = RenderModes.DEFAULT;

    public BaseTracker appInfo;
    public PreviewHint previewHint;
    protected AdManager adHelper;
    protected PremiumHelper billing;

    protected final Handler handler = new Handler();
    /**
     * Refilled on every onSetupPreferences call, starting from the battery and fullscreen preview
     * entries, plus the purchase-all entry when present.
     */
    protected final HashSet<Preference> visiblePreferences = new HashSet<Preference>();
    /**
     * Every PremiumPreferenceItem found in the hierarchy during onSetupPreferences; read by
     * refreshPremiumPreferences and hasPaidFeatures, so it is empty before setup runs.
     */
    protected final HashSet<PremiumPreferenceItem>
            premiumPreferences = new HashSet<PremiumPreferenceItem>();

    protected WallpaperRenderer<RC> renderer;
    protected boolean previewMode;
    protected boolean premium;

    DialogFactory dialogs;

    @PrefRef(value = "R.string.cfg_prefs_actions", required = false)
    protected MultiActionPreference prefActions;

    @PrefRef(value = "R.string.cfg_battery_usage")
    public Preference prefBatterySaving;

    @PrefRef(value = "R.string.cfg_how_to_use", required = false, bindOnStart = true)
    protected Preference prefHowToUse;

    @PrefRef(value = "R.string.cfg_upgrade", required = false, bindOnStart = true)
    protected Preference prefUpgrade;

    @PrefRef(value = "R.string.cfg_fullscreen_preview", required = false, bindOnStart = true)
    protected Preference prefFullscreenPreview;

    @PrefRef(value = "R.string.cfg_donate", required = false)
    protected DonatePreference prefDonate;

    @PrefRef(value = "R.string.cfg_purchase_all", required = false, bindOnStart = true)
    protected PremiumPreference prefPurchaseAll;

    private DialogHelper.Dialog helpDialog;

    @ResId(value = "R.id.container")
    private ViewGroup container;

    @ResId(value = "R.id.ad_container")
    private ViewGroup adContainer;

    private GLSurfaceView glView;

    /**
     * Number of dialogs currently reported visible through setDialogVisible; while above zero the
     * renderer stays paused for the Dialog reason.
     */
    private int dialogCount;
    private static boolean dialogShowing;

    /**
     * Sticky OR of every needsSaveViewState seen since the last pause, passed to
     * WeatherNotifier.notifyChanged and then cleared.
     */
    private boolean pendingSave = false;
    /**
     * Set by any preview change; onPause notifies WeatherNotifier only when it is true.
     */
    private boolean needsSave = false;

    @ResId(value = "R.id.apply_wp")
    private Button btnApplyWallpaper;

    /**
     * True when the device reports neither the live wallpaper feature nor a chooser activity; most
     * GL and ad setup is then skipped unless in preview mode.
     */
    private boolean liveWallpaperUnsupported;

    /**
     * Set by settingsReceiver while the activity is paused; onResume clears it and reloads
     * preferences from storage.
     */
    private boolean configChanged = false;

    private final BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the app's own config-changed broadcast counts, and only once a renderer exists
            // to compare instance ids against.
            if (renderer != null && App.getInfo().getConfigChangedAction().equals(intent.getAction())) {
                // Broadcasts carrying this renderer's own instance id are ignored, so only changes
                // made by another instance force a reload; a missing extra reads as 0.
                if (intent.getIntExtra("instance_id", 0) != renderer.instanceId) {
                    configChanged = true;
                }
            }
        }
    };

    private final EventBus.EventListener appInfoListener = new EventBus.EventListener() {
        @Override
        public final void onEvent(String event, Object... args) {
            AppLog.e("AppInfo changed, %s", BaseTracker.getStatus());

            updateAdLayer();
            // Runs on every tracker status change so the ad layer and banner follow the new
            // status.
            adHelper.refresh(false);
        }
    };

    private final BillingListener billingListener = new AbstractBillingListener(this) {
        @Override
        public final void onPurchaseUpdated(String sku, int state, boolean success) {
            int cancelled = InAppBilling.PurchaseStateCode.CANCELLED;
        }

        @Override
        public final void onUpdated() {
            refreshPremiumPreferences();
        }
    };

    private boolean receiverRegistered = false;

    private Runnable statusTask = new Runnable() {
        @Override
        public final void run() {
            BaseTracker.getStatus();
        }
    };

    /**
     * Asks each collected premium item to refresh itself, as the billing listener does after
     * billing data updates.
     */
    protected void refreshPremiumPreferences() {
        for (PremiumPreferenceItem item : premiumPreferences) {
            item.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that annotated fields are set before the base
        // class builds the preferences.
        Injector.inject(this);
        appInfo = App.getInfo();
        billing = ClassRegistry.get(PremiumHelper.class);
        premium = appInfo.premium;

        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("theme_persist", false);
        }

        super.onCreate(savedInstanceState);

        this.previewHint = new PreviewHint(findViewById(R.id.preview_hint));

        DialogFactory dialogFactory = this.dialogs = new DialogFactory(this);

        // no live wallpaper feature and no live wallpaper chooser on this device
        liveWallpaperUnsupported = !AppContext.context.getPackageManager().hasSystemFeature("android.software.live_wallpaper")
                && !IntentFactory.isIntentAvailable(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"));

        // The dialog is shown regardless of mode; the second argument is the inverse of
        // previewMode.
        if (liveWallpaperUnsupported) {
            dialogFactory.new UnsupportedDialog(this.dialogs.activity, !previewMode).show();
        }

        // Full setup runs when live wallpapers are supported or the screen is a preview; in
        // preview mode no GL view is created, so the renderer is never built in onStart.
        if (!liveWallpaperUnsupported || previewMode) {
            if (!previewMode) {
                this.glView = new GLSurfaceView(this);
                if (BuildFlags.gles2) {
                    this.glView.setEGLContextClientVersion(2);
                }
                EglHelper.applyFormat(glView.getHolder());

                // setPreserveEGLContextOnPause exists only from Honeycomb on, so older devices
                // recreate the GL context after each pause.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.glView.setPreserveEGLContextOnPause(true);
                }

                // Every touch is consumed (returns true) and forwarded to the renderer once one
                // exists; before onStart builds it, touches are dropped.
                this.glView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent ev) {
                        if (renderer != null) {
                            renderer.onTouchEvent(ev);
                        }
                        return true;
                    }
                });

                // Index 0 places the GL surface beneath the container's other children.
                container.addView(glView, 0, LayoutSpecs.get().glParams);
            }

            AdManager adManager = new AdManager(this, container, this);
            ViewGroup adContainer = this.adContainer;
            // The manager's container is swapped only when it differs from the layout's ad
            // container. refresh(true) runs against the old container, then refresh(false) against
            // the new one, and only if it is non-null.
            if (adContainer != adManager.container) {
                adManager.refresh(true);
                adManager.container = adContainer;
                if (adContainer != null) {
                    adManager.refresh(false);
                    if (adContainer instanceof AdContainer) {
                        ((AdContainer) adContainer).setAdHelper(adManager);
                    }
                }
            }
            this.adHelper = adManager;

            EventBus.register(appInfoListener, BaseTracker.CHANGED_ACTION);

            // Restores whether the help dialog was dismissed, as saved in onSaveInstanceState, so
            // a rotation does not reopen it.
            dialogFactory.dismissed = savedInstanceState != null && savedInstanceState.getBoolean("dialog_dismissed", false);

            // The billing listener is registered only while the app is locked; onDestroy removes
            // it under the same check.
            if (!appInfo.isUnlocked()) {
                InAppBilling.addListener(billingListener);
                InAppBilling.isInAppSupported();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the framework's back handling throws, the activity is simply finished instead of
        // crashing.
        try {
            super.onBackPressed();
        } catch (Exception ex) {
            finish();
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // For intents the ad manager accepts, an interstitial is shown first and the real launch
        // runs in its completion callback; calling super there avoids re-entering this override.
        if (AdManager.isAdSupported(intent)) {
            adHelper.showInterstitial(new Runnable() {
                @Override
                public void run() {
                    WallpaperSettingsActivity.super.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onSetupPreferences() {
        super.onSetupPreferences();

        // Cleared first because this setup can run again, for example when the preferences are
        // rebuilt.
        this.visiblePreferences.clear();
        Collections.addAll(visiblePreferences,
                new Preference[] {
                        this.prefBatterySaving,
                        this.prefFullscreenPreview
                });

        if (this.prefActions != null) {
            // Each action is keyed by its drawable id; onMenuItemSelected switches on those same
            // ids, so a new action needs a matching branch there.
            prefActions.actions.add(
                    new MultiActionPreference.Action(
                            R.drawable.ic_menu_star, R.drawable.ic_menu_star, R.string.menu_rate_short
                    )
            );
            prefActions.addActions(R.drawable.ic_menu_facebook, R.drawable.ic_menu_twitter);

            if (StringUtils.isNotEmpty("https://plus.google.com/100000000000000000000")) {
                prefActions.addActions(R.drawable.ic_menu_google);
            }

            prefActions.addActions(R.drawable.ic_menu_share, R.drawable.ic_menu_more);
            // The activity itself handles action taps through onMenuItemSelected.
            prefActions.actionListener = this;

            prefActions.layoutMode = DisplayHelper.getLayoutMode(this);
        }

        if (this.prefPurchaseAll != null) {
            visiblePreferences.add(prefPurchaseAll);
            prefPurchaseAll.clickListener = new PremiumPreferenceItem.PurchaseClickListener() {};
            prefPurchaseAll.resultListener = new PremiumPreferenceItem.PurchaseResultListener() {
                @Override
                public void onPurchaseResult(boolean success) {
                    if (success) {
                        updatePurchasePrefs();
                    }
                }
            };
        }

        // Runs after the purchase-all listener is set, so the entry may be removed at once if it
        // is already not needed.
        updatePurchasePrefs();

        getListView().setOnScrollListener(this);

        this.premiumPreferences.clear();
        // Collected last, after any entries removed above, so later refreshes and paid-feature
        // checks cover only preferences still in the hierarchy.
        for (Preference p : PreferenceManagerHelper.iterate(this)) {
            if (p instanceof PremiumPreferenceItem) {
                premiumPreferences.add((PremiumPreferenceItem) p);
            }
        }
    }


    @Override
    public final void refreshBilling() {
        billing.refresh(this);
    }

    /**
     * OR over all collected items, false when none are collected; once one item reports a paid
     * feature, later items are not queried because of short-circuiting.
     */
    protected boolean hasPaidFeatures() {
        boolean result = false;
        for (PremiumPreferenceItem item : premiumPreferences) {
            result = result || item.hasPaidFeature();
        }

        return result;
    }

    /**
     * Nulling the field makes later calls no-ops and stops onPreferenceClick from matching the
     * removed entry.
     */
    private void removeUpgradePref() {
        if (this.prefUpgrade != null) {
            removePreference(prefUpgrade);
            prefUpgrade = null;
        }
    }

    /**
     * Removes purchase entries that no longer apply, and is safe to call repeatedly from
     * refreshTask. Purchase-all goes when the app is unlocked, when it is already purchased, or
     * when billing is enabled. Upgrade goes for premium builds without an upgrade, or for free
     * builds when billing is off or the all-pack was bought while still locked.
     */
    protected void updatePurchasePrefs() {
        boolean purchaseAllNeed = this.prefPurchaseAll == null
                || appInfo.isUnlocked()
                || prefPurchaseAll.isPurchased();

        if ((purchaseAllNeed || billing.isEnabled()) && this.prefPurchaseAll != null) {
            removePreference(prefPurchaseAll);
            this.prefPurchaseAll = null;
        }

        if (premium) {
            if (!appInfo.hasUpgrade()) {
                removeUpgradePref();
            }
        } else {
            if (!billing.isEnabled()) {
                removeUpgradePref();
            }

            if (!appInfo.isUnlocked() && InAppBilling.isPurchasedByResId(R.string.bill_pack_all)) {
                removeUpgradePref();
            }
        }
    }

    /**
     * Guarded by the flag because unregistering a receiver that is not registered throws.
     */
    private void unregisterSettingsReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(settingsReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The renderer is built only once, on the first start with a GL view; later starts reuse
        // it, and onDestroy releases it.
        if (!liveWallpaperUnsupported && renderer == null && glView != null) {
            EglWindowFactory winFactory = new EglWindowFactory();
            EglContextFactory ctxFactory = new EglContextFactory();

            glView.setEGLContextFactory(ctxFactory);
            glView.setEGLWindowSurfaceFactory(winFactory);
            glView.setEGLConfigChooser(new EglConfigChooser());

            // createRenderer is supplied by subclasses. The same renderer is handed to both EGL
            // factories and the GL view before start is called.
            renderer = createRenderer();
            renderer.setHost(this);
            winFactory.renderer = renderer;
            ctxFactory.renderer = renderer;
            renderer.setPreviewHint(previewHint);
            glView.setRenderer(renderer);
            // Taps on the preview reach onClick, which opens the fullscreen preview.
            glView.setOnClickListener(this);
            renderer.start();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();

        ConfigStore prefs = appInfo.getSettings();
        ConfigStore.Editor editor = prefs.edit();
        // Drops the stored system-sent-scrolling flag each time the screen comes forward.
        editor.rawEditor.remove(prefs.getKey(R.string.cfg_system_sent_scrolling));
        editor.apply();
        // The receiver only listens while paused; once in front, changes come through this screen
        // itself.
        unregisterSettingsReceiver();

        if (configChanged) {
            configChanged = false;
            reloadPreferences();
        }

        AdManager adHelper = this.adHelper;
        if (adHelper != null) {
            if (adHelper.banner != null) {
                adHelper.banner.show();
            }
            adHelper.paused = false;
        }

        // Runs now and once more 1.5 s later; the task does not re-post itself, and onPause
        // cancels the delayed run.
        refreshTask.run();
        this.handler.postDelayed(refreshTask, 1500L);

        if (renderer != null) {
            glView.onResume();
            renderer.resume(WallpaperRenderer.PauseReason.Full);

            renderer.setPreviewHint(previewHint);

            // After 250 ms the preview is centered at offsets 0.5/0.5, read through the field so
            // that a renderer released in the meantime is skipped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final WallpaperRenderer<RC> renderer = WallpaperSettingsActivity.this.renderer;
                    if (renderer != null) {
                        renderer.onOffsetsChanged(0.5f, 0.5f, 0, 0, 0, 0);
                    }
                }
            }, 250L);
        }

        dialogShowing = false;
        // A full resume just happened, so any dialog still counted must pause the renderer again
        // for the Dialog reason.
        if (dialogCount > 0) {
            pauseRendering(WallpaperRenderer.PauseReason.Dialog);
        }

        boolean helpDialogShown = false;

        // The help dialog opens on every resume until dismissed, unless WeatherNotifier reports
        // active.
        if (!dialogs.dismissed && !WeatherNotifier.isActive()) {
            showHelpDialog();
            helpDialogShown = true;
        }

        if (!helpDialogShown) {
            BaseTracker.getStatus();
        }

        if (this.adHelper != null) {
            this.adHelper.refresh(false);
        }
        // Paired with unregisterClient in onPause.
        WeatherUpdater.registerClient(this);
    }

    @Override
    protected void onPause() {
        this.handler.removeCallbacks(refreshTask);

        // Stays 0 when there is no renderer, and that value is what gets reported.
        int instanceId = 0;

        if (renderer != null) {
            glView.onPause();
            renderer.pause(WallpaperRenderer.PauseReason.Full);
            instanceId = renderer.instanceId;
        }

        // The notification carries whether any change since the last pause needed the view state
        // saved; both flags are then reset for the next visit.
        if (needsSave) {
            WeatherNotifier.notifyChanged(instanceId, pendingSave);
        }

        this.needsSave = false;
        this.pendingSave = false;

        AdManager adHelper = this.adHelper;
        if (adHelper != null) {
            if (adHelper.banner != null) {
                adHelper.banner.hide();
            }
            adHelper.paused = true;
        }
        WeatherUpdater.unregisterClient(this);

        super.onPause();

        // Registered after super.onPause so changes from other instances are caught while this
        // screen is hidden; onResume and onDestroy unregister it.
        if (!receiverRegistered) {
            registerReceiver(settingsReceiver, new IntentFilter(appInfo.getConfigChangedAction()));
            receiverRegistered = true;
        }

        // Lets the promo dialog show again on the next visit.
        promoDialogShown = false;
    }

    boolean promoDialogShown = false;

    @Override
    protected void onDestroy() {
        // Host cleared before teardown so the renderer stops calling back into this activity;
        // release waits until after super.onDestroy.
        if (renderer != null) {
            renderer.setHost(null);
        }

        if (!appInfo.isUnlocked()) {
            InAppBilling.removeListener(billingListener);
        }

        unregisterSettingsReceiver();
        EventBus.unregister(appInfoListener, BaseTracker.CHANGED_ACTION);

        AdManager adHelper = this.adHelper;
        if (adHelper != null && adHelper.banner != null) {
            adHelper.banner.destroy();
            adHelper.banner = null;
        }
        if (adHelper != null && adHelper.pending != null) {
            adHelper.pending = null;
        }

        super.onDestroy();

        if (renderer != null) {
            renderer.release();
        }

        renderer = null;
    }

    /**
     * Pauses the renderer for one reason and switches the GL view to on-demand rendering. The ad
     * layer's cycling stops only if it is visible and not already paused.
     */
    private void pauseRendering(WallpaperRenderer.PauseReason reason) {
        if (renderer != null) {
            renderer.pause(reason);
        }

        if (glView != null) {
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        if (this.adLayer != null) {
            AdLayer layer = this.adLayer;
            if (layer.container != null && !layer.paused
                    && layer.container.getVisibility() == View.VISIBLE) {
                layer.paused = true;
                layer.textView.removeCallbacks(layer.cycleTask);
            }
        }
    }

    /**
     * Resumes the renderer for the same reason and restarts the ad layer cycle; the GL view's
     * render mode is not changed here.
     */
    private void resumeRendering(WallpaperRenderer.PauseReason reason) {
        if (renderer != null) {
            renderer.resume(reason);
        }

        if (adLayer != null) {
            adLayer.startCycle();
        }
    }

    @Override
    public void onClick(View v) {
        // The GL view is a click source too, since onStart set this activity as its listener.
        if (v == this.glView) {
            onPreferenceClick(prefFullscreenPreview);
        } else if (v == this.btnApplyWallpaper) {
            EglHelper.openWallpaperChooser(this);
        } else {
            super.onClick(v);
        }
    }

    protected abstract WallpaperRenderer<RC> createRenderer();

    @Override
    public final int computeScrollOffset(float itemOffset, CropMode mode) {
        return EglHelper.computeScrollOffset(renderer, itemOffset, mode, getViewHeight());
    }

    /**
     * Larger of the renderer-derived height and the GL view's measured height; before layout the
     * view reports 0, so the renderer value wins.
     */
    @Override
    public final int getViewHeight() {
        int glHeight = 0;

        if (glView != null) {
            glHeight = glView.getHeight();
        }

        return Math.max(EglHelper.computeHeight(renderer), glHeight);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = true;

        // The market URL gets a referrer that marks the visit as an upgrade from the free app.
        if (preference == this.prefUpgrade) {
            IntentFactory.openMarket(
                    this,
                    appInfo.getMarketUrl() +
                            "&referrer=utm_source%3Dappfree%26utm_medium%3Dupgrade"
            );
        } else if (preference == this.prefHowToUse) {
            showHelpDialog();
        } else if (preference == this.prefFullscreenPreview) {
            // The current renderer config, when there is one, travels in the intent under
            // "config"; otherwise the preview opens without it.
            Intent intent = IntentFactory.create(FullscreenPreviewActivity.class);
            intent.putExtra("hide_bar", true);
            RenderConfig cfg = renderer == null ? null : renderer.config;
            if (cfg != null) {
                cfg.putInto(intent, "config");
            }
            startActivity(intent);
        } else {
            result = super.onPreferenceClick(preference);
        }

        return result;
    }

    /**
     * The help dialog is created once and reused; the dismiss listener is set again on each show.
     */
    private void showHelpDialog() {
        BaseTracker.getStatus();

        if (this.helpDialog == null) {
            this.helpDialog = dialogs.new HelpDialog(dialogs.activity);
        }

        helpDialog.show();
        helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                BaseTracker.getStatus();
            }
        });
    }

    /**
     * Called when a preference changes the preview. The hint shows only when the view state needs
     * saving. The rest is posted to the handler so the ad layer, the promo dialog and the renderer
     * update after the current event completes.
     */
    public final void onPreviewChanged(final boolean needsSaveViewState) {
        if (needsSaveViewState) {
            previewHint.show();
        } else {
            previewHint.hide();
        }

        // Once true, pendingSave stays true until onPause, even if later changes pass false.
        pendingSave = pendingSave || needsSaveViewState;
        needsSave = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                updateAdLayer();

                // The promo dialog shows at most once per visit, since promoDialogShown is reset
                // in onPause.
                if (premium && appInfo.hasUpgrade() && !promoDialogShown) {
                    if (promoDialog == null) {
                        promoDialog = dialogs.new PromoDialog(dialogs.activity);
                    }

                    promoDialog.show();
                    promoDialogShown = true;
                }

                if (renderer != null) {
                    renderer.onSettingsChanged(needsSaveViewState, null);
                }
            }
        });
    }

    private AdLayer adLayer;
    DialogHelper.Dialog promoDialog;

    /** The banner hides while the ad layer shows, that is while paid features are picked. */
    @Override
    public boolean isReady() {
        return hasPaidFeatures();
    }

    public final void scheduleAdLayerUpdate() {
        // Each call posts its own delayed update; repeated calls within 500 ms run updateAdLayer
        // several times.
        handler.postDelayed(advRefreshTask, 500L);
    }

    /**
     * Shows the ad layer while any paid feature is selected and hides it otherwise. The views and
     * the click setting are looked up lazily on first use.
     */
    public final void updateAdLayer() {
        BaseTracker.getStatus();

        boolean show = hasPaidFeatures();

        if (adLayer == null) {
            adLayer = new AdLayer(this);
            adLayer.listener = this;
        }

        AdLayer layer = this.adLayer;
        Resources resources = layer.activity.getResources();
        if (layer.container == null || layer.textView == null) {
            layer.container = (ViewGroup) layer.activity.findViewById(R.id.adv_layer);
            layer.textView = (TextView) layer.activity.findViewById(R.id.adv_string);
            layer.clickEnabled = resources.getBoolean(R.bool.adv_enable_on_click);
        }

        if (show) {
            // Acting only on a visibility change keeps repeated calls from restarting the cycle; a
            // fresh show restarts the cycle at string 0.
            if (layer.container.getVisibility() != View.VISIBLE) {
                layer.container.setVisibility(View.VISIBLE);
                layer.container.setOnClickListener(layer);
                // Strings and the idle duration are loaded from resources once and kept for later
                // shows.
                if (layer.strings == null) {
                    layer.strings = resources.getStringArray(R.array.adv_strings);
                    layer.idleDuration = layer.activity.getResources().getInteger(R.integer.adv_idle_duration);
                }
                layer.index = 0;
                layer.startCycle();
            }
        } else {
            layer.container.setVisibility(View.GONE);
            layer.textView.removeCallbacks(layer.cycleTask);
            // The click listener is cleared only when click handling is enabled by the resource
            // flag.
            if (layer.clickEnabled) {
                layer.container.setOnClickListener(null);
            }
        }
    }

    private Runnable advRefreshTask = new Runnable() {
        @Override
        public final void run() {
            updateAdLayer();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a dismissed help dialog stays dismissed across recreation.
        outState.putBoolean("dialog_dismissed", dialogs.dismissed);
        outState.putBoolean("theme_persist", true);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            updatePurchasePrefs();

            // The apply button is hidden whenever WeatherNotifier reports active.
            btnApplyWallpaper.setVisibility(WeatherNotifier.isActive() ? View.GONE : View.VISIBLE);
            updateAdLayer();

            if (premium && appInfo.hasUpgrade() && !promoDialogShown) {
                if (promoDialog == null) {
                    promoDialog = dialogs.new PromoDialog(dialogs.activity);
                }

                promoDialog.show();
                promoDialogShown = true;
            }
        }
    };

    /**
     * Keeps a count of visible dialogs. For example, two opens give 2 and the renderer stays
     * paused after one close, resuming only when the count reaches 0. An extra close is logged and
     * clamped to 0.
     */
    @Override
    public final void setDialogVisible(boolean isVisible) {
        if (isVisible) {
            ++dialogCount;
            dialogShowing = true;
            pauseRendering(WallpaperRenderer.PauseReason.Dialog);
        } else {
            if (--dialogCount < 0) {
                AppLog.e("visible dialogs count < 0");
                dialogCount = 0;
            }

            if (dialogCount <= 0) {
                resumeRendering(WallpaperRenderer.PauseReason.Dialog);
                dialogShowing = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging pause the preview for the Scroll reason; any other state,
        // such as idle, resumes it.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pauseRendering(WallpaperRenderer.PauseReason.Scroll);
                break;
            default:
                resumeRendering(WallpaperRenderer.PauseReason.Scroll);
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onRenderStateChange(int mode) {
        if (renderMode != RenderModes.DEFAULT) {
            if (glView != null) {
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
        }
    }

    @Override
    public final void requestRender() {
        // No-op until onStart has built both the GL view and the renderer.
        if (glView == null || renderer == null) {
            return;
        }

        try {
            glView.requestRender();
        } catch (NullPointerException ex) {
            // ignore
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void setRenderMode(int mode) {
        this.renderMode = mode;
        // Only DEFAULT restores continuous rendering; other modes leave the GL view's current mode
        // as is.
        if (renderMode == RenderModes.DEFAULT && glView != null) {
            glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
    }

    @Override
    public final void onMenuItemSelected(int id) {
        // Ids are the drawable ids registered as actions in onSetupPreferences; unknown ids do
        // nothing.
        if (id == R.drawable.ic_menu_more) {
            IntentFactory.openMoreApps(this, "Example+Studio");
        } else if (id == R.drawable.ic_menu_star) {
            IntentFactory.openMarket(this, getPackageName());
        } else if (id == R.drawable.ic_menu_facebook) {
            Uri uri = Uri.parse("http://www.facebook.com/ExampleStudio");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.drawable.ic_menu_twitter) {
            Uri uri = Uri.parse("http://twitter.com/ExampleStudio");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.drawable.ic_menu_google) {
            Uri uri = Uri.parse("https://plus.google.com/100000000000000000000");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.drawable.ic_menu_share) {
            // Shares plain text, with the app name as subject and the store listing link for this
            // package as body.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, appInfo.getAppName());
            share.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName()
            );
            share.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(share);
        }
    }

    /**
     * Reapplies a stored value to a persistent, keyed preference whose key exists in storage;
     * missing keys and ExcludedPreference entries are left unchanged. Checkbox and list
     * preferences are set directly, listener types get the whole store, and any other type throws.
     */
    @SuppressWarnings("deprecation")
    protected void restorePreference(Preference preference, SharedPreferences sp) {
        final String key = preference.getKey();

        if (preference.isPersistent() && !StringUtils.isEmpty(key)) {
            if (sp.contains(key) && !(preference instanceof ExcludedPreference)) {
                if (preference instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) preference).setChecked(sp.getBoolean(key, false));
                } else if (preference instanceof ListPreference) {
                    ((ListPreference) preference).setValue(sp.getString(key, null));
                } else if (preference instanceof SharedPreferencesListener) {
                    ((SharedPreferencesListener) preference)
                            .onSharedPreferencesChanged(sp);
                } else {
                    throw new RuntimeException(
                            "Unsupported preference reload "
                                    + preference.getClass().getName()
                    );
                }
            }
        }
    }

    @Override
    public final void reloadPreferences() {
        // Called from onResume after another instance changed the settings; an unsupported
        // preference type aborts the loop with an exception.
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();

        for (Preference p : PreferenceManagerHelper.iterate(this)) {
            restorePreference(p, sp);
        }
    }

    /**
     * The event runs on the GL thread; without a GL view, as in preview mode, it is dropped.
     */
    @Override
    public final void queueRenderEvent(Runnable event) {
        if (glView != null) {
            glView.queueEvent(event);
        }
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public final void performHaptic(int hapticFeedbackConstant) {
        // FLAG_IGNORE_VIEW_SETTING makes the feedback play even if the view has haptics disabled;
        // nothing happens without a GL view.
        if (glView != null) {
            glView.performHapticFeedback(hapticFeedbackConstant, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }
}
