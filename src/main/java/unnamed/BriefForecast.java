/*
 * BriefForecast holds one short forecast entry: a condition text, a temperature and a type code.
 * The day-based constructor copies the condition text from a ForecastDay and stores its
 * temperature as the midpoint of that day's maximum and minimum.
 */
package unnamed;

@ModelOptions(enabled = true)
public final class BriefForecast extends Model {
	public static final int MORNING = 0;
	public static final int DAY = 1;
	public static final int EVENING = 2;
	public static final int NIGHT = 3;
	public static final int TODAY = 4;
	public static final int TONIGHT = 5;
	
	public static final int TYPE_MASK = 0xF;
	public static final int OFFSET_SHIFT = 8;

	public String text;
	public Float temp;
	public int type;

	public BriefForecast() {
	}

	private static final int[] TYPE_MINUTES = new int[]{
			/*06:00*/6 * 60,
			/*11:00*/11 * 60,
			/*17:00*/17 * 60,
			/*23:00*/23 * 60,
			/*30:01*/30 * 60 + 1
	};
	private static final int[] TYPE_RETS = new int[]{
			/*06:00*/MORNING,
			/*11:00*/DAY,
			/*17:00*/EVENING,
			/*23:00*/NIGHT,
	};

	public BriefForecast(int type, ForecastDay day) {
		if (day != null) {
			this.text = day.condText;
			// The midpoint of max and min, boxed into a Float; e.g. tMax 10 and tMin 2 give 6. A
			// null day leaves both text and temp null.
			this.temp = (day.tMax + day.tMin) / 2;
		}
		this.type = type;
	}


}
