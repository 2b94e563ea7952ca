package cz.ralronex.ppSee.api;

import java.awt.Color;

/**
 * Vlastnosti generovani grafickych prvku aplikace - tlacitka, sipky,
 * texty, tooltipy atd.
 */
public interface Util {

    /**
     * These are fixed file names and are not read from settings.
     */
    public static final String SHOW_INTRO        = "showintro.html";
    public static final String SHOW              = "show.html";

    /** Text podle klice */
    Note         getText(String castName);

    /** Pro nektere komplikovanejsi, provazane texty */
    Note         getText(String castName, String paramLan2);

    /**
     * Returns the charset name as a String, unlike CatalogFile.getCharset.
     */
    String       getCharset();

    String       getApplName();

    String       getVersion();

    /** Cesta ke css */
    String       getLink2Css();

    /** Cesta ke css */
    String       getLink2Css(String tema);

    /**
     * This is plain text, and getPoweredBy is the variant with a link.
     */
    Note         getPoweredByText();

    /** Text s odkazem */
    Note         getPoweredBy();

    /** Jak se jmenuje sipka vlevo */
    public Note  getKeyNameLeft();

    /**
     * This is the right-arrow counterpart of getKeyNameLeft.
     */
    public Note  getKeyNameRight();

    /** Jak se jmenuje specialni klavesa */
    public Note  getKeyNameEsc();

    /** Jak se jmenuje specialni klavesa */
    public Note  getKeyNameSpace();

    /**
     * The button tags come as notes, one for each navigation button.
     */
    public Note  getButtonTagPrev();

    public Note  getButtonTagNext();

    public Note  getButtonTagMenu();

    public Note  getButtonTagIndex();

    public Note  getButtonTagShow();

    /** Podobna barva */
    public String getSimilarColor(String color);

    /** Podobna barva se zadanym rozdilem */
    public String getSimilarColor(String color, int diffFlat);

    /** Podobna barva se zadanym rozdilem */
    public Color getSimilarColor_(Color color, int diffFlat);

}
