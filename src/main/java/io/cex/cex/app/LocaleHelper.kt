/*
 * Applies the saved app language to a context. onAttach reads the language and, when one is set,
 * hands it to setLocale. setLocale changes the process default locale and the context's resources,
 * then returns a context built with the new configuration.
 */
package io.cex.cex.app

import android.content.Context
import android.content.res.Configuration
import io.cex.cex.app.utils.SharedPrefs
import java.util.Locale

/**
 * Applies the language saved under SharedPrefs.LANG to a context's resources.
 */
object LocaleHelper {

    @JvmStatic
    fun onAttach(context: Context): Context {
        val language = SharedPrefs.getKey(context, SharedPrefs.LANG)
        // An empty saved value leaves the context exactly as passed.
        return if (language.isEmpty()) context else setLocale(context, language)
    }

    @JvmStatic
    fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Updates the passed context's own resources in place, besides building the returned
        // context.
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
