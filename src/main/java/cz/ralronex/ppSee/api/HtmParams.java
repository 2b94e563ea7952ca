/*
 * Defines the Htm.* settings keys for album generation. Each key is a PropertyValue that pairs a
 * property name with a default value, and the default's type (Boolean, Integer, Dimension, String,
 * Locale) shows what kind of value the key holds. The interface holds only constants, and ApiAlbum
 * extends it, so its implementers can name the keys unqualified and pass them to getParam. The
 * keys cover the header, thumbnails, detail pictures, the signature mark, per-photo fields, image
 * processing, colours, sorting, navigation, the slide show and XML output.
 */
package cz.ralronex.ppSee.api;

import app.text.PropertyValue;
import app.text.SettingKey;
import cz.Utils;
import cz.ralronex.ppSee.ListTableModel;

import java.awt.Dimension;
import java.util.Locale;

public interface HtmParams {

    /**
     * The default is the compile-time constant Templates.DEFAULT_TEMPLATE, which is copied into
     * this class when it is compiled, so changing that constant also requires recompiling this
     * interface.
     */
    public static final SettingKey Template                 = new PropertyValue("Htm.Template", Templates.DEFAULT_TEMPLATE);
    public static final SettingKey TitleColor               = new PropertyValue("Htm.TitleColor", "#99FF99"); // light green

    /**
     * A Boolean switch followed by four keys with the HeaderLogo prefix: a Dimension size, a
     * resize mode string, a second Boolean and a URL.
     */
    public static final SettingKey HeaderLogo               = new PropertyValue("Htm.HeaderLogo", Boolean.TRUE);
    /**
     * java.awt.Dimension takes (width, height), so the default is 100 wide and 80 high.
     */
    public static final SettingKey HeaderLogoSize           = new PropertyValue("Htm.HeaderLogoSize", new Dimension(100, 80));
    /**
     * The resize mode is given as a string; PictResize has the same "FixNormal" default, while
     * ThumbResize uses a different mode.
     */
    public static final SettingKey HeaderLogoResize         = new PropertyValue("Htm.HeaderLogoResize", "FixNormal");
    public static final SettingKey HeaderLogoResizeS        = new PropertyValue("Htm.HeaderLogoResizeS", Boolean.TRUE);
    /**
     * The property name ends in "URL" while the field name ends in "Url"; any lookup by name must
     * use the string's spelling. The default is a relative path.
     */
    public static final SettingKey HeaderLogoUrl            = new PropertyValue("Htm.HeaderLogoURL", "logo/logo.gif");
    /**
     * Boolean key paired by name with Link2ExitUrl, whose default "index.html" matches
     * BasicHtmlPage's.
     */
    public static final SettingKey Link2Exit                = new PropertyValue("Htm.Link2Exit", Boolean.TRUE);
    public static final SettingKey Link2ExitUrl             = new PropertyValue("Htm.Link2ExitUrl", "index.html");
    public static final SettingKey HeaderAuthor             = new PropertyValue("Htm.HeaderAuthor", Boolean.TRUE);
    public static final SettingKey HeaderDate               = new PropertyValue("Htm.HeaderDate", Boolean.TRUE);
    /**
     * Pattern for the header date only; EDateFormat holds a separate pattern for per-photo dates.
     */
    public static final SettingKey HeaderDateFormat         = new PropertyValue("Htm.HeaderDateFormat", "yyyy, MMMMM");
    public static final SettingKey HeaderDescription        = new PropertyValue("Htm.HeaderDescription", Boolean.TRUE);
    /**
     * Separator1 and Separator2 are independent Boolean keys, and both are on by default.
     */
    public static final SettingKey Separator1               = new PropertyValue("Htm.Separator1", Boolean.TRUE);
    public static final SettingKey Separator2               = new PropertyValue("Htm.Separator2", Boolean.TRUE);
    /**
     * The default is built with new Integer(0), which creates a distinct boxed object, so compare
     * the value with equals or intValue(), not ==.
     */
    public static final SettingKey CountThumbsOfPage        = new PropertyValue("Htm.CountThumbsOfPage", new Integer(0));
    /**
     * Boolean companion of CountThumbsOfPage, true by default.
     */
    public static final SettingKey CountThumbsOfPageIsRec  = new PropertyValue("Htm.CountThumbsOfPageIsRec", Boolean.TRUE);

    /**
     * Thumbnail bounds: width 120, height 100.
     */
    public static final SettingKey ThumbSize                = new PropertyValue("Htm.ThumbSize", new Dimension(120, 100));
    public static final SettingKey ThumbResize              = new PropertyValue("Htm.ThumbResize", "FixWidthHeightExt");
    /**
     * ThumbResizeS, HeaderLogoResizeS and PictResizeS are Boolean companions of the three resize
     * modes; only PictResizeS defaults to false.
     */
    public static final SettingKey ThumbResizeS             = new PropertyValue("Htm.ThumbResizeS", Boolean.TRUE);
    /**
     * Off by default, unlike the header switches above.
     */
    public static final SettingKey ThumbDescription         = new PropertyValue("Htm.ThumbDescription", Boolean.FALSE);

