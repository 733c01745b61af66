/*
 * Exposes the ws_url and api_url string resources as String bindings, told apart by the two name
 * qualifiers in the companion object.
 */
package io.cex.cex.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import io.cex.cex.R
import io.cex.cex.app.utils.OpenForTesting
import javax.inject.Named

@OpenForTesting
@Module
class ResourcesModule {
    /**
     * Unscoped, so the resource string is read again on each injection.
     */
    @Provides
    @Named(WS_URL)
    protected fun provideWsUrl(context: Context): String =
            context.getString(R.string.ws_url)

    @Provides
    @Named(API_URL)
    protected fun provideApiUrl(context: Context): String =
            context.getString(R.string.api_url)

    companion object {
        const val WS_URL = "WS_URL"
        const val API_URL = "API_URL"
    }
}
