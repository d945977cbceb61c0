/*
 * Tracks the device location from the platform LocationManager and any added LocationSource
 * objects, keeps it in one shared LocationInfo, and pushes it to listeners through an
 * EventDispatcher on the main handler. getInstance creates the singleton through ClassRegistry and
 * seeds location and previousLocation from createDefaultLocation. Fixes from either path go
 * through onSourceLocation, which updates location and schedules a dispatch two seconds later.
 * Subclasses supply deliver, which receives previousLocation whenever commitLocation or
 * stopUpdates finds that the location has changed under LocationInfo.equals.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.LinkedList;

public abstract class LocationUpdater implements LocationListener, LocationSourceCallback
{
	/**
	 * The last known location
	 */
    public LocationInfo		location;
    /**
     * Copy of {@link #location} last passed to {@link #deliver(LocationInfo)},
     * used to determine whether {@link #location} has changed
     */
    private LocationInfo	previousLocation;
	/**
	 * Static, so repeated requests log the missing-provider warning only once until a provider is
	 * found again.
	 */
	private static boolean  warnedNoProvider;
	/**
	 * Guarded by this; lets requestUpdates and stopUpdates be called repeatedly without
	 * registering or unregistering twice.
	 */
	private boolean			updatesRequested;
	public final LinkedList<LocationSource> sources;
	/**
	 * Source of the current location, null when it came from the LocationManager; passed to
	 * shouldReplace.
	 */
	private LocationSource	lastSource;

	private static LocationUpdater instance;

	public LocationUpdater()
	{
		sources = new LinkedList<LocationSource>();
		// dispatchCallback is already set here because field initializers run before the
		// constructor body.
		dispatcher = new EventDispatcher<LocationInfo, LocationInfoListener>(
			ClassRegistry.getMainHandler(),
			dispatchCallback);
		locationManager = (LocationManager) AppContext.context.getSystemService(Context.LOCATION_SERVICE);
		handler	= HandlerFactory.create("location-updater", null);
	}

	public static synchronized LocationUpdater getInstance()
	{
		// location and previousLocation are set only here, after construction, so the instance
		// must be obtained through this method; previousLocation starts as a copy so the first
		// commitLocation delivers only a real change.
		if (instance == null) {
			instance = ClassRegistry.getImplementation(LocationUpdater.class);
			instance.location = instance.createDefaultLocation();
			instance.previousLocation = new LocationInfo(instance.location);
		}
		return instance;
	}

	private final LocationManager	locationManager;
	private final Handler			handler;
	public 	  EventDispatcher<LocationInfo, LocationInfoListener> dispatcher;

	private EventDispatcher.Callback<LocationInfo, LocationInfoListener> dispatchCallback = new EventDispatcher.Callback<LocationInfo, LocationInfoListener>() {
		@Override
		public void onEvent(LocationInfo location, LocationInfoListener listener) {
			listener.onLocationInfo(location);
		}
	};

	private Runnable updateLocationRunnable = new Runnable() {
		@Override
		public void run() {
			// Dispatches the shared location object itself, so listeners see its state at dispatch
			// time.
			dispatcher.dispatch(location);
		}
	};

	public abstract void deliver(LocationInfo location);

	public abstract LocationInfo createDefaultLocation();

	public final String getBestProvider()
	{
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		return locationManager.getBestProvider(criteria, true);
	}
	
	/**
	 * With no provider given, falls back to the best enabled coarse provider. When none exists it
	 * returns without setting updatesRequested, so a later call retries. Updates arrive at most
	 * every 150000 ms or 500 m, on the handler's looper, and every source is started with the same
	 * handler.
	 */
	public final void requestUpdates(String provider)
	{
		synchronized (this)
		{
			if (!updatesRequested)
			{
				if (provider == null) provider = getBestProvider();
				if (provider == null)
				{
					if (!warnedNoProvider) {
						// log only the first warning
						AppLog.warn("LocationUpdater",
								"Location provider for COARSE returned null");
					}
					warnedNoProvider = true;
					return;
				}
				warnedNoProvider = false;
				locationManager.requestLocationUpdates(
						provider, 150000L, 500.0f,
						this, handler.getLooper());
				// start each registered source
				for (LocationSource source : sources) {
					source.start(this, handler);
				}
				updatesRequested = true;
			}
		}
	}
	
	public final void refreshUpdates()
	{
		// Ties updates to listener presence: with no listeners they are stopped; otherwise they
		// are started if not already running.
		if (dispatcher.listeners.isEmpty())
		{
			stopUpdates();
			return;
		}
		// Start location updates request
		// NOTE: requestUpdates checks whether updates were already requested
		requestUpdates(null);
	}
	
	public final void stopUpdates()
	{
		// Unregisters under the lock but delivers outside it, and only when this call actually
		// stopped updates and the location differs from the last delivered one.
		boolean didStop = false;
		synchronized (this)
		{
			if (updatesRequested)
			{
				locationManager.removeUpdates(this);
				for (LocationSource source : sources) {
					source.stop(this);
				}
				updatesRequested = false;
				didStop = true;
				AppLog.debug("LocationUpdater", "location updates unregister");
			}
		}
		if (didStop && !previousLocation.equals(location))
		{
			// previousLocation is updated before deliver, so deliver receives the snapshot rather
			// than the live location object.
			previousLocation.copyFrom(location);
			deliver(previousLocation);
		}
	}

	/**
	 * Call this method to check if UI needs updating
	 */
	public final void commitLocation()
	{
		if (!previousLocation.equals(location))
		{
			previousLocation.copyFrom(location);
			deliver(previousLocation);
		}
	}

	private static int providerRank(Location location)
	{
		// Lower rank is preferred: fused 0, network 1, any other named provider 3, and a null fix
		// or provider Integer.MAX_VALUE.
		int provRank = Integer.MAX_VALUE;
		if (location != null)
		{
			String prov = location.getProvider();
			if (prov != null)
			{
				if ("fused".equals(prov))
				{
					provRank = 0;
				}
				else
				if ("network".equals(prov))
				{
					provRank = 1;
				}
				else
				{
					provRank = 3;
				}
			}
		}
		return provRank;
	}

	/**
	 * Picks the best last known location of the system provider and the
	 * registered sources, and requests updates when it is outdated or
	 * an update is forced.
	 */
	public final void fetchLastKnown(boolean forceUpdate)
	{
		String providerName		 = getBestProvider();
		Location systemLocation  = null;
		Location lastKnownLoc	 = null;
		LocationSource  locationSource = null;

		if (providerName != null) {
			systemLocation = locationManager.getLastKnownLocation(providerName);
		}

		if (systemLocation == null) {
			AppLog.info("LocationUpdater", "location provider '%s' has no last known location", new Object[]{providerName});
		}

		locationSource = null;
		lastKnownLoc = systemLocation;

		// Each source's last fix competes with the best so far: a null best is simply replaced,
		// and a null candidate is skipped.
		for (LocationSource source : sources) {
			Location sourceLocation = source.getLastLocation();

			choose: {
				if (lastKnownLoc == null) {
					lastKnownLoc = sourceLocation;
				} else if (sourceLocation == null) {
					// keep the fix found so far
					break choose;
				} else {
					if (lastKnownLoc.hasAccuracy() && sourceLocation.hasAccuracy()) {
						// Accuracy in metres is compared against 111 times the tolerance; with the
						// default tolerance this cast yields 1.
						int accLimit = (int) (111 * LocationInfo.coordTolerance);
						boolean				  accGood1 =
								lastKnownLoc.getAccuracy() < accLimit;
						boolean				  accGood2 =
								sourceLocation.getAccuracy() < accLimit;

						// when only one of both is accurate enough, take that one
						if (!accGood1 || !accGood2) {
							if (accGood1) {
								break choose;
							}
							if (accGood2) {
								lastKnownLoc = sourceLocation;
								break choose;
							}
						}
					}

					// otherwise prefer the better provider, then the newer location
					int provRank1 = providerRank(lastKnownLoc);
					int provRank2 = providerRank(sourceLocation);

					// E.g. a network fix (rank 1) replaces a gps fix (rank 3) regardless of time;
					// equal ranks keep the newer fix, and equal times keep the earlier one.
					if (provRank2 < provRank1) {
						lastKnownLoc = sourceLocation;
					} else if (provRank1 == provRank2) {
						if (sourceLocation.getTime() > lastKnownLoc.getTime()) {
							lastKnownLoc = sourceLocation;
						}
					}
				}
			}
			// Reference comparison: records a source only when its own fix is the current winner,
			// and a fix from the LocationManager that is never beaten leaves it null.
			if (lastKnownLoc == sourceLocation)
				locationSource = source;
		}
		if (lastKnownLoc != null) {
			location.setLocation(lastKnownLoc);
			this.lastSource = locationSource;
		}

		// location.time reflects the chosen fix when one was found and the earlier value
		// otherwise; older than ten minutes counts as outdated.
		boolean isOutdated = System.currentTimeMillis() - location.time > 10 * 60 * 1000L;
		// A fresh fix is dispatched at once; otherwise updates are requested, so a new fix arrives
		// through onLocationChanged or a source.
		if (!isOutdated && !forceUpdate && lastKnownLoc != null) {
			location.setLocation(lastKnownLoc);
			this.lastSource = locationSource;
			dispatcher.dispatch(location);
		} else {
			// nothing recent enough, request updates
			requestUpdates(providerName);
		}
	}

	/**
	 * {@link LocationListener} override
	 */
	@Override
	public final void onLocationChanged(Location location)
	{
		// A null source marks fixes from the LocationManager.
		onSourceLocation(null, location);
	}

	/**
	 * If a given location from given source should replace the one known
	 */
	public boolean shouldReplace(LocationSource currentSource, Location currentLocation, LocationSource newSource, Location newLocation)
	{
		// Default accepts every fix.
		return true;
	}

	/**
	 * {@link LocationSourceCallback} override
	 */
	@Override
	public final void onSourceLocation(LocationSource source, Location location)
	{
		// Each accepted fix cancels the pending dispatch and reschedules it two seconds later, so
		// a burst of fixes within that window yields a single dispatch of the latest state.
		if (!shouldReplace(this.lastSource, this.location.toLocation(), source, location)) {
			AppLog.debug("LocationUpdater", "ignoring location change");
		} else {
			this.location.setLocation(location);
			this.lastSource = source;
			ClassRegistry.removeCallbacks(updateLocationRunnable);
			ClassRegistry.postDelayed(updateLocationRunnable, 2000L);
		}
	}

	/**
	 * {@link android.location.LocationListener} unused callback
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
	
	/**
	 * {@link android.location.LocationListener} callback
	 */
	@Override
	public void onProviderEnabled(String provider)
	{
		AppLog.debug("LocationUpdater", "provEnabled %s", new Object[]{provider});
	}
	
	/**
	 * {@link android.location.LocationListener} callback
	 */
	@Override
	public void onProviderDisabled(String provider)
	{
		AppLog.debug("LocationUpdater", "provDisabled %s", new Object[]{provider});
	}
	
}
