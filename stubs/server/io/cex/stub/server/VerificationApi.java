// Stand-in for the exchange server (tests and the README's start command): the verification session token (sdk_token) for the signed-in user.
package io.cex.stub.server;

final class VerificationApi {

    static final long TOKEN_LIFETIME_SECONDS = 15 * 60;

    private VerificationApi() {
    }

    static void register(ExchangeServer server) {
        server.endpoints.put("sdk_token", (name, route, user, request) -> {
            if (user == null) return server.error(name, "Invalid API key");
            return server.ok(name, server.verification.issueToken(user.userId, user.email, server.now() / 1000 + TOKEN_LIFETIME_SECONDS));
        });
    }
}
