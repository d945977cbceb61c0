/*
 * Holds one location fix with an optional place name, and converts it to and from a
 * semicolon-separated text line. The longitude field stores the negated platform longitude:
 * setLocation negates it on the way in, and toLocation and the Geocoder call in resolveName negate
 * it back. A name is tied to the coordinates where it was set (nameLatitude/nameLongitude), and
 * getName hides it once the fix has moved beyond coordTolerance. resolveName fills in the name
 * from GeocoderCache or the system Geocoder, and equals compares fixes within the same tolerance.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationInfo
{
    /**
     * Static flag shared by all instances; when true, collectAddresses and resolveName log their
     * geocoding results, and resetState turns it off again.
     */
    private static boolean verbose = false;
    
    /**
     * Tolerance in degrees (about 1 km) within which two coordinates are
     * considered the same, e.g. by {@link #equals(Object)}.
     */
    public static double coordTolerance = 0.009009009227156639;

    public String   provider;
    public float    accuracy;   
    public double   latitude;
    public double   longitude;
    /**
     * Carried through serialize and parse as bit 0 of the flags field; equals compares time, name
     * and extra only when it is true.
     */
    public boolean  usable;
    public String   extra;
    public long     time;

    public LocationInfo()
    {
        initDefaults();
    }

    /**
     * Copies usable explicitly because copyFrom leaves it alone; initDefaults is not run, so every
     * other field comes from copyFrom.
     */
    public LocationInfo(LocationInfo other)
    {
        usable = other.usable;
        copyFrom(other);
    }

    public LocationInfo(String text)
    {
        initDefaults();
        parse(text);
    }

    public static void resetState() {
        verbose = false;
        GeocoderCache.reset();
    }

    public static void resetTolerance() {
        coordTolerance = 0.009009009227156639;
    }

	/**
	 * -500 lies outside any valid coordinate, so a fresh instance fails isInRange until a real fix
	 * or a parsed line replaces it.
	 */
	private void initDefaults()
    {
        usable = true;
        geocoded = false;
        latitude = -500D;
        longitude = -500D;
    }

	static final class AddrText
	{
		String		locality;
		String		subAdminArea;

		@Override
		public String toString()
        {
			return "AddrText {" + locality + "; " + subAdminArea + "}";
		}
	}

    /**
     * Snapshots the old coordinates and whether the name is valid before overwriting them. The
     * name is kept only when it was valid and the new fix lies within coordTolerance of the old
     * one on both axes; otherwise name and geocoded are cleared. Accuracy becomes -1 when the fix
     * has none, and extra is always reset.
     */
    public final void setLocation(Location loc)
    {
		double[] coords = {latitude, longitude};
		boolean hasName = getName() != null;

        provider    = loc.getProvider();
        accuracy    = loc.hasAccuracy()? loc.getAccuracy() : -1f;
        latitude    = loc.getLatitude();
        // Stored negated; toLocation and resolveName restore the sign.
        longitude  = -loc.getLongitude();
        time        = loc.getTime();
        extra       = null;

		if (!hasName
				|| !withinTolerance(latitude, coords[0])
				|| !withinTolerance(longitude, coords[1])) {
			// this location is too far away from where the name belongs,
			// remove the name then
			name = null;
			geocoded = false;
		}
	}

    /**
     * Copies the fix fields but not usable. A name is copied only if other.getName() currently
     * returns it, and it is re-anchored to the copied coordinates.
     */
    public final void copyFrom(LocationInfo other)
    {
        provider    = other.provider;
        accuracy    = other.accuracy;
        latitude    = other.latitude;
        longitude   = other.longitude;
        extra       = other.extra;
        time        = other.time;
		if (other.getName() != null) {
			name = other.name;
			geocoded = other.geocoded;
			nameLatitude = latitude;
			nameLongitude = longitude;
		} else {
			name = null;
			geocoded = false;
			// nameLatitude, nameLongitude stay unset
		}
    }

    public final void copyAll(LocationInfo other) {
    	copyFrom(other);
    	usable = other.usable;
    }

	/**
	 * Reads a line in the serialize format. For example, "12.5;-3.25;3;1000;Town;x" gives latitude
	 * 12.5, longitude -3.25, flags 3 (usable and geocoded), time 1000, name Town and extra x.
	 * Returns true only when the result differs from the state before the call under equals; a
	 * null or empty text or a non-matching line returns false with no change.
	 */
	public final boolean parse(String text)
	{
		if (StringUtils.isEmpty(text)) return false;

        boolean res = false;
        Matcher m = pattern.matcher(text);
        if (m.find()) {
			LocationInfo old = new LocationInfo(this);
            try {
                latitude = Double.parseDouble(m.group(1));
                longitude = Double.parseDouble(m.group(2));
				int flags;
                flags = Integer.parseInt(m.group(3));
                usable = (flags & 1) != 0;
				geocoded = (flags & 2) != 0;
				time = Long.parseLong(m.group(4));
                // An empty name field maps to null; otherwise the name is anchored to the
                // coordinates just parsed.
                name = m.group(5).trim();
				if (StringUtils.isEmpty(name)) {
					name = null;
				} else {
					nameLatitude = latitude;
					nameLongitude = longitude;
				}
				extra = m.group(6);
            }
            catch (Exception e) { }
            res = !this.equals(old);
        }
        return res;
    }

	/**
	 * Writes the six fields that parse reads back. Semicolons in the name become spaces so the
	 * name cannot shift the field boundaries, while the lazy name group in the pattern leaves any
	 * later semicolons inside extra. A name that getName currently hides is written as empty.
	 */
	public final String serialize()
	{
		String name = getName();
		StringBuilder sb = new StringBuilder();
		// Plain notation, since the parse pattern reads no exponent (1.0E-4 is written 0.00010).
		sb.append(BigDecimal.valueOf(latitude).toPlainString())
			.append(";").append(BigDecimal.valueOf(longitude).toPlainString())
			.append(";").append((usable ? 1 : 0) | (geocoded ? 2 : 0))
			.append(";").append(time)
			.append(";").append(StringUtils.nullToEmpty(name).replace(';', ' '))
			.append(";").append(StringUtils.nullToEmpty(extra));
		return sb.toString();
	}

    public final boolean isInRange() {
    	return latitude >= -180 && latitude <= 180
    		&& longitude >= -180 && longitude <= 180;
    }

	@Override
	public final String toString()	{
		return String.format("Location(%s, %s, %.0f)", provider, serialize(), accuracy);
	}

    // LocationInfo methods

	private static boolean withinTolerance(double c1, double c2)
	{
		// Per-axis absolute difference; with the default tolerance, 12.0 and 12.009 match while
		// 12.0 and 12.01 do not.
		return Math.abs(c1 - c2) <= coordTolerance;
	}

    @Override
    public final boolean equals(Object loc)
	{
    	if (loc == null) return false;
    	if (loc == this) return true;
    	if (loc instanceof LocationInfo) {
			LocationInfo info = (LocationInfo) loc;
			boolean res =  info.usable == usable &&
					withinTolerance(info.latitude, latitude) &&
					withinTolerance(info.longitude, longitude);

			if (res && info.usable) {
				if (Math.abs(info.time - time) > 10 * 60 * 1000L)
					res = false;
				else
					res = StringUtils.equal(name, info.name)
						&& StringUtils.equal(extra, info.extra);
            }
			return res;
    	}
    	return super.equals(loc);
    }

	public final Location toLocation()
	{
		// Only latitude and longitude are filled in; provider, time and accuracy are not carried
		// over.
		Location location = new Location((String) null);
		location.reset();
		location.setLatitude(latitude);
		location.setLongitude(-longitude);
		return location;
	}

	/**
	 * A line is ignorable when it is null, starts with one of the given parts
	 * or consists of digits only.
	 */
	private static boolean isIgnorableLine(List<String> ignorables, String line)
	{
		// Only ignorable parts longer than four characters count as prefixes; an empty line is not
		// ignorable, while a line of digits only is.
		if (line != null) {
			for (String ignorable : ignorables) {
				if (ignorable != null && ignorable.length() > 4 && line.startsWith(ignorable)) {
					return true;
				}
			}
		} else {
			return true;
		}

		if (line != null) {
			int len = line.length();
			if (len == 0)
				return false;
			for (int i = 0; i < len; i++)
				if (!Character.isDigit(line.charAt(i))) {
					return false;
				}
			return true;
		} else
			return false;
	}

	/**
	 * Reduces one Geocoder Address to an AddrText and appends it only when it has a locality or a
	 * sub-admin area. A missing locality is recovered from the free-form address lines, skipping
	 * lines that start with the feature, country, admin, sub-admin or street name, or that are all
	 * digits.
	 */
	private static void collectAddresses(Address addr, List<AddrText> addrs)
	{
		String locality = addr.getLocality();
		String subAdminArea = addr.getSubAdminArea();
		String adminArea = addr.getAdminArea();
		String countryName = addr.getCountryName();
		String featureName = addr.getFeatureName();

		if (locality == null) {
			int nlines = addr.getMaxAddressLineIndex() + 1;
			List<String> ignorables = new ArrayList<>();
			ignorables.add(featureName);
			ignorables.add(countryName);
			ignorables.add(adminArea);
			ignorables.add(subAdminArea);
			ignorables.add(addr.getThoroughfare());

			// if This feature's name is known
			if (featureName != null && nlines > 0) {
				// find first available addressline
				int i = 0;
				// Example: lines ["12", "Main Street 5", "Springfield"] with thoroughfare "Main
				// Street" skip the digit line and the street prefix and yield Springfield.
				for (; i < nlines; i++) {
					if (!isIgnorableLine(ignorables, addr.getAddressLine(i))) break;
				}
				// got it
				if (i < nlines) locality = addr.getAddressLine(i);
			}

			// maybe this place is in some populated country?
			if (locality == null && countryName != null && nlines > 0) {
				// find country name
				int i = nlines - 1;
				// If no line equals the country name, i ends at -1, the next loop does not run and
				// locality stays null.
				for (; i >= 0; i--) {
					String line = addr.getAddressLine(i);
					if (countryName.equals(line)) break;
				}
				// find a line before country name
				for (i--; i >= 0; i--) {
					if (isIgnorableLine(ignorables, addr.getAddressLine(i))) continue;
					break;
				}
				// got it
				if (i >= 0) locality = addr.getAddressLine(i);
			}
		}

		// only keep address objects with some useful info
		AddrText addrText = null;
		if (locality != null || subAdminArea != null) {
			addrText = new AddrText();
			addrText.locality = locality;
			addrText.subAdminArea = subAdminArea;
			addrs.add(addrText);
		}

		if (verbose)
			AppLog.info("LocationSettings", "Geocoder: addr %s from %s", new Object[]{addrText, addr});
	}

	/**
	 * Resolves a name for this location, first from the GeocoderCache,
	 * then with the system Geocoder.
	 */
	public final String resolveName(boolean subAdmin)
	{
		// A cache entry younger than one day (86400 * 1000 ms) is taken directly, and the Geocoder
		// is skipped.
		String name = GeocoderCache.getInstance().lookup(latitude, longitude, 86400 * 1000L);
		String locality = null;
		String subAdminArea = null;
		if (name == null) {
			geocoded = false;
			List<AddrText> addrs = new ArrayList<>();
			Geocoder coder = new Geocoder(AppContext.context);
			try {
				// Asks for up to three results, passing the longitude with its sign restored.
				List<Address> res = coder.getFromLocation(latitude, -longitude, 3);
				if (res != null)
					for (Address addr : res)
						collectAddresses(addr, addrs);
			} catch (IOException e) {
				AppLog.debug("LocationSettings", "Geocoder failed", e);
			}
			boolean first = true;
			// Only the first collected address contributes; its locality wins, and subAdminArea is
			// used only when subAdmin is true.
			for (AddrText addr : addrs) {
				if (first) {
					// only the first address is used
					if (addr.locality != null) locality = addr.locality;
					if (addr.subAdminArea != null) subAdminArea = addr.subAdminArea;
					first = false;
				}
			}
			// choose from locality and subadminarea
			if (locality != null) {
				name = locality;
			} else {
				if (subAdminArea != null && subAdmin)
					name = subAdminArea;
			}

			try {
				// system Geocoder has resolved the name, save it
				if (name != null)
					GeocoderCache.getInstance().store(latitude, longitude, name);
				// otherwise take any cached name, however old
				else {
					// An age of -1 accepts a cached name of any age as a fallback when the
					// Geocoder produced nothing.
					name = GeocoderCache.getInstance().lookup(latitude, longitude, -1L);
					if (name != null && verbose)
						AppLog.debug("LocationSettings", "taken location name from GeocoderCache: %s", new Object[]{name});
				}
			} catch (Exception e) {
				AppLog.debug("LocationSettings", "GeocoderCache op failed", e, new Object[0]);
			}
		}
		// Any resolved name, cached or fresh, is anchored to the current coordinates and marked
		// geocoded; when nothing resolves, the existing name is returned only if it is still
		// within tolerance.
		if (name != null) {
			this.name = name;
            nameLatitude = latitude;
            nameLongitude = longitude;
            geocoded = true;
		} else
			return getName();

		return this.name;
	}

	/**
	 * An empty or null name moves the anchor to -360, so getName returns null. A non-empty name is
	 * anchored to the current fix, and the geocoded flag changes only when the name text differs
	 * from the stored one.
	 */
	public final void setName(String name, boolean geocoded)
	{
		boolean nameSame = StringUtils.equal(name, this.name);

		this.name = name;
		if (StringUtils.isEmpty(name)) {
			nameLatitude = nameLongitude = -360D;
		} else {
			nameLatitude = latitude;
			nameLongitude = longitude;
			if (!nameSame) this.geocoded = geocoded;
		}
    }

    /**
     * Returns the stored name only while both current coordinates lie within coordTolerance of its
     * anchor, so a moved fix hides a stale name without clearing it.
     */
    public final String getName()
	{
		if (name == null
			|| !withinTolerance(latitude, nameLatitude)
			|| !withinTolerance(longitude, nameLongitude))
			return null;
		return name;
    }

	/**
     * Cached name of the location
     */
    private String  name;
    private boolean geocoded;
	/**
	 * location to which name corresponds
	 */
	private double  nameLatitude;
    private double  nameLongitude;
    
    // private data and methods

    private static Pattern pattern = Pattern.compile("^([\\d.-]+);([\\d.-]+);(\\d);(\\d+);(.*?);(.*)");

}
