/*
 * A setting key with a code and default value, exposed as IProperty.
 */
package app.text;

import cz.ralronex.ppSee.api.IProperty;

public final class PropertyValue extends SettingKey implements IProperty
{
	public PropertyValue(String code, Object valueDefault)
	{
		super(code, valueDefault);
	}

}
