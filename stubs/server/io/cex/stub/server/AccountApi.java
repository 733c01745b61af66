// Stand-in for the exchange server (tests and the README's start command): accounts: login, two-factor codes, registration, e-mail and phone confirmation, mobile keys, the user profile.
package io.cex.stub.server;

final class AccountApi {

    private AccountApi() {
    }

    static void register(ExchangeServer server) {
    }
}
