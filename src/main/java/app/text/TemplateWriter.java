package app.text;

import cz.ralronex.tools.PException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class TemplateWriter extends AppWindow  {

    public static final ComponentBinder target         = new ComponentBinder("target",      "index.html");
    public static final ComponentBinder overFile       = new ComponentBinder("overFile",    Boolean.FALSE );

    /**
     * The default matches paths ending in /html/index.htm or /html/index.html.
     */
    public static final ComponentBinder regexp         = new ComponentBinder("regexp",      ".*/html/index\\.html?");
    public static final ComponentBinder caseSens       = new ComponentBinder("caseSens",    Boolean.FALSE );
    public static final ComponentBinder regexpEx       = new ComponentBinder("regexpEx",    "" );
    public static final ComponentBinder caseSensEx     = new ComponentBinder("caseSensEx",  Boolean.FALSE );


    public static final ComponentBinder level          = new ComponentBinder("level",       GuiUtils.ZERO );

    public static final ComponentBinder browse         = new ComponentBinder("brw",         Boolean.TRUE  );
    public static final ComponentBinder close          = new ComponentBinder("close",       Boolean.TRUE  );


    public static final ComponentBinder catalogTemplateA = new ComponentBinder("catalogTemplA", String.class);
    public static final ComponentBinder catalogTemplateB = new ComponentBinder("catalogTemplB", String.class);
    public static final ComponentBinder catalogTemplateC = new ComponentBinder("catalogTemplC", String.class);

    /**
     * Selects a template by name; the default is catalogTemplateA's name.
     */
    public static final ComponentBinder catalogTemplate = new ComponentBinder("catalogTemplate", catalogTemplateA.getName());

    
    public TemplateWriter()
    {
        // Only this constructor calls initDefaults; the copy constructor does not.
        initDefaults();
    }

    public TemplateWriter(final TemplateWriter templater)
    {
        super (templater);
    }

    private String getRegexp()
    {
        return super.getString(TemplateWriter.regexp);   
    }
    
    private String getRegexpEx()
    {
        return super.getString(TemplateWriter.regexpEx);   
    }
    
    private boolean isCaseSens()
    {
        return super.getBoolean(TemplateWriter.caseSens);
    }
    
    private boolean isCaseSensEx()
    {
        return super.getBoolean(TemplateWriter.caseSensEx);
    }
    
    public final int getLevel()
    {
        return super.getInt(TemplateWriter.level);
    }

    public final Pattern getPattern() throws PatternSyntaxException
    {
        // With the case flag off, CASE_INSENSITIVE is added; an invalid regex from the settings
        // throws PatternSyntaxException.
        return Pattern.compile(getRegexp(), isCaseSens() ? 0 : Pattern.CASE_INSENSITIVE);
    }

    public final Pattern getPatternEx() throws PatternSyntaxException
    {
        // Returns null when the exclusion regex is empty, so callers must handle null.
        if ( ! GuiUtils.isNotEmpty(getRegexpEx()) ) return null;
        return Pattern.compile(getRegexpEx(), isCaseSensEx() ? 0 : Pattern.CASE_INSENSITIVE);
    }

    public final boolean isBrowse()
    {
        return getFlag(browse);
    }

    private static ComponentBinder[] getCatalogTemplates()
    {
        ComponentBinder[] out = { catalogTemplateA, catalogTemplateB, catalogTemplateC };
        return out;
    }
    
    public static String[] getCatalogTemplateNames()
    {
        final ComponentBinder[] templates = getCatalogTemplates();
        final String[] out = new String[templates.length];
        // Names come out in A, B, C order, matching getCatalogTemplates.
        for (int i = out.length - 1; i>=0; i--)
        {
            out[i] = templates[i].getName();
        }
        return out;
    }
    
    public static ComponentBinder findParam(final String name)
    {
        final ComponentBinder[] templates = getCatalogTemplates();     
        // Searches down to index 1 only; when no name matches, the loop stops at 0 and
        // catalogTemplateA is returned, so the result is never null.
        int i = templates.length - 1;
        while(i>0 && ! templates[i].getName().equals(name))i--;
        
        return templates[i];
    }
   
    public static void applyTemplate(final AppWindow window, final Engines engines)
            throws PException
    {
        // The selection is reset before the template values are set.
        window.reset(TemplateWriter.catalogTemplate);
        
        window.set(TemplateWriter.catalogTemplateA, (Object) engines.getValue(TemplateWriter.catalogTemplateA));
        window.set(TemplateWriter.catalogTemplateB, (Object) engines.getValue(TemplateWriter.catalogTemplateA));
        window.set(TemplateWriter.catalogTemplateC, (Object) engines.getValue(TemplateWriter.catalogTemplateA));

    }
    
}
