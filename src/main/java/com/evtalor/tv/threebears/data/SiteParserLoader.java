package com.evtalor.tv.threebears.data;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

// Created once at start (WelcomeApp); the tree holds no parser rules for it to load.
public class SiteParserLoader extends ComponentBase {
}
