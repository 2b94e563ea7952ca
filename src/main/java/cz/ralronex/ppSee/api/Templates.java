/*
 * Names the album page templates as string constants and lists the offered ones in ALL_TEMPLATES,
 * starting with TEMPL_USER and then the default. HtmParams.Template takes DEFAULT_TEMPLATE as its
 * default value.
 */
package cz.ralronex.ppSee.api;

/**
 * Nazvy sablon alba.
 */
public interface Templates {

    /** Sablona, kterou da uzivatel.**/
    public static final String TEMPL_USER        = "USER";

    /** Vychozi sablona*/
    public static final String TEMPL_FREE        = "THUMBS";

    /**
     * TABLE4, TABLE5 and TABLE6 differ only in their final digit, and all three appear in
     * ALL_TEMPLATES.
     */
    public static final String TEMPL_TABLE4      = "TABLE4";

    public static final String TEMPL_TABLE5      = "TABLE5";

    public static final String TEMPL_TABLE6      = "TABLE6";

    /**
     * The four SCROLL-* names differ only in their side suffix, and ALL_TEMPLATES lists them in
     * the order top, left, right, bottom.
     */
    public static final String TEMPL_SCROLL_L       = "SCROLL-LEFT";

    public static final String TEMPL_SCROLL_R       = "SCROLL-RIGHT";

    public static final String TEMPL_SCROLL_T       = "SCROLL-TOP";

    public static final String TEMPL_SCROLL_B       = "SCROLL-BOTTOM";

    public static final String TEMPL_DESCR       = "DESCR";

    public static final String TEMPL_DESCR2      = "DESCR2";

    public static final String TEMPL_BIG_DET     = "BIG-DETAIL";

    /** Seznam nabizenych sablon */
    public static final String[] ALL_TEMPLATES =
    {
            TEMPL_USER,
            TEMPL_FREE,
            TEMPL_BIG_DET,
            TEMPL_DESCR,
            TEMPL_SCROLL_T,
            TEMPL_SCROLL_L,
            TEMPL_SCROLL_R,
            TEMPL_SCROLL_B,
            TEMPL_TABLE4,
            TEMPL_TABLE5,
            TEMPL_TABLE6
    };

    /**
     * Refers to TEMPL_FREE, so the default template name is "THUMBS", not a separate literal.
     */
    public static final String DEFAULT_TEMPLATE = TEMPL_FREE;

}