    /**
     * The property name is spelled "Htm.ThumbTootip", and the Txt key and both DetailTooltip keys
     * use the same spelling; a lookup by name must use it.
     */
    public static final SettingKey ThumbTooltip             = new PropertyValue("Htm.ThumbTootip", Boolean.TRUE);
    /**
     * The default is an expression string beginning with "&bsh." rather than literal text;
     * DetailTooltipTxt and SlideDescription have defaults of the same shape.
     */
    public static final SettingKey ThumbTooltipTxt          = new PropertyValue("Htm.ThumbTootipTxt", "&bsh.getTooltip();");

    /**
     * Same default as SignMark: a word followed by an image path in angle brackets.
     */
    public static final SettingKey FooterText                = new PropertyValue("Htm.FooterText", "PPSee <logo/PPSee.png>");

    /**
     * Detail picture bounds: width 770, height 550, larger in both directions than ThumbSize's 120
     * by 100.
     */
    public static final SettingKey PictSize                  = new PropertyValue("Htm.PictSize", new Dimension(770, 550));
    public static final SettingKey PictResize                = new PropertyValue("Htm.PictResize", "FixNormal");
    public static final SettingKey PictResizeS               = new PropertyValue("Htm.PictResizeS", Boolean.FALSE);
    /**
     * Detail-page counterpart of ThumbTooltip, with the same "Tootip" spelling in its property
     * name.
     */
    public static final SettingKey DetailTooltip             = new PropertyValue("Htm.DetailTootip", Boolean.TRUE);
    public static final SettingKey DetailTooltipTxt          = new PropertyValue("Htm.DetailTootipTxt", "&bsh.getTooltipDet();");

    /**
     * LinkToOriginal and CpOriginalPict are separate Boolean keys, and both are off by default.
     */
    public static final SettingKey LinkToOriginal             = new PropertyValue("Htm.LinkToOriginal", Boolean.FALSE);
    /**
     * The field CpOriginalPict maps to the longer property name "Htm.CopyOriginalPictures".
     */
    public static final SettingKey CpOriginalPict             = new PropertyValue("Htm.CopyOriginalPictures", Boolean.FALSE);

    /**
     * The signature mark is set through four keys: text, foreground colour, background colour, and
     * an Integer size created with new Integer(20).
     */
    public static final SettingKey SignMark                   = new PropertyValue("Htm.SignMark", "PPSee <logo/PPSee.png>");
    /**
     * These colour defaults are names ("white", "black"), while other colour keys use "#RRGGBB"
     * strings, so code reading colour keys must accept both forms.
     */
    public static final SettingKey SignMarkColFg              = new PropertyValue("Htm.SignMarkColorFg", "white");
    public static final SettingKey SignMarkColBg              = new PropertyValue("Htm.SignMarkColorBg", "black");
    public static final SettingKey SignMarkSize               = new PropertyValue("Htm.SignMarkSize", new Integer(20));

    /**
     * The E* keys are mostly Boolean flags, one per per-photo field, and most of them default to
     * true; EAuthor is one that starts false.
     */
    public static final SettingKey  EAuthor            = new PropertyValue("Htm.EAuthor", Boolean.FALSE);
    /**
     * A separate key from EAuthor, and on by default even though EAuthor is off.
     */
    public static final SettingKey  EAuthorDiff        = new PropertyValue("Htm.EAuthorDiff", Boolean.TRUE);
    public static final SettingKey  EFileName          = new PropertyValue("Htm.EFileName", Boolean.TRUE); // Jmeno souboru
    public static final SettingKey  EUserTitle         = new PropertyValue("Htm.EUserTitle", Boolean.TRUE);
    /**
     * The property name spells out the full word, "Htm.EUserDescription".
     */
    public static final SettingKey  EUserDescr          = new PropertyValue("Htm.EUserDescription", Boolean.TRUE);
    /**
     * Unlike the neighbouring flags, this key's default is a String, not a Boolean.
     */
    public static final SettingKey  EDetailDescr       = new PropertyValue("Htm.EDetailDescr", ""); // Vlastni popisek k souboru (je doplnkem)
    public static final SettingKey  EDateOriginal      = new PropertyValue("Htm.EDateOriginal", Boolean.TRUE);
    /**
     * A separate key from HeaderDateFormat, so header dates and per-photo dates can use different
     * patterns.
     */
    public static final SettingKey  EDateFormat        = new PropertyValue("Htm.EDateFormat", "yyyy/M/d H:mm:ss (EEEE)"); // Format data

