/*
 * Reads and writes whole text files, or a leading part of one, in a given code page by delegating
 * to FileText. It also builds normalised 3×3 image kernels from a signed strength.
 * convolutionKernel picks blurring for a negative strength, sharpening for a positive one and null
 * for zero, and both paths hand corner, edge and centre weights to buildKernel, which divides them
 * by their sum.
 */
package app.text;

import cz.ralronex.tools.CodePage;

import java.awt.image.Kernel;

public final class KernelUtil
  {
  public static String readFile( java.io.File file, CodePage charset ) throws java.io.IOException
    {
    return new FileText( file, charset ).toString();
    }
  public static String readFilePrefix( java.io.File file, CodePage charset, int prefixSize ) throws java.io.IOException
    {
    return new FileText( file, charset, prefixSize ).toString();
    }
  public static void writeFile( java.io.File file, CharSequence buffer, CodePage charset ) throws java.io.IOException
    {
    new FileText( buffer ).write( file, charset );
    }
  public static void writeFileWithFlag( java.io.File file, final CharSequence buffer, final CodePage charset, final boolean flag ) throws java.io.IOException
    {
    new FileText( buffer ).write( file, charset, flag );
    }
  /** Creates a blur kernel; returns <code>null</code> for a radius <= 0.
    * @param radius The blur radius in percent
    */
  private static Kernel blurKernel( int radius )
    {
    Kernel kernel = null;
    if( radius > 0 )
      {
      // The weight grows with the cube of the fraction. Radius 50 gives 0.125 on each of the eight
      // neighbours and 0.875 in the centre, which buildKernel divides by their sum of 1.875.
      float percentage = radius / 100f;
      float horizontal = percentage * percentage * percentage;
      float vertical = horizontal;
      float centre = 1f - horizontal;
      kernel = buildKernel( horizontal, vertical, centre );
      }
    return kernel;
    }
  public static Kernel convolutionKernel( int strength )
    {
    // Degree > 0 .. convolution, degree < 0 .. blur
    Kernel kernel = null;
    if( strength < 0 )
      {
      kernel = blurKernel( -strength );
      }
    else if( strength > 0 )
      {
      // The edges get -per and the centre 1+4per, so the weights always sum to 1. Strength 25
      // gives per 1, which means edges of -1, a centre of 5 and corners of 0.
      float per = strength * 4f / 100f; // %
      // Create a Kernel for convolution
      kernel = buildKernel( 0f, -per, 1f + 4f * per );
      }
    return kernel;
    }
  private static Kernel buildKernel( float corner, float rib, float centre )
    {
    final float[] matrix = new float[]
      {
      corner, rib, corner,
      rib, centre, rib,
      corner, rib, corner
      };
    // Dividing by the sum makes the weights add up to 1 so brightness is kept. A zero sum is
    // replaced by 1 to avoid dividing by zero.
    float count = corner * 4f + rib * 4f + centre;
    if( count == 0f ) count = 1f;
    for( int i = matrix.length - 1; i >= 0; i-- )
      matrix[ i ] /= count;
    return new Kernel( 3, 3, matrix );
    }
  }
