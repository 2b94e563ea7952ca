/*
 * Maps a few numeric maker-note tag ids to readable names and names itself a Sony maker note. The
 * constructor attaches an ImageInfoFormatter bound to this reader. TAG_NAMES is one static map
 * that every instance returns.
 */
package app.text;

import java.util.HashMap;

public class MetadataReader extends CellSource
{
	public static final HashMap TAG_NAMES = new HashMap();

	static
	{
		TAG_NAMES.put(new Integer(0x0513), "Maker Note Thumb Offset");
		TAG_NAMES.put(new Integer(0x0514), "Maker Note Thumb Length");

		TAG_NAMES.put(new Integer(0x0515), "Sony-6-0x0203");

		TAG_NAMES.put(new Integer(0x2000), "Maker Note Thumb Version");
	}

	public MetadataReader()
	{
		super();
		addFormatter(new ImageInfoFormatter(this));
	}

	@Override
	public final HashMap getTagNames()
	{
		return TAG_NAMES;
	}

	@Override
	public final String getName()
	{
		return "Sony Makernote";
	}
}
