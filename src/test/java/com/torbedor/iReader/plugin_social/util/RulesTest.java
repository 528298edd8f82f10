/*
 * Checks pure helpers against fixed examples: the age label for a stored age, and UrlUtils' query
 * building, plug-in info appending and parsing of blank values.
 */
package com.torbedor.iReader.plugin_social.util;

import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void ageTags() {
        assertNull(FeatureRepository.ageToShowText(0));
        assertEquals("00后", FeatureRepository.ageToShowText(66));
        assertEquals("70后", FeatureRepository.ageToShowText(70));
        assertEquals("90后", FeatureRepository.ageToShowText(90));
    }

    @Test
    public void urls() {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("k", "x y");
        query.put("n", "书");
        // Values are form-encoded, so a space becomes + and 书 becomes its UTF-8 bytes in percent
        // form. A URL that already has a query gets & instead of ?, and an empty map leaves the
        // URL unchanged.
        assertEquals("a?k=x+y&n=%E4%B9%A6", UrlUtils.appendUrlQuery("a", query));
        assertEquals("a?b=1&k=x+y&n=%E4%B9%A6", UrlUtils.appendUrlQuery("a?b=1", query));
        assertEquals("a", UrlUtils.appendUrlQuery("a", Collections.<String, String>emptyMap()));
        assertEquals("u?x=1&pluginVersion=8&pluginName=pluginwebdiff_social", UrlUtils.appendPluginInfo("u?x=1"));
        assertEquals("", UrlUtils.appendPluginInfo(""));
        // parseEmpty trims the value and turns the literal null into an empty string.
        assertEquals("", UrlUtils.parseEmpty(" null "));
        assertEquals("v", UrlUtils.parseEmpty(" v "));
    }
}
