package cz.ralronex.ppSee.api;

/**
 * The root of the objects a template script sees.
 */
public interface Api {
}
