/*
 * A property delegate that keeps a value as JSON in the default shared preferences, keyed by the
 * property name. A write caches the value and persists it. A read returns the cached value, or
 * decodes the stored JSON when nothing has been written through this delegate.
 */
package io.cex.cex.app.utils

import android.annotation.SuppressLint
import android.preference.PreferenceManager

import com.google.gson.Gson

import io.cex.cex.app.App

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PersistentProperty<T>(val clazz: Class<T>) : ReadWriteProperty<Any?, T> {
    private var value: T? = null
    private val gson = Gson()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val jsonStored = PreferenceManager.getDefaultSharedPreferences(App.app).getString(property.name, "")
        // The cache belongs to this delegate instance. Once it holds a value, later writes to the
        // same key from elsewhere are not seen here.
        return value ?: gson.fromJson(jsonStored, clazz)
    }

    @SuppressLint("CommitPrefEdits")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        PreferenceManager.getDefaultSharedPreferences(App.app).edit()
            .putString(property.name, gson.toJson(value))
            .apply()
    }
}
