package cz.ralronex.ppSee.api;

public interface IndexPage {

    Detail[]        getDetails();

    /**
     * Returns one detail by position p, while getDetails returns all of them.
     */
    Detail          getDetail(int p);

    int             getDetailCount();

    int             getPointerOfIndex();

    /** Pro pohyb ve strankach vrati stranku v zadane relativni pozici */
    IndexPage       getNextPage(int diff);

    /** Jmeno generovaneho souboru */
    String          getFileName();

}
