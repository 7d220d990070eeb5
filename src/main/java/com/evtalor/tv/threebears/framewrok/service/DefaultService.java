/*
 * Sets Logger on or off from Framework.config when the component is attached; without a config,
 * logging is switched off.
 */
package com.evtalor.tv.threebears.framewrok.service;

import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;
import com.evtalor.tv.threebears.framewrok.util.Logger;

/**
 * Registered by Framework.init; applies the config's logging flag.
 */
public class DefaultService extends ComponentBase {
    @Override
    protected void onAttached() {
        Logger.setEnabled(Framework.config != null && Framework.config.isLogging());
    }
}
