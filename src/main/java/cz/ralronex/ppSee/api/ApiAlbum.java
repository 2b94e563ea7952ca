/*
 * Declares the services an album generator offers: target directory, lookup of settings by
 * SettingKey, file and image counts, script evaluation through bsh, logging, the Album model and
 * background-image paths. Extending HtmParams puts every Htm.* key in scope for implementers.
 */
package cz.ralronex.ppSee.api;

import app.text.SettingKey;

import java.io.File;

public interface ApiAlbum extends Api, HtmParams {

    File            getTargetDirectory();

    Util            getUtil();

    Object          getParam(SettingKey key);

    int             getCountOfFiles();

    int             getCountOfImages();

    Object          bsh(String code, Object paramX);

    Object          bsh(String code);

    void            log(Object msgX, Throwable e);

    void            log(Object msgX);

    Album           getAlbum();

    Object          getContext();

    boolean         isPreviewMode();

    String          getBackgroundImage(boolean isDetail);

    String          getBackgroundImageCss(boolean isDetail);

}
