/*
 * Splits a string into tokens at each occurrence of a whole delimiter string, where an odd run of
 * escape characters right before a delimiter turns it into literal text, and rebuilds such strings
 * through join. The constructor does all the splitting up front into the tokens array, and the
 * StringTokenizer methods only walk that array through tokenIndex. joinEscaped produces text that
 * the constructor splits back into the same values. When the static selfTest flag is set, each
 * construction rejoins its tokens and throws an Error if the result differs from the input.
 */
package app.text;

public final class EscapedTokenizer extends java.util.StringTokenizer
  {
  /** The flag is <code>true</code> when the selftest is requested */
  public static boolean selfTest = false;
  /**
   * Filled once by the constructor: empty for a null or empty input, and a single element for a
   * null or empty delimiter.
   */
  public String[] tokens = null;
  /**
   * Index of the last token returned, -1 before the first nextToken, so countTokens gives
   * tokens.length minus tokenIndex minus one.
   */
  public int tokenIndex = -1;
  /** Buffer of the token being built. It is used during the construction only */
  private StringBuffer currentToken = null;

  public EscapedTokenizer( String aString, String delimeters )
    {
    this( aString, delimeters, escapeCharFor( delimeters ) );
    }
  // -------------------------------------------------------------------------------------------------------
  private static char escapeCharFor( String delimeters )
    {
    char spec;
    if( null == delimeters || 0 == delimeters.length() ) spec = '\\';
    else
      {
      int i = delimeters.length() - 1;
      // Find non-special char
      for( ; i >= 0 && delimeters.charAt( i ) == '\\'; i-- )
        ;
      // Use "/" when the delimeter consists of "\" chars only
      spec = i >= 0 ? '\\' : '/';
      }
    return spec;
    }
  // -------------------------------------------------------------------------------------------------------
  private EscapedTokenizer( String aString, String delimeters, char specChar )
    {
    // The base tokenizer gets an empty string, and every public tokenizer method is overridden to
    // read from tokens instead.
    super( "" );
    if( null == aString || 0 == aString.length() ) tokens = new String[ 0 ];
    else
      {
      if( null == delimeters || 0 == delimeters.length() )
        tokens = new String[] { aString };
      else
        {
        java.util.ArrayList list = new java.util.ArrayList( 32 );
        char d0 = delimeters.charAt( 0 );
        currentToken = new StringBuffer( 32 );
        int beginIndex = 0;
        int delimsIndex;
        // The whole delimiter string is matched, not any one of its characters. beginIndex moves
        // past each match, so a delimiter at the end of the input yields a final empty token.
        while( ( delimsIndex = aString.indexOf( delimeters, beginIndex ) ) >= 0 )
          {
          // Scans back over the escape characters just before the match, stopping at beginIndex so
          // characters before an earlier match are never counted; after i++ the run is delimsIndex
          // minus i long.
          int i = delimsIndex - 1;
          for( ; i >= beginIndex && aString.charAt( i ) == specChar; i-- )
            ;
          i++;
          currentToken.append( aString.substring( beginIndex, i ) );
          boolean delimSuffix = true;
          if( delimsIndex > i )
            {
            // Escape sequences in the current position
            int j = delimsIndex - i - 2;
            for( ; j >= 0; j -= 2 ) currentToken.append( specChar );
            // An odd run leaves j at -1, so the delimiter is kept as text and the current token
            // keeps growing past it.
            if( -1 == j ) // One specChar missed. So it is not the delimeter
              {
              delimSuffix = false;
              currentToken.append( delimeters );
              }
            }
          if( delimSuffix ) // delimeter discovered
            {
            list.add( currentToken.toString() );
            currentToken.setLength( 0 );
            }
          beginIndex = delimsIndex + delimeters.length();
          }
        // Text after the last split always forms the final token, even when it is empty.
        currentToken.append( aString.substring( beginIndex ) );
        list.add( currentToken.toString() );
        tokens = new String[ list.size() ];
        for( int i = 0; i < tokens.length; i++ )
          tokens[ i ] = ( String )list.get( i );
        }
      currentToken = null;
      // Reached only for non-empty input, because an empty input takes the branch above.
      if( selfTest )
        {
        String reversion = joinEscaped( tokens, delimeters, specChar );
        if( !aString.equals( reversion ) )
          throw new Error( "SelfTest: there is an error! Attributes are:\n"
            + "Original:  " + ( aString ) + "\n"
            + "Delimeter: " + ( delimeters ) + "\n"
            + "SpecChar: " + ( specChar ) + "\n"
            + "Array:\n" + ( this ) + "\n"
            + "Reversion:" + ( reversion )
          );
        }
      }
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final int countTokens()
    {
    return tokens.length - tokenIndex - 1;
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final boolean hasMoreElements()
    {
    return hasMoreTokens();
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final boolean hasMoreTokens()
    {
    boolean next = false;
    if( tokenIndex < tokens.length - 1 ) next = true;
    return next;
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final Object nextElement()
    {
    return nextToken();
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final String nextToken()
    {
    if( !hasMoreTokens() ) throw new java.util.NoSuchElementException();
    // tokenIndex is advanced before indexing, so the first call returns tokens[0].
    return tokens[ ++tokenIndex ];
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final String nextToken( String delimeters )
    {
    // This overload always throws Error instead of re-splitting with other delimiters.
    throw new Error( "Method is not supported in the current version!" );
    }
  // -------------------------------------------------------------------------------------------------------
  @Override
  public final String toString()
    {
    // Each token is quoted on its own line. The joint goes through join, so a token that contains
    // the joint text comes out escaped.
    return " \"" + join( tokens, "\"\n \"" ) + "\"";
    }
  // -------------------------------------------------------------------------------------------------------
  private static String joinEscaped( Object[] values, String delimeters, char specChar )
    {
    StringBuffer result = new StringBuffer( 32 );
    // A null array gives an empty string. An empty delimiter just concatenates the values without
    // any escaping.
    if( null == values )
      return "";
    if( null == delimeters || 0 == delimeters.length() )
      {
      for( int i = 0; i < values.length; i++ )
        result.append( values[ i ] );
      }
    else
      {
      for( int i = 0; i < values.length; i++ )
        {
        if( i > 0 ) result.append( delimeters );
        // A null element adds nothing, so it reads back as an empty token.
        if( values[ i ] == null )
          result.append( "" );
        else
          {
          String value = values[ i ] instanceof String
            ? ( String )values[ i ]
            : values[ i ].toString();
          int delimsIndex, beginIndex = 0;
          // Correct Write Tokens
          while( ( delimsIndex = value.indexOf( delimeters, beginIndex ) ) >= 0 )
            {
            String part = value.substring( beginIndex, delimsIndex );
            result.append( part );
            // Escaping of the specChar sequence before delimeter
            int j = delimsIndex - 1;
            while( j >= beginIndex && value.charAt( j ) == specChar )
              {
              result.append( specChar ); // Double
              j--;
              }
            result.append( specChar ); // The current delimeter sign
            result.append( delimeters );
            beginIndex = delimsIndex + delimeters.length();
            }
          // write the end sequence
          String part = value.substring( beginIndex );
          result.append( part );
          // Before a separator, a trailing escape run is doubled so that it reads as literal
          // characters and the separator still splits. The values a-plus-backslash and b join as
          // a, two backslashes, comma, b, which parses back to the same two tokens.
          if( i < values.length - 1 )
            {
            // Escaping of the specChar sequence before delimeter
            int i1 = value.length() - 1;
            while( i1 >= beginIndex && value.charAt( i1 ) == specChar )
              {
              result.append( specChar ); // Double
              i1--;
              }
            }
          }
        }
      }
    return result.toString();
    }
  // -------------------------------------------------------------------------------------------------------
  public static String join( Object[] values, String delimeters )
    {
    // Uses the escape character the tokenizer would choose for these delimiters, so the result can
    // be split back.
    return joinEscaped( values, delimeters, escapeCharFor( delimeters ) );
    }
  // -------------------------------------------------------------------------------------------------------
  private static String joinEscaped( String[] values, String delimeters, char specChar )
    {
    // The cast selects the Object[] overload; without it the call would resolve to this method
    // again.
    return joinEscaped( ( Object[] )values, delimeters, specChar );
    }
  // -------------------------------------------------------------------------------------------------------
  public static String join( String[] values, String delimeters )
    {
    // The cast selects the Object[] overload; without it this method would call itself.
    return EscapedTokenizer.join( ( Object[] )values, delimeters );
    }
  }
