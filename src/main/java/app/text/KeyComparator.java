package app.text;

import java.util.Comparator;

/** Komparátor objektů pomocí klíčů typu ExifValue */
public final class KeyComparator implements Comparator
  {
  private ExifValue keyLeft;
  private ExifValue keyRight;
  private boolean countDown;
  // ---------------------------------------------------------------------------------------------------------
  /** Vytvoří komparátor s příznakem <code>false</code>. */
  public KeyComparator() { this( false ); }
  // ---------------------------------------------------------------------------------------------------------
  /** Vytvoří nový komparátor
   * @param countDown Příznak předávaný při porovnání klíčů
   */
  public KeyComparator( boolean countDown )
    {
    this.countDown = countDown;
    keyLeft = new ExifValue();
    keyRight = new ExifValue();
    }
  // ---------------------------------------------------------------------------------------------------------
  public final int compare( Object left, Object right )
    {
    keyLeft.setValue( left );
    keyRight.setValue( right );
    return keyLeft.compareValues( keyRight, countDown );
    }
  }
