package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class WindDirections {

	private static Paint paint = new Paint();
	private static Rect textBounds = new Rect();

	
	/**
	 * Converts wind direction in degrees into weather direction code
	 */
	public static int parseDegrees(String dir)
	{
		if (dir == null) {
			return WeatherInfo.WindDirectionCodes.NONE;
		}

		// Tries int, then float (truncated toward zero), then a lenient prefix parse defaulting to
		// 500.
		try {
			int deg = 0;
			try {
				deg = Integer.parseInt(dir);
			}
			catch (Exception ex)
			{
				try {
					deg = (int) Float.parseFloat(dir);
				}
				catch (Exception ex2)
				{
					// lenient parse, falls back to 500 degrees
					deg = (int) XmlUtils.parseFloatOrDefault(dir, Float.valueOf(500f)).floatValue();
				}
			}
			// Eight 45° sectors centred on the compass points. For example, 100 gives EAST
			// (68..112), and 338..359 or 0..22 give NORTH; above 359 (the 500 fallback) gives NONE.
			if ((deg >= 338 && deg <= 359) || deg <= 22)
				return WeatherInfo.WindDirectionCodes.NORTH;
			if (deg < 68)
				return WeatherInfo.WindDirectionCodes.NORTH_EAST;
			if (deg < 113)
				return WeatherInfo.WindDirectionCodes.EAST;
			if (deg < 158)
				return WeatherInfo.WindDirectionCodes.SOUTH_EAST;
			if (deg < 203)
				return WeatherInfo.WindDirectionCodes.SOUTH;
			if (deg < 248)
				return WeatherInfo.WindDirectionCodes.SOUTH_WEST;
			if (deg < 293)
				return WeatherInfo.WindDirectionCodes.WEST;
			if (deg < 338)
				return WeatherInfo.WindDirectionCodes.NORTH_WEST;
	
		}	
		catch (Exception ex){
			AppLog.w("Can't parse dir deg(%s) to dir", dir);
		}
		
		return WeatherInfo.WindDirectionCodes.NONE;
	}

	/**
	 * Converts wind direction in compass direction into weather direction code
	 */
	public static int parseCompassDirection(String dir){
		if (dir == null) {
			return WeatherInfo.WindDirectionCodes.NONE;
		}		
		
		// Two-letter suffixes are checked first so "NNE" maps to NORTH_EAST, not EAST.
		// Three-letter names take their last two letters.
		if (dir.endsWith("NE"))
			return WeatherInfo.WindDirectionCodes.NORTH_EAST;
		if (dir.endsWith("NW"))
			return WeatherInfo.WindDirectionCodes.NORTH_WEST;
		if (dir.endsWith("SE"))
			return WeatherInfo.WindDirectionCodes.SOUTH_EAST;
		if (dir.endsWith("SW"))
			return WeatherInfo.WindDirectionCodes.SOUTH_WEST;
		if (dir.endsWith("N"))
			return WeatherInfo.WindDirectionCodes.NORTH;
		if (dir.endsWith("S"))
			return WeatherInfo.WindDirectionCodes.SOUTH;
		if (dir.endsWith("E"))
			return WeatherInfo.WindDirectionCodes.EAST;
		if (dir.endsWith("W"))
			return WeatherInfo.WindDirectionCodes.WEST;

		return WeatherInfo.WindDirectionCodes.NONE;
	}


	/**
	 * @param fromEnd length of the prefix of search to replace; 0 or more than its length means all of it
	 * @param replaceEnd -- pass 0 to take a single character from replaceStart
	 */
	public static String replaceSubstring(String str,
			String search,
			int fromEnd, int replaceStart, int replaceEnd) {
		if (fromEnd > search.length() || fromEnd == 0)
			fromEnd = search.length();
		
		if (replaceEnd == 0) {
			replaceEnd = replaceStart + 1;
		}
		
		// Example: ("a-b", "-x", 1, 1, 0) replaces "-" with "x", giving "axb".
		String prefix = search.substring(0, fromEnd);
		String replacement = search.substring(replaceStart, replaceEnd);
		
		return str.replace(prefix, replacement);
	}



}
