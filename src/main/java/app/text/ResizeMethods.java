package app.text;

import java.awt.Dimension;

/**
 * Width and height in integer pixel values.
 * Width and height must be bigger than 0
 */
public final class ResizeMethods  {

    /**
     * Lower bound for both output sides, applied after every mode, FixOriginal included.
     */
    public int minSide = 2;

    // Pozor zde se kontroluje pripona !!! (nenacitat parametry dynamicky)
    private AppContext errorLog;

    /** Resize mode (see the "getModeNames" method) */
    public String mode;
    /** Small images do not have enlarged */
    public boolean keepSmaller = false;

    /** Width in [px] */
    private final int width;
    /** Height in [px] */
    private final int height;

    public ResizeMethods(Dimension size, AppContext errorLog)
    {
        this("FixNormal", false, size, errorLog);
    }

    /** List of modes:
     * FixWidth      => width is width
     * FixHeight     => height is height
     * FixArea       => width*height is area
     * FixNormal     => normal  (vejde se tam rozmer w,h)
     */
    public static String[] getModeNames()
    {
        // A new array on each call, so callers may change it; calculate compares these names
        // exactly and case-sensitively.
        return new String[]
        {
            "FixNormal",
            "FixArea",
            "FixHeight",
            "FixHeightExt",
            "FixWidth",
            "FixWidthExt",
            "FixWidthHeightDis",
            "FixWidthHeightCrop",
            "FixWidthHeightCropBot",
            "FixWidthHeightExt",
            "FixOriginal",
        };
    }

    /** Copy constructor with another mode */
    private ResizeMethods(String mode,  ResizeMethods other)
    {
        // Copies box, keepSmaller and errorLog; minSide starts again at its default of 2.
        this(mode, other.keepSmaller, new Dimension(other.width, other.height), other.errorLog);
    }

    public ResizeMethods(String mode, boolean keepSmaller, Dimension size, AppContext errorLog)
    {
        this.mode = mode;
        this.keepSmaller = keepSmaller;
        // Non-positive sides become 1, so the box divisions in fitInside and calculateRotated
        // never divide by zero.
        this.width = size.width > 0 ? size.width : 1;
        this.height = size.height > 0 ? size.height : 1;
        this.errorLog = errorLog;
    }

    public static ResizeMethods create(SettingKey sizeKey, ConfigBase settings, AppContext errorLog
            , String mode, boolean keepSmaller)
    {
        return new ResizeMethods(mode, keepSmaller, settings.getDimension(sizeKey), errorLog);
    }

    /** Calculate the image size for the image */
    public final Dimension calculateFor(FileEntry imageItem)
    {
        return calculate(imageItem.getImageSize());
    }

    /** Calculate an image size */
    public final Dimension calculate(final Dimension dim)
    {
        // Picks the target size by mode, then optionally keeps a smaller source, and finally
        // raises each side to at least minSide.
        final Dimension result;

        if ( "FixNormal".equals(mode) )
        {
            result = fitInside(dim.width , dim.height);
        }
        else if ( "FixArea".equals(mode) )
        {
            result = fitSameArea(dim.width , dim.height);
        }
        else if ( "FixHeight".equals(mode))
        {
            // width and height must not be zero !
            result = new Dimension(dim.width * height / dim.height, height );
        }
        else if ( "FixHeightExt".equals(mode))
        {
            // width and height must not be zero !
            result = calculateRotated("FixHeight", dim);
        }
        else if ("FixWidth".equals(mode))
        {
            // width and height must not be zero !
            result = new Dimension(width, dim.height * width / dim.width );
        }
        else if ("FixWidthExt".equals(mode))
        {
            // width and height must not be zero !
            result = calculateRotated("FixWidth", dim);
        }
        else if ("FixWidthHeightDis".equals(mode))
        {
            result = new Dimension(width, height);
        }
        else
        if ("FixWidthHeightCrop".equals(mode)  || "FixWidthHeightCropBot".equals(mode) )
        {
            // TODO: implementavat cropbottom a center
            result = new Dimension(width, height);
        }
        else if ("FixWidthHeightExt".equals(mode))
        {
            result = new Dimension(width, height);
        }
        else if ("FixOriginal".equals(mode) )
        {
            result = dim;
        }
        else
        {
            // Unknown modes fall back to the exact box size and are logged rather than thrown.
            result = new Dimension(width,height);
            errorLog.report("Unsupported parameter: \"" + mode + "\".", null);
        }

        // out may be the very dim object passed in (FixOriginal, or a source kept by keepSmaller),
        // so the minSide clamp below changes the caller's Dimension too.
        final Dimension out;

        if ( keepSmaller && ! mode.endsWith("Ext")  )
        {   // do not enlarge small images
            // The source size is kept only when it fits within the result on both sides.
            out = dim.width <= result.width && dim.height <= result.height ? dim : result;
        }
        else
        {
            out = result;
        }

        // Modify dimension for unable values
        if (out.width < minSide) out.width = minSide;
        if (out.height < minSide) out.height = minSide;
                
        return out;
    }