    public static final SettingKey  EExposureTime      = new PropertyValue("Htm.EExposureTime", Boolean.TRUE); // Expoziční čas
    public static final SettingKey  EApeture           = new PropertyValue("Htm.EApeture", Boolean.TRUE); // Clona
    public static final SettingKey  EIso               = new PropertyValue("Htm.EIso", Boolean.TRUE); // Citlivost ISO
    /**
     * EOrigPictSize and ESourcePictSize are two distinct Boolean flags, and both are true by
     * default.
     */
    public static final SettingKey  EOrigPictSize      = new PropertyValue("Htm.EOrigPictSize", Boolean.TRUE); // Velikost originalni fotografie v bodech
    public static final SettingKey  ESourcePictSize    = new PropertyValue("Htm.ESourcePictSize", Boolean.TRUE);
    public static final SettingKey  ECameraMake        = new PropertyValue("Htm.ECameraMake", Boolean.TRUE); // Vyrobce fotoaparatu
    public static final SettingKey  ECameraModel       = new PropertyValue("Htm.ECameraModel", Boolean.TRUE); // Jmeno modelu
    public static final SettingKey  EFirmwareVersion   = new PropertyValue("Htm.EFirmwareVersion", Boolean.TRUE);
    public static final SettingKey  EImageNumber       = new PropertyValue("Htm.EImageNumber", Boolean.TRUE);
    public static final SettingKey  EOwnerName         = new PropertyValue("Htm.EOwnerName", Boolean.TRUE);
    public static final SettingKey  ECompressionT      = new PropertyValue("Htm.ECompressionT", Boolean.TRUE);
    public static final SettingKey  EMeteringMode      = new PropertyValue("Htm.EMeteringMode", Boolean.TRUE);
    public static final SettingKey  EVersion           = new PropertyValue("Htm.EVersion", Boolean.TRUE); // Exif
    /**
     * The default is new Locale("~"), a Locale built from a single tilde rather than a language
     * code, and it is typed Locale, not Boolean like the flags around it.
     */
    public static final SettingKey  Language           = new PropertyValue("Htm.Language", new Locale("~"));
    /** Komprimace defaultniho formatu JPEG pro fotografie, defaultne 80 */
    public static final SettingKey  JpgCompress        = new PropertyValue("Htm.JpgCompress", new Integer(80));
    /** Jestli se budou zobrazovaci fotografie pocitat ve vysokem rozliseni, nebo nizkem */
    public static final SettingKey  ImgHqResampling    = new PropertyValue("Htm.ImgHqResampling", Boolean.FALSE);
    /**
     * The sharpening defaults come from Utils.ZERO rather than a literal.
     */
    public static final SettingKey  ImgSharpenD        = new PropertyValue("Htm.ImgSharpenD", Utils.ZERO);
    /**
     * Second sharpening key; ImgSharpenD and ImgSharpenT are set independently.
     */
    public static final SettingKey  ImgSharpenT        = new PropertyValue("Htm.ImgSharpenT", Utils.ZERO);
    /**
     * The field names put Img first, but the property names swap the words: "Htm.DetailImgBW" here
     * and "Htm.ThumbImgBW" for ImgThumbBW.
     */
    public static final SettingKey  ImgDetailBW        = new PropertyValue("Htm.DetailImgBW", Boolean.FALSE);
    public static final SettingKey  ImgThumbBW         = new PropertyValue("Htm.ThumbImgBW", Boolean.FALSE);

    // Barvy
    public static final SettingKey  BgColorType        = new PropertyValue("Htm.BgColorType", Utils.ONE);
    /**
     * FgColor, BgColor and ColorLink default to "#RRGGBB" grey strings, with a light foreground on
     * a dark background.
     */
    public static final SettingKey  FgColor            = new PropertyValue("Htm.FgColor", "#BBBBBB");
    public static final SettingKey  BgColor            = new PropertyValue("Htm.BgColor", "#111111");
    public static final SettingKey  ColorLink          = new PropertyValue("Htm.ColorLink", "#AAAAAA");
    /**
     * The colour keys come in Set/value pairs: PaddingColorSet with PaddingColor, BorderColorSet
     * with BorderColor, SlideBorderColorSet with SlideBorderColor, and MonochromeToneSet with
     * MonochromeTone.
     */
    public static final SettingKey  PaddingColorSet    = new PropertyValue("Htm.PaddingColorSet", Boolean.TRUE);
    public static final SettingKey  PaddingColor       = new PropertyValue("Htm.PaddingColor", "black");
    /**
     * Its colour value, BorderColor, is declared below the MonochromeTone keys rather than next to
     * this flag.
     */
    public static final SettingKey  BorderColorSet    = new PropertyValue("Htm.BorderColorSet", Boolean.TRUE);
    public static final SettingKey  SlideBorderColor   = new PropertyValue("Htm.SlideBorderColor", "#AAAAAA");
    public static final SettingKey  SlideBorderColorSet= new PropertyValue("Htm.SlideBorderColorSet", Boolean.TRUE);
    public static final SettingKey  MonochromeTone     = new PropertyValue("Htm.MonochromeTone", "#C4B71F");
    /**
     * The only Set flag among the colour keys that defaults to false.
     */
    public static final SettingKey  MonochromeToneSet  = new PropertyValue("Htm.MonochromeToneSet", Boolean.FALSE);

