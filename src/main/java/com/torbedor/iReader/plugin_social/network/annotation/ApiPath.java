package com.torbedor.iReader.plugin_social.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path of an API method, relative to the base URL given to NetClient.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiPath {
    /**
     * Joined to the base URL by plain concatenation, with no slash added.
     */
    String value();
}
