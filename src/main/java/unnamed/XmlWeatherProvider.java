package unnamed;

import android.location.Location;

import com.hamsterbeat.wallpapers.base.App;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's weather provider: XML over HTTP GET from the service whose base URL is the
 * cfg_weather_url setting. Requests: current?lat=&lon= gives
 * {@code <weather><location .../><current time temp code text wind windDir/></weather>},
 * or {@code <error/>} when no place is near; forecast?lat=&lon= gives
 * {@code <forecast><day date min max avg code text/>...</forecast>}; search?q= and nearest?lat=&lon=
 * give {@code <locations><location id name region country lat lon/>...</locations>}. Times are
 * epoch ms.
 */
public class XmlWeatherProvider extends WeatherProvider {

	/**
	 * The location of the last fetchWeather, which getForecast asks for.
	 */
	private Location lastLocation;

	@Override
	protected void init() {
		providerName = "xml";
	}

	@Override
	public String getProviderId() {
		return providerName;
	}

	private static String base() {
		return App.getInfo().getSettings().getString(R.string.cfg_weather_url, R.string.def_weather_url);
	}

	private static String url(String path, Location location) {
		return String.format((Locale) null, "%s/%s?lat=%.4f&lon=%.4f", base(), path,
				location.getLatitude(), location.getLongitude());
	}

	private static float number(Node node, String name, float def) {
		return XmlUtils.parseFloatOrDefault(XmlUtils.getAttribute(node, name), def);
	}

	private static long time(Node node, String name) {
		try {
			return Long.parseLong(XmlUtils.getAttribute(node, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public WeatherInfo fetchWeather(Location location) {
		Document doc = fetchXml(url("current", location));
		if (doc == null) {
			return null;
		}
		Node root = doc.getDocumentElement();
		WeatherInfo info = new WeatherInfo();
		if ("error".equals(root.getNodeName())) {
			info.notFound = true;
			return info;
		}
		Node place = XmlUtils.getChildNode(root, "location");
		Node current = XmlUtils.getChildNode(root, "current");
		if (current == null) {
			return null;
		}
		lastLocation = location;
		info.id = XmlUtils.getAttribute(place, "id");
		info.locationName = XmlUtils.getAttribute(place, "name");
		info.lat = number(place, "lat", WeatherInfo.INVALID_TEMP);
		info.lon = number(place, "lon", WeatherInfo.INVALID_TEMP);
		info.lastUpdate = time(current, "time");
		info.temp = number(current, "temp", 0);
		info.condition = XmlUtils.parseIntOrDefault(XmlUtils.getAttribute(current, "code"), 0);
		info.conditionText = XmlUtils.getAttribute(current, "text");
		info.wind = number(current, "wind", 0);
		info.windDir = WindDirections.parseDegrees(XmlUtils.getAttribute(current, "windDir"));
		return info;
	}

	/**
	 * The forecast for the location of the last fetchWeather; null before one or on failure.
	 */
	@Override
	public ForecastDay[] getForecast() {
		Document doc = lastLocation == null ? null : fetchXml(url("forecast", lastLocation));
		if (doc == null) {
			return null;
		}
		NodeList days = doc.getDocumentElement().getChildNodes();
		ArrayList<ForecastDay> result = new ArrayList<ForecastDay>();
		for (int i = 0; i < days.getLength(); i++) {
			Node day = days.item(i);
			if ("day".equals(day.getNodeName())) {
				float avg = number(day, "avg", 0);
				ForecastDay f = new ForecastDay(time(day, "date"), avg, avg);
				f.tMin = number(day, "min", avg);
				f.tMax = number(day, "max", avg);
				f.cond = XmlUtils.parseIntOrDefault(XmlUtils.getAttribute(day, "code"), 0);
				f.condText = XmlUtils.getAttribute(day, "text");
				result.add(f);
			}
		}
		return result.toArray(new ForecastDay[result.size()]);
	}

	private static ProviderLocation[] locations(Document doc) {
		if (doc == null) {
			return null;
		}
		NodeList nodes = doc.getDocumentElement().getChildNodes();
		ArrayList<ProviderLocation> result = new ArrayList<ProviderLocation>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if ("location".equals(node.getNodeName())) {
				ProviderLocation info = new ProviderLocation();
				info.providerKey = XmlUtils.getAttribute(node, "id");
				info.name = XmlUtils.getAttribute(node, "name");
				info.region = XmlUtils.getAttribute(node, "region");
				info.country = XmlUtils.getAttribute(node, "country");
				info.displayId = info.toString();
				info.latitude = number(node, "lat", -360f);
				info.longitude = number(node, "lon", -360f);
				result.add(info);
			}
		}
		return result.toArray(new ProviderLocation[result.size()]);
	}

	@Override
	public ProviderLocation[] searchLocations(String locationName) {
		try {
			return locations(fetchXml(base() + "/search?q=" + URLEncoder.encode(locationName, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * The service's place nearest to the location, or null.
	 */
	@Override
	public ProviderLocation findLocation(Location location) {
		ProviderLocation[] found = locations(fetchXml(url("nearest", location)));
		return found == null || found.length == 0 ? null : found[0];
	}

	/**
	 * Null while the place has no coordinates.
	 */
	@Override
	public Location toLocation(ProviderLocation providerLocation) {
		if (providerLocation.latitude == -360f || providerLocation.longitude == -360f) {
			return null;
		}
		Location location = new Location(providerName);
		location.setLatitude(providerLocation.latitude);
		location.setLongitude(providerLocation.longitude);
		return location;
	}
}
