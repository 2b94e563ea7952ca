/*
 * Pairs a non-empty name with a non-null class. Equality is by instance, while hashing, ordering
 * and the string form all use the name.
 */
package app.text;

import cz.Utils;

public class NamedType implements Named {

    public final String   name;
    public final Class    type;

    /**
     * Either an empty name or a null type is rejected, and the exception message shows both
     * values.
     */
    public NamedType(String name, Class type) throws IllegalArgumentException {
        if (Utils.isNotEmpty(name) && type != null) {
            this.name = name;
            this.type = type;
        } else {
            throw new IllegalArgumentException("name:" + name + " type: " + type);
        }
    }

    public String getName() {
        return this.name;
    }

    /** Method returns the type */
    public Class getType() {
        return this.type;
    }

    /**
     * Returns "true" for the same instance only.
     *
     * @return True if is equalent.
     */
    @Override
    public boolean equals(Object anObject) {
        // Identity only: two instances with the same name and type are not equal.
        return this == anObject;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Hashing by name stays consistent with identity equality, because one instance always has
        // one name.
        return this.name.hashCode();
    }

    public int compareTo(Object o) {
        // A non-NamedType argument throws ClassCastException; two distinct instances with the same
        // name compare as 0 although equals returns false.
        return this.name.compareTo(((NamedType)o).name);
    }
}
