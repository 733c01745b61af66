/*
 * Calls the server's verification endpoints through the SDK's own IdentityService, signed with
 * tokens the server issues. One test checks that a valid token reaches the dossier while another
 * user's token or an expired one gets 401. The other drives the phone-code and stage calls into
 * each error and checks that each arrives as the matching SDK exception type. failure() blocks on
 * a call and returns the error it throws.
 */
package io.cex.cex.verification

import com.zentano.sdk.exceptions.OtpBadPhoneException
import com.zentano.sdk.exceptions.OtpExpiredException
import com.zentano.sdk.exceptions.OtpPhoneAlreadyValidatedException
import com.zentano.sdk.exceptions.OtpTimeoutNotExpiredException
import com.zentano.sdk.exceptions.StageLockedException
import com.zentano.sdk.exceptions.VerificationRejectedException
import com.zentano.sdk.model.dao.PhoneDAO
import com.zentano.sdk.model.requests.GetDossierParams
import com.zentano.sdk.model.requests.SendCodeParams
import com.zentano.sdk.model.requests.SubmitStageParams
import com.zentano.sdk.model.requests.ValidateCodeParams
import com.zentano.sdk.net.retrofit.TokenSource
import com.zentano.sdk.providers.rest.services.IdentityService
import com.zentano.sdk.providers.rest.services.ServiceFactory
import io.cex.cex.StandInServers
import io.cex.stub.server.User
import io.cex.stub.server.VerificationServer
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The stand-in verification server's token check, and its RPC errors reaching the SDK as the SDK's exceptions. */
@RunWith(RobolectricTestRunner::class)
class VerificationRpcTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server
    private lateinit var user: User

    @Before
    fun setUp() {
        // A new user before each test, so every test starts with a fresh dossier.
        user = server.addUser("kyc@exchange.example", "password-hash")
    }

    @Test
    fun tokenOfAnotherUserOrExpiredIsRefused() {
        // Seconds since the epoch; tokens expire at now+600 (ten minutes on) or now-1 (already
        // past).
        val now = System.currentTimeMillis() / 1000
        val dossier = api(server.verification.issueToken(user.userId, user.email, now + 600))
                .getUserDossier("en", GetDossierParams("all_stages")).blockingFirst().values.first()
        // The fresh dossier's stages, in order.
        assertEquals(listOf("identity", "address", "enhanced"), dossier.stages.map { it.id })

        // A token whose user id differs from the one the service is created with.
        val otherUser = api(server.verification.issueToken("up000000001", user.email, now + 600))
        assertEquals(401, (failure(otherUser.getUserDossier("en", GetDossierParams("all_stages"))) as HttpException).code())
        val expired = api(server.verification.issueToken(user.userId, user.email, now - 1))
        assertEquals(401, (failure(expired.getUserDossier("en", GetDossierParams("all_stages"))) as HttpException).code())
    }

    @Test
    fun rpcErrorsBecomeTheSdksExceptions() {
        val api = api(server.verification.issueToken(user.userId, user.email, System.currentTimeMillis() / 1000 + 600))
        val dossier = server.verification.dossier(user.userId)
        val phone = PhoneDAO().apply { code = "44"; number = "7700900123"; country = "GB" }

        // A two-digit number is refused as a bad phone.
        assertTrue(failure(api.sendCode(SendCodeParams(PhoneDAO().apply { code = "44"; number = "12" }))) is OtpBadPhoneException)
        // Validating before any code was sent is reported as expired.
        assertTrue(failure(api.validateCode(ValidateCodeParams(phone, "000000"))) is OtpExpiredException)
        // The first send succeeds and starts the resend timeout.
        api.sendCode(SendCodeParams(phone)).blockingFirst()
        // A second send inside the timeout fails with a retry time in the future, in milliseconds,
        // since it is compared with currentTimeMillis.
        assertTrue((failure(api.sendCode(SendCodeParams(phone))) as OtpTimeoutNotExpiredException).retryTime > System.currentTimeMillis())
        // The code is read from the server's dossier; single() requires exactly one to have been
        // issued.
        assertTrue(api.validateCode(ValidateCodeParams(phone, dossier.codes.values.single().code)).blockingFirst().valid)
        // Once the phone is validated, further sends are refused.
        assertTrue(failure(api.sendCode(SendCodeParams(phone))) is OtpPhoneAlreadyValidatedException)

        assertTrue(failure(api.submitStage(SubmitStageParams("address", null, null, null, null, "all_stages"))) is StageLockedException)

        dossier.state = VerificationServer.State.REJECTED
        dossier.retryAvailable = false
        dossier.daysToNextVerification = 30
        // A rejected dossier makes the dossier call fail; the exception carries the server's day
        // count and retry flag.
        val rejected = failure(api.getUserDossier("en", GetDossierParams("all_stages"))) as VerificationRejectedException
        assertEquals(30, rejected.dateOfNextVerification)
        assertFalse(rejected.isRetryAvailable)
    }

    /** The SDK's service for the server's /kyc/ endpoint, signed with the token. */
    private fun api(token: String): IdentityService =
            ServiceFactory.createIdentityService(server.apiUrl().replace("/api/", "/kyc/"), user.userId,
                    TokenSource(Flowable.just(token)), null, false).get().blockingFirst()

    /**
     * blockingFirst rethrows the call's error as a RuntimeException. The AssertionError is an
     * Error, so a call that succeeds escapes the catch and fails the test.
     */
    private fun failure(call: Flowable<*>): Throwable =
            try {
                call.blockingFirst()
                throw AssertionError("the call succeeded")
            } catch (e: RuntimeException) {
                e
            }
}
