/*
 * Declares the bindings for the registration card flow. A RegistrationCardProvider is built from a
 * context, network and socket clients, Gson, date formatting and a DH instance. An
 * RxRegistrationFlow is configured with the isBundleFlow flag given at construction. Both are
 * @RegistrationCardScope, so each scoped component holds one instance of each.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Provides;

import io.cex.cex.app.DH;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IRegistrationCardProvider;
import io.cex.cex.di.annotation.RegistrationCardScope;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.card.manager.RegistrationCardProvider;
import io.cex.cex.ui.card.manager.RxRegistrationFlow;

@dagger.Module
public class RegistrationCardModule {

    private boolean isBundleFlow;

    /**
     * Because the constructor takes an argument, Dagger cannot create this module itself, so it
     * must be passed in when the component is built. Nothing in this class changes isBundleFlow
     * afterwards.
     */
    public RegistrationCardModule(boolean isBundleFlow) {
        this.isBundleFlow = isBundleFlow;
    }

    @RegistrationCardScope
    @Provides
    protected IRegistrationCardProvider provideRegistrationCardProvider(final Context context,
                                                                        final DH diffieHellman,
                                                                        final RxNetworkManager rxNetworkManager,
                                                                        final Gson gson,
                                                                        final SocketCommunicator socketCommunicator,
                                                                        final DateFormatterUtils dateFormatterUtils) {
        // The constructor takes the network manager before the DH instance, the reverse of this
        // method's parameter order, so the two are deliberately swapped here.
        return new RegistrationCardProvider(context, rxNetworkManager, diffieHellman, gson, socketCommunicator, dateFormatterUtils);
    }

    @RegistrationCardScope
    @Provides
    protected RxRegistrationFlow provideRxRegistrationFlow() {
        return new RxRegistrationFlow(isBundleFlow);
    }

}
