package com.evtalor.tv.threebears.data;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

// Created once at start (WelcomeApp); it has no parser rules to load.
public class SiteParserLoader extends ComponentBase {
}