    /** Fit inside area */
    private Dimension fitInside(final int originalWidth, final int originalHeight)
    {
        // Divides by the larger of the two ratios so the result fits the box; e.g. box 100x100,
        // source 400x200: ratios 4 and 2, result 100x50.
        final Dimension result = new Dimension(width, height);

        final double coefWidth  = ((double)originalWidth  / (double)result.width);
        final double coefHeight = ((double)originalHeight / (double)result.height);

        if  (coefWidth > coefHeight)
            result.height = (int) (originalHeight / coefWidth);
        else
            result.width  = (int) (originalWidth  / coefHeight);

        return result;
    }

    /** Same area like assigned params */
    private Dimension fitSameArea(final int originalWidth, final int originalHeight)
    {
        // Keeps the box area with the source aspect ratio; e.g. box 100x100, source 400x200: ratio
        // 2, width sqrt(20000)=141.4 gives 141, height 10000/141.4 gives 71. Any Throwable falls
        // back to fitInside.
        Dimension result;
        try
        {
              // Vypocet pomeru stran a plochy
              final double area  = width * height;
              final double ratio = (double) originalWidth/originalHeight;

              // Vypocet meritka da
              final double newWidth = Math.sqrt( area * ratio);
              result = new Dimension(
                          Math.round( (float) newWidth),
                          Math.round( (float) (area / newWidth)));

              System.err.println("Statistika: ");
              System.err.println( "Original (w,h): " + originalWidth + "," + originalHeight );
              System.err.println( "ratio: "  + ratio );
              System.err.println( "area: " + area );
              System.err.println( "Result (w,h): " + result.width + "," + result.height );
              System.err.println( "--------------------------------------");
        }
        catch(Throwable t)
        {
            errorLog.report("ResizeCalculator.getNewSizeSameArea(" + originalWidth +"," + originalHeight + ")", t);
            result = fitInside(originalWidth, originalHeight);
        }
        return result;
    }

    /** Pomocná metoda počítající zmenu velikosti obrázku. Pokud nemají porovnávané
     * obrázky stejnou orientaci, je zjištěná výška a vyška prohozena.
     */
    private Dimension calculateRotated(final String mode,  Dimension dim)
    {
        final Dimension result;
        // Width >= height counts as landscape for both source and box. When they differ, the box
        // is swapped, e.g. box 200x100 with a 300x600 source is treated as 100x200.
        final boolean sourceLandscape = (float) dim.width / dim.height >= 1;
        final boolean boxLandscape    = (float) width / height  >= 1;
        final ResizeMethods instance;

        if (sourceLandscape == boxLandscape )
        { instance = new ResizeMethods( mode, this); }
        else
        { instance = new ResizeMethods( mode, keepSmaller, new Dimension(height,width) ,errorLog); }

        // The nested calculate already applies keepSmaller and minSide; the caller's calculate
        // applies them again to this result.
        result = instance.calculate(dim);

        return result;
    }

    public final boolean isCrop()
    {
        // Matches only the exact name; FixWidthHeightCropBot is reported by isCropBottom.
        return mode.equals("FixWidthHeightCrop");
    }

    public final boolean isCropBottom()
    {
        return mode.equals("FixWidthHeightCropBot");
    }

    public final boolean isExtend()
    {
        return mode.equals("FixWidthHeightExt");
    }

    @Override
    public final String toString()
    {
        return "Area: " + width + "x" + height + " (WxH) : mode: " + mode ;
    }

}
