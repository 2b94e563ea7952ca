/*
 * Holds an immutable latitude and longitude pair and converts between decimal degrees and degree,
 * minute, second form. toDecimalDegrees builds a signed decimal from three Rationals, and
 * formatDegrees turns a decimal back into text through splitDegrees. Equality compares both
 * doubles exactly, and hashing matches that.
 */
package app.text;

import com.drew.lang.Rational;

public final class GpsCoordinate
{
	public final double latitude;
	public final double longitude;

	public GpsCoordinate(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static String formatDegrees(double decimal)
	{
		double[] split = splitDegrees(decimal);
		// The parts are doubles, so each prints with a fraction, e.g. 12.5 splits into 12, 30, 0.0
		// and gives 12.0° 30.0' 0.0".
		return split[0] + "° " + split[1] + "' " + split[2] + "\"";
	}

	private static double[] splitDegrees(final double decimal)
	{
		// The int cast truncates toward zero, so the sign stays on degrees and minutes are taken
		// as absolute, e.g. -12.5 gives -12, 30, 0.0, and -0.5 gives -0.0, 30, 0.0.
		final double deg = Math.copySign((int)decimal, decimal);
		final double min0 = Math.abs((decimal % 1) * 60);
		final int min = (int)min0;
		final double sec = (min0 % 1) * 60;
		return new double[] { deg, min, sec };
	}

	public static Double toDecimalDegrees(Rational degrees, Rational minutes, Rational seconds, boolean isNegative)
	{
		// The degrees are taken as absolute, so the sign comes only from isNegative, e.g. 12, 30,
		// 36 with isNegative gives -(12 + 0.5 + 0.01) = -12.51; a NaN in any part makes the sum
		// NaN and the result null.
		final double decimal0 = Math.abs(degrees.doubleValue()) + (minutes.doubleValue() / 60) + (seconds.doubleValue() / 3600);
		if (Double.isNaN(decimal0))
		{
			return null;
		}
		return (isNegative ? -decimal0 : decimal0);
	}

	/**
	 * Two {@link GpsCoordinate} instances are equal if both latitude and longitude are identical.
	 */
	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (other == null || getClass() != other.getClass())
		{
			return false;
		}

		GpsCoordinate that = (GpsCoordinate)other;

		// Double.compare counts 0.0 and -0.0 as different and NaN as equal to itself.
		if (Double.compare(that.latitude, latitude) != 0)
		{
			return false;
		}
		if (Double.compare(that.longitude, longitude) != 0)
		{
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode()
	{
		long temp;
		int result;
		// The != test treats -0.0 as equal to +0.0, so both zeros hash as 0L.
		temp = (latitude != +0.0d ? Double.doubleToLongBits(latitude) : 0L);
		result = (int)(temp ^ (temp >>> 32));
		temp = (longitude != +0.0d ? Double.doubleToLongBits(longitude) : 0L);
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public final String toString()
	{
		return latitude + ", " + longitude;
	}

}
