/*
 * Exposes one bridge call under the name JavaScript looks up, "RNI18n": it reads the locale list
 * from the app context's current configuration and resolves the caller's promise with an array of
 * their language tags.
 */
package com.hikvision.hikconnect.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/** The phone's languages, most preferred first, for the hybrid pages' texts. */
class RNI18nModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RNI18n"
    }

    @ReactMethod
    fun getLanguages(promise: Promise) {
        val locales = reactApplicationContext.resources.configuration.locales
        val languages = Arguments.createArray()
        // The list's order is kept, and an empty locale list resolves an empty array.
        for (i in 0 until locales.size()) {
            languages.pushString(locales[i].toLanguageTag())
        }
        promise.resolve(languages)
    }
}
