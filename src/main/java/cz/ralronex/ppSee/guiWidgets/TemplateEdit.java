/*
 * Supplies a template editor for six numbered template keys, taking the context, the settings and
 * the editor binder from one GeneralSetup.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.SettingKey;
import app.text.SettingKeys;
import app.text.SettingsBinder;

/**
 * PPSee template edit
 */
public final class TemplateEdit extends TemplateEdit_ {

    public SettingKey[] templates = {
        SettingKeys.TEMPLATE_1,
        SettingKeys.TEMPLATE_2,
        SettingKeys.TEMPLATE_3,
        SettingKeys.TEMPLATE_4,
        SettingKeys.TEMPLATE_5,
        SettingKeys.TEMPLATE_6 };
    public GeneralSetup setup;
    
    /** 
     * Constructor
     */
    public TemplateEdit(GeneralSetup setup) {
        super(setup.app, setup.settings);
        this.setup = setup;
        // Runs only after this.setup is set, because getEditors() dereferences setup.
        initialize();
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
