package com.quavirel.tchat.core.im.template;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's input-bar module, registered in place of the kit's DefaultExtensionModule; it keeps
 * the default module's behaviour.
 */
public class CustomExtensionModule extends DefaultExtensionModule {
}
