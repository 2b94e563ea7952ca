package app.text;

import cz.ralronex.ppSee.api.Attribute;
import cz.ralronex.ppSee.api.Detail;
import cz.ralronex.ppSee.api.HtmParams;
import cz.ralronex.ppSee.api.IndexPage;
import cz.ralronex.ppSee.api.Note;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;

/**
 * The detail contains all essential informations about one picture.
 */
public final class DetailTask implements Detail
{
	private static final Dimension UNKNOWN_SIZE = new Dimension(-1, -1);
	private FileEntry info;
	private String detailPageName;
	private String detailImageName;
	private String thumbnailImageName;
	private ResultCallback indexPage = null;
	private SourceFile gallery = null;
	private ArrayList attributes = null; // View frame attributes

	/**
	 * Creates a detail without a picture, bound to the given gallery.
	 */
	public DetailTask(SourceFile gallery)
	{
		// gallery is null after chaining because indexPage is null; it is set on the next line.
		this(null, null, null, null, null); // this.gallery is null here
		this.gallery = gallery;
	}

	public DetailTask(FileEntry info, String detailPageName, String detailImageName, String thumbnailImageName, ResultCallback indexPage)
	{
		this.info = info;
		this.detailPageName = detailPageName;
		this.detailImageName = detailImageName;
		this.thumbnailImageName = thumbnailImageName;
		this.indexPage = indexPage;
		// The gallery comes from the index page's data when there is one.
		this.gallery = this.indexPage != null ? this.indexPage.data.gallery : null;
	}

	public DetailTask(DetailTask requestData, ResultCallback indexPage)
	{
		this(requestData.getInfo(),
				requestData.getDetailPageName(), requestData.getDetailImageName(), requestData.getThumbnailImageName(),
				indexPage);
	}

	/**
	 * @return The picture of this detail
	 */
	public final FileEntry getInfo()
	{
		return info;
	}

	/**
	 * @return Detail description
	 */
	public final Note getDescription()
	{
		return info != null ? info.title.toNote() : new Note("");
	}

	/**
	 * @return Detail title
	 */
	public final Note getTitle()
	{
		return info != null ? info.title.toNote() : new Note("");
	}

	/**
	 * @return Original file
	 */
	public final FileRef getFile()
	{
		return info != null ? new FileRef(info.getPath()) : null;
	}

	// ==========================================================================

	/**
	 * Size of the original image
	 */
	public final Dimension getOrigArea()
	{
		// For images info is non-null; the thumbnail and detail sizes also need a non-null
		// gallery.
		return isImage() ? info.getImageSize() : UNKNOWN_SIZE;
	}

	/**
	 * Size of the original image
	 */
	public final Dimension getAreaOrig()
	{
		return getOrigArea();
	}

	// ==========================================================================

	/**
	 * Size of the thumbnail
	 */
	public final Dimension getThumbnailArea()
	{
		return isImage() ? gallery.thumbSize.calculateFor(info) : UNKNOWN_SIZE;
	}

	/**
	 * Size of the thumbnail
	 */
	public final Dimension getAreaThumbnail()
	{
		return getThumbnailArea();
	}

	// ==========================================================================

	/**
	 * Size of the picture
	 */
	public final Dimension getDetailArea()
	{
		return isImage() ? gallery.pictSize.calculateFor(info) : UNKNOWN_SIZE;
	}

	/**
	 * Size of the picture
	 */
	public final Dimension getAreaDetail()
	{
		return getDetailArea();
	}

	// ==========================================================================

	/**
	 * @return Author of the picture
	 */
	public final Note getAuthor()
	{
		return info != null ? info.author.toNote() : new Note("");
	}

	/**
	 * @return Date the picture was created
	 */
	public final Comparable getCreated()
	{
		// Returns whatever info supplies, or "" when there is no info.
		return info != null ? info.getCreated() : "";
	}

	/**
	 * @return Formatted date of the picture creation
	 */
	public final Note getCreatedFormatted()
	{
		Object value = getCreated();
		if (value instanceof Date)
		{
			// Only Date values go through the gallery's formatter; anything else is stringified.
			value = gallery.formatPicture((Date)value);
		}
		return new Note("" + value);
	}

