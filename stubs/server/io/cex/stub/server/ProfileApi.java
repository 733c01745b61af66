// Stand-in for the exchange server (tests and the README's start command): the profile menu: user settings, referral programme, processing alerts and document upload.
package io.cex.stub.server;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(ExchangeServer server) {
    }
}
