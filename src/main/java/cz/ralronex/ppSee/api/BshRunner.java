package cz.ralronex.ppSee.api;

public interface BshRunner {

    /** Default value returned by the method */
    public static final Object EMPTY_VALUE = "EMPTY";

    /**
     * By default this returns EMPTY_VALUE, the string "EMPTY", so an actual "EMPTY" result is
     * equal to it under equals().
     */
    Object run(String key, Object context);

}
