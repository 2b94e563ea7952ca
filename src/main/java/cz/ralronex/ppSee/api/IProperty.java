package cz.ralronex.ppSee.api;

import app.text.Named;

/**
 * Obecny interface. Pro nastaveni a texty
 */
public interface IProperty extends Comparable, Named {
    /**
     * Systemove jmeno nastaveni, tak, jak bude vystupovat smerem navenek.
     */
    String   getName();

    /**
     * Comparable is raw here, so compareTo accepts any Object.
     */
    Class    getType();
}
