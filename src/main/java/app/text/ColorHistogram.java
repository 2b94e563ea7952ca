package app.text;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Color histogram of an image with a LUT for each channel and for the gray sum.
 *    load(image) :  recounts the histogram and the clip limit
 *    getLevel(index,smooth,type) return 0..255, derived from the clip limit
 */
public final class ColorHistogram  {

    /** LUTs contains 256 colors levels */
    public byte[] redLut = null;   public int[] redCounts   = null;
    public byte[] greenLut = null; public int[] greenCounts = null;
    public byte[] blueLut = null;  public int[] blueCounts  = null;
    
    /** Pro kalkulaci ve velkem rozliseni */
    public byte[] grayLut = null;  

    /** There is the value of limit for colors 
     * (see:  buildLut )*/
    private int clipLimit = 1;
    
    /** predpocitana low simple data */
    public boolean rawImage;
   
    /** Cache pro obsah pro zobrazeni */
    public BufferedImage image;
    
    public boolean ready = false;
    
    /**
     * Clears ready first and leaves it false when the entry or image is missing; earlier LUTs
     * stay in place then.
     */
    public final  synchronized void load(final FileEntry  entry, final boolean rawImage)
    {
        this.ready    = false;
        this.rawImage = rawImage;
        
        if (entry == null)
        {
            return;
        }
        
        if ( this.rawImage )
        { 
            // In raw mode only a BufferedImage source is used; any other source counts as no
            // image.
            this.image = entry.thumbnail instanceof BufferedImage 
                       ? (BufferedImage) entry.thumbnail : null; 
        }
        else
        {
            CacheSlot slot = entry.getSlot();
            this.image = slot!=null ? slot.getImage() : null;
        }       

        if (this.image==null)
        {
            return;
        }
                
        allocate();

        // Update all line registers
        countPixels();

        // Spocitani osy
        buildLut(sumCounts(), grayLut, 2, true);
        // The gray call above must stay first: its sum is taken before these calls smooth the
        // counts in place, and it sets the clipLimit these three reuse.
        buildLut(greenCounts, greenLut, 3, false);
        buildLut(blueCounts, blueLut, 3, false);
        buildLut(redCounts,  redLut, 3, false);

        // Uvolnit
        this.image       = null;
        // Counts and image are released after use; only the LUTs are kept.
        this.redCounts   = null;
        this.greenCounts = null;
        this.blueCounts  = null;

        this.ready = true;
    }

    private int[] sumCounts()
    {
        final int result[] = new int[256];
        for (int i=255; i>=0; i--)
        {
            result[i] = redCounts[i] + greenCounts[i] + blueCounts[i];
        }
        return result;
    }
    
    /**
     * Counts are fresh on every load. LUTs are allocated once and reused; only grayLut is checked
     * because all four are created together.
     */
    private void  allocate()
    {
        // Allocate registers
        redCounts   = new int[256];
        greenCounts = new int[256];
        blueCounts  = new int[256];

        // Allocate LUTs
        if ( grayLut== null )
        {
            grayLut  = new byte[256];
            redLut   = new byte[256];
            greenLut = new byte[256];
            blueLut  = new byte[256];
        }

    }

    /**Slouzi k prepocitani levelu*/
    private void countPixels()
    {
        for (int y = image.getHeight() -1 ; y >= 0; y--)
        {
            for (int x = image.getWidth() -1 ; x >= 0; x--)
            {
                // getRGB gives packed ARGB; alpha is ignored.
                final int color = image.getRGB(x,y);
                final int red   = (color>>16) & 0xFF ;
                final int green = (color>>8 ) & 0xFF ;
                final int blue  =  color      &  0xFF ;

                // Spocitejte kolor do bockys

                redCounts[red]++;
                greenCounts[green]++;
                blueCounts[blue]++;
            }
        }
    }