    public static final SettingKey  BorderColor        = new PropertyValue("Htm.BorderColor", "white");
    /** Nazev interni textury pozadi */
    public static final SettingKey  BgTextureInt       = new PropertyValue("Htm.BgTextureInt", "pebbles2");
    /** Soubor s texturou pozadi */
    public static final SettingKey  BgTextureExt       = new PropertyValue("Htm.BgTextureExt", "../general/bg.jpg");
    /**
     * Same default, "index.html", as Link2ExitUrl.
     */
    public static final SettingKey  BasicHtmlPage      = new PropertyValue("Htm.BasicHtmlPage", "index.html");

    /* Razeni, tri urovne */
    public static final SettingKey  SortLevel1                   = new PropertyValue("Htm.SortLevel.1", ListTableModel.columnName(0));
    /**
     * Each of the three sort levels has a column key and a Boolean descending flag, and every flag
     * defaults to false.
     */
    public static final SettingKey  SortDesc1                    = new PropertyValue("Htm.SortDesc.1", Boolean.FALSE);

    /**
     * Levels 2 and 3 both default to ListTableModel.columnName(14) while level 1 uses column 0;
     * these calls run when this interface is initialised.
     */
    public static final SettingKey  SortLevel2                   = new PropertyValue("Htm.SortLevel.2", ListTableModel.columnName(14));
    public static final SettingKey  SortDesc2                    = new PropertyValue("Htm.SortDesc.2", Boolean.FALSE);
    public static final SettingKey  SortLevel3                   = new PropertyValue("Htm.SortLevel.3", ListTableModel.columnName(14));
    public static final SettingKey  SortDesc3                    = new PropertyValue("Htm.SortDesc.3", Boolean.FALSE);

    /**
     * NavigStyle and BgColorType both default to Utils.ONE.
     */
    public static final SettingKey  NavigStyle                   = new PropertyValue("Htm.NavigStyle", Utils.ONE);
    /**
     * An image group named as a string; NavigImgLink is a relative path with the same "../general"
     * prefix as BgTextureExt.
     */
    public static final SettingKey  NavigImgGroup                = new PropertyValue("Htm.NavigImgGroup", "Red4Dark");
    public static final SettingKey  NavigImgLink                 = new PropertyValue("Htm.NavigImgLink", "../general");
    /**
     * The SlideShow flag is followed by the show settings: start icon, an Integer interval, an
     * order flag, and the transition keys.
     */
    public static final SettingKey  SlideShow                    = new PropertyValue("Htm.SlideShow", Boolean.TRUE);
    public static final SettingKey  ShowIcon                     = new PropertyValue("Htm.ShowIcon", "photoM");
    /**
     * Created with new Integer(3500), as TransTime is with 800, so each is a distinct boxed
     * object.
     */
    public static final SettingKey  ShowTimeInterval             = new PropertyValue("Htm.ShowTimeInterval", new Integer(3500));
    public static final SettingKey  ShowSlideOrder               = new PropertyValue("Htm.ShowSlideOrder", Boolean.TRUE);
    public static final SettingKey  TransEnabled                 = new PropertyValue("Htm.TransEnabled", Boolean.TRUE);
    /**
     * The transition type is a string, "Random" by default.
     */
    public static final SettingKey  TransType                    = new PropertyValue("Htm.TransType", "Random");
    public static final SettingKey  TransTime                    = new PropertyValue("Htm.TransTime", new Integer(800));
    /**
     * The property name is shortened to "Htm.SlideDescr"; the default is an "&bsh." expression
     * string like the tooltip texts.
     */
    public static final SettingKey  SlideDescription             = new PropertyValue("Htm.SlideDescr", "&bsh.getSShowText();");
    public static final SettingKey  ShowFinalIcon                = new PropertyValue("Htm.ShowFinalIcon", "railway-01");
    /**
     * A Boolean that shares the ShowFinal prefix with the icon name string above.
     */
    public static final SettingKey  ShowFinalDescr               = new PropertyValue("Htm.ShowFinalDescr", Boolean.TRUE);

    /**
     * Off by default.
     */
    public static final SettingKey  WriteXmlHeader               = new PropertyValue("Htm.WriteXmlHeader", Boolean.FALSE);

}
