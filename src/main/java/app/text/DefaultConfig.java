/*
 * A final ConfigBase subclass that adds no members and inherits all of its behavior.
 */
package app.text;

public final class DefaultConfig extends ConfigBase 
{   
}
