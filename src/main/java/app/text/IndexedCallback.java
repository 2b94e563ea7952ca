package app.text;

/** Rozhraní pro vyvolání události s indexem.
 */
public interface IndexedCallback {
  public void accept(int event, Object mode);
}
