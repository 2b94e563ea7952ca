/*
 * Holds the settings for writing template output: the target file name, an overwrite flag, include
 * and exclude file regexps with their case flags, a level, browse and close flags, and three
 * catalog template slots plus a selector that names the active one. Each SettingKey carries its
 * own default. The no-argument constructor loads those defaults through initDefaults, and the copy
 * constructor takes its values from another instance instead. The regexp settings are compiled
 * into a Pattern anew on every call.
 */
package app.text;

import cz.Utils;
import cz.ralronex.tools.PException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class TemplateWriter extends ConfigBase  {

    public static final SettingKey target         = new SettingKey("target",      "index.html");
    public static final SettingKey overFile       = new SettingKey("overFile",    Boolean.FALSE );

    public static final SettingKey regexp         = new SettingKey("regexp",      ".*/html/index\\.html?");
    public static final SettingKey caseSens       = new SettingKey("caseSens",    Boolean.FALSE );
    public static final SettingKey regexpEx       = new SettingKey("regexpEx",    "" );
    public static final SettingKey caseSensEx     = new SettingKey("caseSensEx",  Boolean.FALSE );


    public static final SettingKey level          = new SettingKey("level",       Utils.ZERO );

    public static final SettingKey browse         = new SettingKey("brw",         Boolean.TRUE  );
    public static final SettingKey close          = new SettingKey("close",       Boolean.TRUE  );


    public static final SettingKey catalogTemplateA = new SettingKey("catalogTemplA", String.class);
    public static final SettingKey catalogTemplateB = new SettingKey("catalogTemplB", String.class);
    public static final SettingKey catalogTemplateC = new SettingKey("catalogTemplC", String.class);

    /**
     * Defaults to the name of the first slot, so the selector always starts with a name that
     * findParam resolves.
     */
    public static final SettingKey catalogTemplate = new SettingKey("catalogTemplate", catalogTemplateA.getName());

    
    public TemplateWriter()
    {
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
        // When the case flag is false the match ignores case. An invalid regexp throws
        // PatternSyntaxException on every call, because nothing is cached.
        return Pattern.compile(getRegexp(), isCaseSens() ? 0 : Pattern.CASE_INSENSITIVE);
    }

    public final Pattern getPatternEx() throws PatternSyntaxException
    {
        // An empty exclude regexp returns null instead of a Pattern, which means no exclusion is
        // applied.
        if ( ! Utils.isNotEmpty(getRegexpEx()) ) return null;
        return Pattern.compile(getRegexpEx(), isCaseSensEx() ? 0 : Pattern.CASE_INSENSITIVE);
    }

    public final boolean isBrowse()
    {
        return getBoolean(browse);
    }

    private static SettingKey[] getCatalogTemplates()
    {
        SettingKey[] out = { catalogTemplateA, catalogTemplateB, catalogTemplateC };
        return out;
    }
    
    public static String[] getCatalogTemplateNames()
    {
        final SettingKey[] templates = getCatalogTemplates();
        final String[] out = new String[templates.length];
        // The loop runs backwards but writes to the same indices, so the names come out in slot
        // order A, B, C.
        for (int i = out.length - 1; i>=0; i--)
        {
            out[i] = templates[i].getName();
        }
        return out;
    }
    
    public static SettingKey findParam(final String name)
    {
        final SettingKey[] templates = getCatalogTemplates();     
        int i = templates.length - 1;
        while(i>0 && ! templates[i].getName().equals(name))i--;
        
        return templates[i];
    }
   
    public static void applyTemplate(final ConfigBase target, final ConfigBase source)
            throws PException
    {
        // The selector is reset to its default before all three slot values are copied from
        // source, so the target always points at slot A afterwards.
        target.reset(TemplateWriter.catalogTemplate);
        
        target.set(TemplateWriter.catalogTemplateA, source.getValue(TemplateWriter.catalogTemplateA));
        target.set(TemplateWriter.catalogTemplateB, source.getValue(TemplateWriter.catalogTemplateB));
        target.set(TemplateWriter.catalogTemplateC, source.getValue(TemplateWriter.catalogTemplateC));

    }
    
}