	// Pro kazdy RGB se pocita zvlast a celkove
    /** Method updates the LUT table */
    private void buildLut(final int counts[], final byte lut[], int smooth, boolean rebuildLimit)
    {
        final boolean gray = smooth==2;

        // 1. Smooth a normalizovat bocky
        if (rawImage)
        {
            // Raw mode only. Each bin becomes the sum of 2*smooth+1 neighbours, with edge bins
            // repeated, times 5 for gray (5 bins) or 3 for colors (7 bins); the result overwrites
            // counts.
            int temp[] = new int[256];

            for (int i = counts.length -1 ; i>=0 ; i--)
            {
                int v = 0;
                for (int j = i-smooth; j<=i+smooth; j++)
                {
                    v+= counts[  j<0 ? 0 : (j>=256 ? 255 : j)  ];
                }

                // Normalizovat (kdyz bylo zesvetleno / vyflahtrovano tak se souctove pocty jasu zvetsi )
                temp[i] = gray ? v*5 /*300/60*/ : v * 3;
            }

            System.arraycopy(temp, 0, counts, 0, counts.length);
        }

        // 2. Spoctat )clip kdyz je to povoleno
        if (rebuildLimit)
        {
            // Sum               = count of all samples
            // lines             = count of non-zero values
            int max  = 0, lines = 0, sum = 0;

            for (int i = counts.length - 1; i>=0; i--)
            {
                int entry = counts[i];
                // A negative count is read as int overflow and set to Integer.MAX_VALUE.
                if ( entry<0) counts[i] = entry = Integer.MAX_VALUE;
                if ( max<entry) max = entry;
                if ( entry>0)
                {
                    lines++;
                    sum+= entry;
                }
            }

            // Discard the highest line
            if (lines>1)
            {
                // Dropping the highest bin keeps one dominant level from raising the average; e.g.
                // nonzero bins 100, 200, 1000 give avg 150, limit 420, clipLimit 420.
                sum      -= max;
                lines    -= 1   ;
            }

            // And average the all resul samples .
            final int avg = sum / lines;

            int limit = (int) (avg * 2.8f);

            // Clip the maximum to the limit
            if (max>limit)  max = limit ;
            // At least 1, so the scale below never divides by zero.
            if (max<1)    max = 1 ;

            this.clipLimit = max;
        }

        // Vysledne zmenseni
        final float scale = gray
                ? 255f/this.clipLimit
                : 714f/this.clipLimit;

        // 3. Nahrat
        for (int i = counts.length - 1; i>=0; i--)
        {
            // Rounded and capped at 255. E.g. with clipLimit 420, a gray count of 210 gives 128
            // and a color count of 100 gives 170.
            int value = (int) (counts[ i ] * scale + .5f);
            // Values 128..255 are stored as negative bytes; toUnsigned maps them back.
            lut[ i ] = (byte) (value >=256 ? 255 : value);
        }
    }

    /** Returns the maximal level */
    public static int getMaxValue() 
    {
        return 255;
    }

    /** Returns 8 bits value for color encoding */
    public final int getLevel(int index, boolean smooth, Color type)
    {
        // Colors are compared by reference; any Color other than the RED, GREEN and BLUE constants
        // reads the gray LUT.
        byte[] colors = type==Color.RED ? redLut : type==Color.GREEN ? greenLut : type==Color.BLUE ? blueLut : grayLut;

        if (smooth && index >0)
        {
            // With smooth the index is doubled, so it must be below 128. + binds before >>, giving
            // the average of entries 2i and 2i-1.
            index = index<<1 ;
            return  toUnsigned(colors[index]) + toUnsigned(colors[index-1]) >> 1;
        }
        else
        {
            return  toUnsigned(colors[index])  ;
        }
    }
    
    /**
     * Locks only this histogram. The source must have been loaded once, otherwise its null LUTs
     * fail the copy.
     */
    public final synchronized void copyTo(ColorHistogram target)
    {
        target.ready = false;
        
        if (target.grayLut==null)
        {
            target.grayLut  = new byte[256];
            target.redLut   = new byte[256];
            target.greenLut = new byte[256];
            target.blueLut  = new byte[256];
        }
        
        System.arraycopy(grayLut,  0, target.grayLut, 0, 256);
        System.arraycopy(redLut,   0, target.redLut, 0, 256);
        System.arraycopy(greenLut, 0, target.greenLut, 0, 256);
        System.arraycopy(blueLut,  0, target.blueLut, 0, 256);
        target.rawImage   = rawImage;
        target.ready      = ready;
    }
    
    public final boolean isReady()
    {
        // Raw-image histograms never report ready, even after a successful load.
        return this.ready & ! this.rawImage;
    }
    
    private static int toUnsigned(byte byteValue)
    {
        // E.g. -1 gives 255 and -128 gives 128.
        return byteValue < 0 ? 256 + (int) byteValue : (int) byteValue;
    }
}
