package app.text;

import java.util.Comparator;

/** Komparátor objektů pomocí klíčů typu SortKey */
public final class KeyComparator implements Comparator
  {
  private SortKey keyLeft;
  private SortKey keyRight;
  private boolean coutDown;
  // ---------------------------------------------------------------------------------------------------------
  /** Vytvoří komparátor s příznakem <code>false</code>. */
  public KeyComparator() { this( false ); }
  // ---------------------------------------------------------------------------------------------------------
  /** Vytvoří nový komparátor
   * @param countDown Příznak předávaný při porovnání klíčů
   */
  public KeyComparator( boolean countDown )
    {
    coutDown = countDown;
    keyLeft = new SortKey();
    keyRight = new SortKey();
    }
  // ---------------------------------------------------------------------------------------------------------
  public final int compare( Object left, Object right )
    {
    keyLeft.setValue( left );
    keyRight.setValue( right );
    return keyLeft.compare( keyRight, coutDown );
    }
  }