	/**
	 * @return Is this detail task an image task ?
	 */
	public final boolean isImage()
	{
		if (info == null || !info.isImage)
		{
			return false;
		}
		return true;
	}

	/**
	 * Value of the given Exif flag.
	 *
	 * @return Exif data from the metadata table
	 */
	public final Note getExif(String key)
	{
		return new Note(info != null ? info.getExif(key) : "");
	}

	/**
	 * @return Name of the detail page
	 */
	public final String getDetailPageName()
	{
		return detailPageName;
	}

	/**
	 * @return Name of the detail image
	 */
	public final String getDetailImageName()
	{
		return detailImageName;
	}

	/**
	 * @return Name of the thumbnail image
	 */
	public final String getThumbnailImageName()
	{
		return thumbnailImageName;
	}

	/**
	 * @return The index page where this detail is shown
	 */
	public final IndexPage getIndexPage()
	{
		return indexPage;
	}

	/**
	 * @return Identifier of the detail: the page name without its extension, prefixed with "i"
	 */
	public final String getId()
	{
		int dotIndex = detailPageName.lastIndexOf('.');
		// An id is built from the page name, e.g. "img_01.html" gives "iimg_01"; detailPageName
		// must be non-null.
		String id = dotIndex >= 0 ? detailPageName.substring(0, dotIndex) : detailPageName;
		return "i" + id;
	}

