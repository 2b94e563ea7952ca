/*
 * Describes a catalogue file: its File, its charset as an object and as a name, a title, content
 * per column and a link.
 */
package cz.ralronex.ppSee.api;

import java.io.File;
import java.nio.charset.Charset;

public interface CatalogFile {

    File            getBasicFile();

    Charset         getCharset();

    String          getCharsetName();

    String          getTitle();

    String          getContent(int column);

    String          getLink();

}
