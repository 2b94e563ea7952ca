package cz.ralronex.ppSee.api;

import java.awt.Dimension;
import java.util.Date;

public interface Album {

    /**
     * Details and images are counted separately, so check each index against getDetailCount or
     * getImageCount.
     */
    Detail          getDetail(int n);

    int             getDetailCount();

    Detail          getImage(int n);

    int             getImageCount();

    IndexPage       getIndexPage(int n);

    int             getIndexPageCount();

    Note            getTitle();

    Note            getPrologue();

    Note            getAuthor();

    /**
     * This is the raw Date, while getDateFormatted gives the display text as a Note.
     */
    Date            getDate();

    Note            getDateFormatted();

    IndexPage[]     getIndexPages();

    String          getId();

    /** Obrazek do zahlavi alba */
    String          getLogo();

    /** Obrazek pro hodinovy efekt pri cekani */
    String          getHourglass();

    /** Plocha pro hodinovy efekt pri cekani */
    Dimension       getHourglassArea();

    /** Tloustka ramecu minifotky v px */
    int             getDetailBorder();
}
