package app.text;

import cz.Utils;

/**
 * Typed values of Exif metadata - number or string.
 */
public final class ExifValue implements Comparable
{
	/**
	 * Codes: 0 undefined, 49 empty, 50 float, 51 string. compareValues relies on their order.
	 */
	private byte type = 0; // undefined until a value is set
	private float floatValue;
	private String stringValue;

	/**
	 * Sets the Exif data into the type it corresponds to.
	 */
	public final void setValue(Object originalValue)
	{
		if (originalValue == null)
		{
			type = 49; // empty
			stringValue = null;
			// Float.MIN_VALUE is the smallest positive float, not the most negative.
			floatValue = Float.MIN_VALUE;
		}
		else if (originalValue instanceof Float)
		{
			type = 50; // float
			floatValue = ((Float)originalValue).floatValue();
			stringValue = Float.toString(floatValue);
		}
		else
		{
			stringValue = originalValue.toString();
			parseFloatValue(stringValue);
		}
	}

	/**
	 * Tries to find a number in the text.
	 */
	private void parseFloatValue(String text)
	{
		if (!Utils.isNotEmpty(text))
		{
			type = 49; // empty
		}
		else 
		{	
			String trimmed = trimNonNumeric(text);
			
			if (trimmed == null)
			{
				type = 51; // string
			}
			else
			{
				// Replace comma with dot
				int commaPos = trimmed.lastIndexOf(',');
				if (commaPos >= 0)
				{
					// Every comma becomes a dot, e.g. "2,8" is read as 2.8.
					trimmed = trimmed.replace(',', '.');
				}
	
				int slashPos = trimmed.lastIndexOf('/');
				try 
				{
					// A fraction is divided out, e.g. "1/250" gives 0.004; a zero denominator
					// gives Infinity or NaN without an exception, and the type stays float.
					if (slashPos >= 0)
					{
						float f1 = Float.parseFloat(trimmed.substring(0, slashPos));
						float f2 = Float.parseFloat(trimmed.substring(slashPos + 1));
						
						floatValue = f1 / f2;
					}
					else
					{
						floatValue = Float.parseFloat(trimmed);
					}
					type = 50; // float
				} 
				catch (final Throwable ex)
				{
					// Unparsable text keeps its full original string as the value.
					type = 51; // string
					floatValue = Float.MIN_VALUE;		
				}
			}
		}
	}
	
	/**
	 * If the number is between some non-numeric text, finds the number only. 
	 */
	private String trimNonNumeric(String text)
	{
		int startPos = 0;
		int endPos = text.length() - 1;
		
		// Surrounding text is stripped from both ends, e.g. "ISO 200" leaves "200".
		for (int i = endPos; i >= 0; i--, endPos--)
		{ // right trim, run from the end
			if (!isNonNumericChar(text.charAt(i)))
			{
				break;
			}
		}

		for (int i = 0; i < endPos; i++, startPos++)
		{ // left trim, run from the start
			if (!isNonNumericChar(text.charAt(i)))
			{
				break;
			}
		}

		// ++endPos turns the last kept index into an exclusive end; equality means nothing numeric
		// remained.
		if (startPos == ++endPos)
		{
			return null;
		}
		else if (startPos == 0 && endPos == text.length() )
		{
			return text;	
		}
		else
		{
			return text.substring(startPos, endPos);
		}		
	}
	
	private static boolean isNonNumericChar(char chr)
	{
		final boolean result = (".,/".indexOf(chr) >= 0 || Character.isDigit(chr));
		return !result;
	}
	
	
	/**
	 * Implementation of {@link Comparable} interface.
	 */
	public final int compareTo(Object other)
	{
		return compareValues((ExifValue)other, false);
	}

	/**
	 * Sorts values for output tables. Empty values are at the end of the array.
	 */
	public final int compareValues(ExifValue v, boolean orderBackward)
	{
		int result;
		if (type == v.type)
		{
			switch (type)
			{
				case 49: // empty - equals
					result = 0;
					break;
				case 50: // compare floats
					result = floatValue < v.floatValue ? -1 : floatValue > v.floatValue ? 1 : 0;
					break;
				case 51: // compare strings
					// stringValue is non-null whenever the type is string.
					result = stringValue.compareTo(v.stringValue);
					break;
				default:
					result = 0;
					break;
			}
			if (orderBackward)
			{
				result = -result;
			}
		}
		else
		{
			// types differ, compare type numbers instead now
			result = type < v.type ? 1 : type > v.type ? -1 : 0;
		}
		return result;
	}
	
	/**
	 * <i>toString</i> implemented for logging purposes.
	 */
	@Override
	public final String toString()
	{
		String result;
		switch (type)
		{
			case 49: // empty
				result = "null";
				break;
			case 50: // float
				result = String.valueOf(floatValue);
				break;
			case 51: // string
				result = stringValue;
				break;
			default:
				result = "[UNDEFINED]";
				break;
		}

		return result;
	}

}
