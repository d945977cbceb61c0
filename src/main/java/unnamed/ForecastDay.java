/*
 * ForecastDay is the record for one forecast period. The three-argument constructor sets only the
 * date, the average and the feels-like temperature, so the minimum, maximum and condition fields
 * keep their defaults.
 */
package unnamed;

@ModelOptions(enabled = true)
public final class ForecastDay extends Model {
	public float tMin, tMax;
	public float tAvg;
	public float tFeelsLike;
	public long date;
	public int cond;
	public String condText;
	public String condRaw;

	public ForecastDay() {
	}

	public ForecastDay(long date, float tAvg, float tFeelsLike) {
		this.date = date;
		this.tAvg = tAvg;
		this.tFeelsLike = tFeelsLike;
	}
}
