package com.evtalor.tv.threebears.framewrok.module;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

/**
 * Hook run when a screen is created; nothing needs starting.
 */
public class StartupModule extends ComponentBase {
    /**
     * Empty, so calling it when a screen is created has no effect.
     */
    public void start() {}
}