	/**
	 * @return The seek position of the current detail task
	 */
	public final int getPointerOfFile()
	{
		if (indexPage == null)
		{
			return -1;
		}

		// The position is found through equals, i.e. by FileEntry identity, so details that share
		// an entry resolve to the first match.
		Detail[] detailsArray = indexPage.data.details;
		for (int i = 0; i < detailsArray.length; i++)
		{
			if (this.equals(detailsArray[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns another detail task diff items away from the current detail task
	 *
	 * @param diff A difference of the detail order
	 */
	public final Detail getNextDetail(final int diff)
	{
		Detail ret = null;
		int pointer = this.getPointerOfFile();
		int index = pointer + diff;
		// Without an index page there are no details; an out-of-range target gives null, e.g.
		// pointer 4 of 5 with diff 1.
		Detail[] detailsArray = indexPage != null ? indexPage.data.details : new Detail[0];

		if (pointer >= 0 && index >= 0 && index < detailsArray.length)
		{
			ret = detailsArray[index];
		}
		return ret;
	}

	/**
	 * The method adds one attribute (EXIF) to the list
	 *
	 * @param caption Attribute caption
	 * @param value Attribute value
	 * @param exifKey Exif key of the attribute
	 */
	@SuppressWarnings("unchecked")
	private void addAttribute(String caption, Object value, String exifKey)
	{
		Note valStr;

		if (value instanceof Note)
		{
			valStr = ((Note)value).getNoteClear();
		}
		else
		{
			String text = value instanceof String ? (String)value : "" + value;
			valStr = new Note(text, Note.FORMAT_HTM_FREE);
		}

		// Empty values add no row.
		if (valStr.isEmpty())
		{
			return;
		}

		// Captions not starting with "." or "Htm." get the ".CheckBox." prefix before lookup, e.g.
		// "ISO" becomes ".CheckBox.ISO".
		if (!caption.startsWith(".") && !caption.startsWith("Htm."))
		{
			caption = ".CheckBox." + caption;
		}
		final Note name = gallery.util.getText(caption);
		final HtmlAttribute attribute = new HtmlAttribute(HtmParams.EAuthor, name, valStr, exifKey);
		// attributes is non-null only while collectAttributes runs.
		attributes.add(attribute);
	}

	/**
	 * Prepares the array of attributes
	 */
	@SuppressWarnings("unchecked")
	public final Attribute[] getAttributes()
	{
		// The attributes field holds the list only during this call and is set back to null
		// afterwards.
		attributes = collectAttributes();
		final Attribute[] ret = new Attribute[attributes.size()];

		for (int i = 0; i < ret.length; i++)
		{
			ret[i] = (Attribute)attributes.get(i);
		}

		attributes = null;
		return ret;
	}

	/**
	 * Prepares the list of attributes selected in the settings
	 */
	private ArrayList collectAttributes()
	{
		Object value;
		attributes = new ArrayList(16);

		// An instance without a gallery or without a picture cannot return attributes
		if (gallery == null || info == null)
		{
			return attributes;
		}

		ConfigBase settings = gallery.settings;

		if (settings.getBoolean(HtmParams.EAuthorDiff))
		{
			String exifKey = "";
			value = info.author.toNote();
			// When the author is empty and EAuthor is also set, the name from info.album is
			// used instead.
			if (((Note)value).isEmpty() && settings.getBoolean(HtmParams.EAuthor))
			{
				value = info.album.name.toNote();
			}
			addAttribute("Htm.Author", value, exifKey);
		}

		if (settings.getBoolean(HtmParams.EDateOriginal))
		{
			value = info.getCreated();
			value = value instanceof Date ? gallery.dateFormat.format(value) : "" + value;
			addAttribute("DateTimeOriginal", value, "");
		}

		if (settings.getBoolean(HtmParams.EExposureTime))
		{
			String exifKey = "829a", // time in seconds
					exifValue = info.getExif(exifKey);
			// exifValue is a String, so this test only excludes null.
			if ((exifValue) instanceof String)
			{
				exifValue = gallery.util.cleanNumber(exifValue);
			}
			addAttribute("ExposureTime", exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EApeture))
		{
			String exifKey = "829d", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute("Aperture", exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EIso))
		{
			// Three keys are tried in order, and whichever was tried last is passed as the Exif
			// key even when all are empty. getExif must not return null here.
			String text = "ISO Speed Ratings", exifValue = info.getExif(text);
			if (exifValue.length() == 0)
			{
				text = "Iso";
				exifValue = info.getExif(text);
			}
			if (exifValue.length() == 0)
			{
				text = "ISO";
				exifValue = info.getExif(text);
			}
			addAttribute("ISO", exifValue, text);
		}

		if (settings.getBoolean(HtmParams.EOrigPictSize))
		{
			int tmpIndex;
			String exifKey = "a002", width = info.getExif(exifKey), height = info.getExif("a003");
			// The row is added if either dimension is present; text from the first space on is
			// dropped, e.g. "3000 pixels" becomes "3000", and a space at index 0 leaves the value
			// whole.
			if (width.length() > 0 || height.length() > 0)
			{
				if ((tmpIndex = width.indexOf(' ')) > 0)
				{
					width = width.substring(0, tmpIndex);
				}
				if ((tmpIndex = height.indexOf(' ')) > 0)
				{
					height = height.substring(0, tmpIndex);
				}
				addAttribute("OriginalImageSize", width + " x " + height, exifKey);
			}
		}

		if (settings.getBoolean(HtmParams.ESourcePictSize))
		{
			addAttribute("SourcePictureSize", "" + info.width + " x " + info.height, "");
		}

		if (settings.getBoolean(HtmParams.ECameraMake))
		{
			String caption = "CameraMake", exifKey = "Make", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.ECameraModel))
		{
			String caption = "CameraModel", exifKey = "Model", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EFirmwareVersion))
		{
			String caption = "FirmwareVersion", exifKey = "Firmware Version", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EImageNumber))
		{
			String caption = "ImageNumber", exifKey = "Image Number", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EOwnerName))
		{
			String caption = "OwnerName", exifKey = "Owner Name", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.ECompressionT))
		{
			String caption = "CompressionType", exifKey = "Compression", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EMeteringMode))
		{
			String caption = "MeteringMode", exifKey = "Metering Mode", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		if (settings.getBoolean(HtmParams.EVersion))
		{
			String caption = "ExifVersion", exifKey = "Exif Version", exifValue;
			exifValue = info.getExif(exifKey);
			addAttribute(caption, exifValue, exifKey);
		}

		return attributes;
	}

	/**
	 * @return <i>true</i> if the object is identical with the given one
	 */
	@Override
	public final boolean equals(Object other)
	{
		// Equality is identity of the FileEntry, so two details without info are equal.
		return (other instanceof DetailTask && (((DetailTask)other).info == this.info));
	}

	/**
	 * @return The identity hash of the picture, as equals compares it
	 */
	@Override
	public final int hashCode()
	{
		return System.identityHashCode(info);
	}

} // End of class
