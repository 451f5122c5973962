package unnamed

import java.util.Locale

/** One of the languages an alarm hub speaks, by the value the hub gives it (english, french...). */
class LanguageInfo(val value: String?, var selected: Boolean) {

    /** The language's own name, e.g. "français" for french; the value itself when unknown. */
    val displayName: String
        get() {
            val locale = LANGUAGES[value?.lowercase(Locale.ROOT)] ?: return value ?: ""
            return locale.getDisplayLanguage(locale)
        }

    companion object {
        private val LANGUAGES = mapOf(
            "english" to Locale.ENGLISH, "french" to Locale.FRENCH, "german" to Locale.GERMAN,
            "italian" to Locale.ITALIAN, "spanish" to Locale("es"), "portuguese" to Locale("pt"),
            "polish" to Locale("pl"), "dutch" to Locale("nl"), "russian" to Locale("ru"), "turkish" to Locale("tr")
        )
    }
}
