/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

class FeatureUtils {
}
