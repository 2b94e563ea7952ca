package cz.ralronex.tools;

/**
 * Commons class
 */
public final class Core {

}
