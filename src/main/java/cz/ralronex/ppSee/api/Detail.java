package cz.ralronex.ppSee.api;

import app.text.FileRef;

import java.awt.Dimension;

public interface Detail {

    Note            getDescription();

    Note            getTitle();

    FileRef           getFile();

    /**
     * Each area is offered under two names, for example getOrigArea and getAreaOrig.
     */
    Dimension       getOrigArea();

    Dimension       getAreaOrig();

    /** Velikost thumbnailu */
    Dimension       getThumbnailArea();

    Dimension       getAreaThumbnail();

    Dimension       getDetailArea();

    Dimension       getAreaDetail();

    Note            getAuthor();

    /**
     * This is typed only as Comparable, so use getCreatedFormatted for display text.
     */
    Comparable      getCreated();

    Note            getCreatedFormatted();

    /**
     * A detail need not be an image, and Album counts details and images separately.
     */
    boolean         isImage();

    Note            getExif(String exifTag);

    /** Jmeno detailni stranky */
    String          getDetailPageName();

    /** Jmeno detailniho obrazku (velky) */
    String          getDetailImageName();

    /** Jmeno thumbnailu (maleho) */
    String          getThumbnailImageName();

    /** Poradi souboru */
    int             getPointerOfFile();

    /** Vrati pozadovany detail alba
     *  @param diff kolikaty dalsi detail mi ukazes, muze byt i zaporne */
    Detail          getNextDetail(int diff);

    /** Vrati ukazatel na stranu s indexem **/
    IndexPage       getIndexPage();

    String          getId();

    Attribute[]     getAttributes();

}
