package app.text;

import bsh.EvalError;
import bsh.Interpreter;
import cz.ralronex.tools.PException;

import java.io.StringReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the script of a template on creation. The script sees the album API unqualified, and as
 * "album" and "api", beside "context", "settings" and "out"; echo(value) writes a value to out.
 */
public class BshScript {

    private final Interpreter interpreter = new Interpreter();
    private String message = null;

    public BshScript(SourceFile sf, AppContext context, ConfigBase project, String script, String name, TextSink out) {
        this(sf, context, project, script, name, out, Collections.EMPTY_MAP);
    }

    /** @param variables more variables of the script by name */
    public BshScript(SourceFile sf, AppContext context, ConfigBase project, String script, String name, TextSink out, Map variables) {
        try {
            interpreter.set("album", sf);
            interpreter.set("api", sf);
            interpreter.set("context", context);
            interpreter.set("settings", project);
            // A null sink becomes NullTextSink.INSTANCE, so the script and echo can use out
            // without a null check.
            interpreter.set("out", out != null ? out : NullTextSink.INSTANCE);
            for (Iterator i = variables.entrySet().iterator(); i.hasNext();) {
                Map.Entry variable = (Map.Entry) i.next();
                interpreter.set((String) variable.getKey(), variable.getValue());
            }
            // This lets the script call the methods of sf without the "album." or "api." prefix.
            interpreter.getNameSpace().importObject(sf);
            // echo is defined before the script runs so the script can call it. It writes nothing
            // while out is disabled.
            interpreter.eval("void echo(Object value) { if (out.isEnabled()) out.append(app.text.TemplateProcessor.format(value)); }");
            // Set before the script is evaluated, so code the script calls can already reach this
            // object through sf.
            sf.script = this;
            interpreter.eval(new StringReader(script), interpreter.getNameSpace(), name);
        } catch (EvalError e) {
            message = name + ", line " + e.getErrorLineNumber() + ": " + e.getMessage();
        } catch (Throwable e) {
            message = name + ": " + PException.describe(e);
        }
    }

    public boolean hasErrors() {
        return message != null;
    }

    /** The first error, or null */
    public String getMessage() {
        return message;
    }

    /** Evaluates code in the namespace of the script with the variable paramX. */
    public Object eval(String code, Object paramX) throws EvalError {
        // paramX stays in the namespace after the call. Each call overwrites it.
        interpreter.set("paramX", paramX);
        return interpreter.eval(code);
    }
}
