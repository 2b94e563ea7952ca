/*
 * Supplies a template editor tab titled Catalog for three catalog template keys from
 * TemplateWriter, taking its editors from the binder of the given GeneralSetup.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.AppContext;
import app.text.ConfigBase;
import app.text.SettingKey;
import app.text.SettingsBinder;
import app.text.TemplateWriter;

/**
 * Catalog template edit
 */
public final class TemlateCatalog extends TemplateEdit_ {

    /**
     * Public, and getTemplates() returns this same array object rather than a copy.
     */
    public SettingKey[] templates = {TemplateWriter.catalogTemplateA, TemplateWriter.catalogTemplateB, TemplateWriter.catalogTemplateC};
    private GeneralSetup setup;

    /**
     * Constructor
     */
    public TemlateCatalog(AppContext app, ConfigBase project, GeneralSetup setup) {
        super(app, project);
        this.setup = setup;
    }

    @Override
    public final String getTabTitle() {
        return "Catalog";
    }

    @Override
    public final SettingKey[] getTemplates() {
        return templates;
    }

    @Override
    public final SettingsBinder getEditors() {
        return setup.binder;
    }
}
