/*
 * Checks that the i18n module gives pages the phone's language: under Robolectric's fr-rFR
 * qualifier, the first entry getLanguages resolves is "fr-FR".
 */
package com.hikvision.hikconnect.reactnative;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RNI18nModuleTest {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void pagesGetThePhonesLanguage() {
        JsAnswer languages = new JsAnswer();
        JsAnswer.module(RNI18nModule.class).getLanguages(languages);
        assertEquals("fr-FR", ((ReadableArray) languages.value).toArrayList().get(0));
    }
}
