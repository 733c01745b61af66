/*
 * Manages the account lifecycle: sign-in with a reCAPTCHA token and a salted password hash,
 * two-factor and mobile-key enrollment, registration, local profile storage and switching, logout,
 * and a set of account-setting updates sent to the server. Most network methods return RxJava
 * Observables built the same way: call the API, pass each raw response to errorParser, then unwrap
 * the DefaultResponse data. The session fields carry state between the steps of multi-screen
 * flows, so login or registration has to run before the 2FA and mobile-key calls that read their
 * sid. Profiles are persisted through ProfileRepository, and requests are signed through
 * CredentialStorage.
 */
package io.cex.cex.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.f2prateek.rx.preferences2.Preference;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mcxiaoke.koi.HASH;

import io.cex.cex.MainActivity;
import io.cex.cex.R;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.App;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.Utils;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.State;
import io.cex.cex.models.UserCredentials;
import io.cex.cex.models.auth.Enroll;
import io.cex.cex.models.registration.ChangeContactPhoneRequestObject;
import io.cex.cex.models.registration.ConfirmEmailRequest;
import io.cex.cex.models.registration.ConfirmationCodeRequestObject;
import io.cex.cex.models.registration.GenerateMobileKeyRequestObject;
import io.cex.cex.models.registration.Marketing;
import io.cex.cex.models.registration.Phone;
import io.cex.cex.models.registration.RegistrationRequestObject;
import io.cex.cex.models.registration.TermsPrivacyStatus;
import io.cex.cex.models.registration.UpdateRestrictedUserInfoRequestObject;
import io.cex.cex.models.registration.UpdateUserEmailRequest;
import io.cex.cex.models.registration.UpdateUserInfoRequestObject;
import io.cex.cex.models.registration.UpdateUserMTLTosConsentObject;
import io.cex.cex.models.registration.UpdateUserMarketingPreferenceObject;
import io.cex.cex.models.registration.UpdateUserOrderNotificationsObject;
import io.cex.cex.models.registration.UpdateUserTosConsentObject;
import io.cex.cex.models.registration.UserConfig;
import io.cex.cex.models.registration.UserLocation;
import io.cex.cex.network.NetworkUtilsKt;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.requests.ConfirmationCode;
import io.cex.cex.network.requests.LoginRequestObject;
import io.cex.cex.network.requests.RetryObject;
import io.cex.cex.network.requests.auth.BaseAuthRequestObject;
import io.cex.cex.network.requests.auth.DeleteTokenRequestObject;
import io.cex.cex.network.requests.auth.MobileRequestObject;
import io.cex.cex.network.requests.auth.UserTokenRequestObject;
import io.cex.cex.network.responses.DefaultResponse;
import io.cex.cex.network.responses.EnrollResponse;
import io.cex.cex.network.responses.Login;
import io.cex.cex.network.responses.Retry;
import io.cex.cex.network.responses.RetryResponse;
import io.cex.cex.network.responses.TokenResponse;
import io.cex.cex.network.responses.UpdateUserInfoData;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.ui.ReCaptchaObservable;
import io.cex.cex.ui.profile.registration.RegistrationObject;
import io.cex.cex.ui.utils.NavigationUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Named;

public class ProfileCase {
    /**
     * Within this class only the constructor emits into this processor. Because it is a
     * BehaviorProcessor, each new subscriber first receives the latest value, which is whether a
     * profile was active at construction time.
     */
    private final BehaviorProcessor<Boolean> profileProcessor = BehaviorProcessor.create();
    private final Context context;
    /**
     * The same site key is passed to ReCaptchaObservable by both login and registration.
     */
    private final String RECAPTCHA_KEY = "YOUR_RECAPTCHA_SITE_KEY";
    private final ProfileRepository profileRepository;
    private final CredentialStorage credentialStorage;
    private final RxNetworkManager rxNetworkManager;
    private final IConfigurationProvider configurationProvider;
    private final SharedSessionDataStorage sharedSessionDataStorage;
    private final SocketCommunicator socketCommunicator;
    private final TestUsersProvider testUsersProvider;
    private final Preference<Environment> currentEnvironment;
    private final Preference<String> utmPreference;
    private final Preference<TradePair> tradePairPref;
    private final AppAnalytic analytic;
    /**
     * Set by login. requestLogin2faCode and generateMobileKey take their sid from here, and fall
     * back to sessionId only while this is null.
     */
    private Login sessionLoginData;

    /**
     * Set by registration or by setSessionId. It is the sid for registration-time calls such as
     * retry2faCode and updateUserInfo(Phone).
     */
    private String sessionId;
    private String sessionPhone;
    /**
     * This is the address sent by updateUserEmail and updateUserEmailRegistration, so it must be
     * set before either is called. It is written by registration, confirmEmail,
     * changeUserEmailRegistration and the setter.
     */
    private String sessionEmail;
    /**
     * Target address for the changeUserEmail* calls. Only changeUserEmailRegistration copies it
     * into sessionEmail after the response arrives.
     */
    private String newEmail;

    public ProfileCase(
            Context context,
            CredentialStorage credentialStorage,
            ProfileRepository profileStorage,
            RxNetworkManager rxNetworkManager,
            IConfigurationProvider configurationProvider,
            SharedSessionDataStorage sharedSessionDataStorage,
            SocketCommunicator socketCommunicator,
            TestUsersProvider testUsersProvider,
            AppAnalytic analytic,
            @Named("CURRENT_ENVIRONMENT") Preference<Environment> currentEnvironment,
            @Named("TRADE_TRADE_PAIR") Preference<TradePair> tradePairPref,
            @Named("UTMs") Preference<String> utmPreference) {
        this.context = context;
        this.credentialStorage = credentialStorage;
        this.profileRepository = profileStorage;
        this.rxNetworkManager = rxNetworkManager;
        this.configurationProvider = configurationProvider;
        this.sharedSessionDataStorage = sharedSessionDataStorage;
        this.socketCommunicator = socketCommunicator;
        this.testUsersProvider = testUsersProvider;
        this.currentEnvironment = currentEnvironment;
        this.utmPreference = utmPreference;
        this.tradePairPref = tradePairPref;
        this.analytic = analytic;
        // Queries the repository synchronously while the object is being built, so that the first
        // subscriber to getProfileStatusObservable gets a value straight away.
        profileProcessor.onNext(getActiveProfile() != null);
    }

    public static String getPasscodeHash(String passcode, String userId) {
        // Hashes the passcode with the user id appended. For example, passcode "1234" and user id
        // "u1" hash the string "1234u1", so the same passcode gives different hashes for different
        // profiles.
        return HASH.INSTANCE.sha256(passcode + userId);
    }

    public boolean hasProfiles() {
        return profileRepository.hasProfiles();
    }

    @Nullable
    public Profile getActiveProfile() {
        return profileRepository.getActiveProfile();
    }

    public boolean isActiveProfile() {
        return getActiveProfile() != null;
    }

    public Boolean isPasscodeSet() {
        // Requires an active profile, because the nullable result of getActiveProfile is
        // dereferenced directly. The passcode is stored hashed by setProfilePasscode, so an empty
        // or null value means none has been set.
        return !TextUtils.isEmpty(getActiveProfile().getPasscode());
    }

    public List<Profile> getProfiles() {
        return profileRepository.queryAll();
    }

    /**
     * Delete only local profile without API log out
     * @see ProfileCase#deleteProfile(Profile) for deleting profile from server side too
     */
    public void deleteProfile(String userId) {
        profileRepository.deleteProfile(userId);
    }

    public void addProfile(Profile profile) {
        profileRepository.putOrUpdateSync(profile);
    }

    public ProfileRepository getProfileRepository() {
        return profileRepository;
    }

    // Password hashing salt depends on the current environment
    private String getSalt() {
        // The DEV and KUBE_UAT environments share one fixed salt, and every other environment uses
        // the second constant. A hash made in one environment therefore does not match the hash
        // for the same password in another.
        if (currentEnvironment.get() == Environment.DEV || currentEnvironment.get() == Environment.KUBE_UAT) {
            return "browserSalt";
        }
        return "YOUR_PASSWORD_SALT";
    }

    public Observable<Login> login(FragmentActivity activity, String email, String password) {
        // The password is hashed on the device, with the environment salt appended, before it is
        // sent. For example, "secret" in DEV is sent as sha256("secretbrowserSalt").
        String passwordHash = HASH.INSTANCE.sha256(password + getSalt());
        // The login request is built only after the captcha observable emits a token. After
        // errorParser has seen the response, the unwrapped Login is kept in sessionLoginData for
        // the following 2FA and mobile-key steps.
        return ReCaptchaObservable.Companion.getRecaptchaObservable(activity, RECAPTCHA_KEY)
                .flatMap(captcha -> rxNetworkManager
                        .getAppApi()
                        .login(new LoginRequestObject(email, passwordHash, captcha, "login"))
                )
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .doOnNext(login -> sessionLoginData = login);
    }

    public BehaviorProcessor<Boolean> getProfileStatusObservable() {
        return profileProcessor;
    }

    public Login getSessionLoginData() {
        return sessionLoginData;
    }

    public String getSessionPhone() {
        return sessionPhone;
    }

    public String getSessionEmail() {
        return sessionEmail;
    }

    public void setSessionEmail(String sessionEmail) {
        this.sessionEmail = sessionEmail;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void clearSessionData() {
        sessionLoginData = null;
        sessionId = null;
        sessionPhone = null;
        sessionEmail = null;
        newEmail = null;
    }

    public Observable<RetryResponse> requestLogin2faCode(String type) {
        // Picks the sid from the login response when there is one. After registration,
        // sessionLoginData is normally null and the registration sid in sessionId is used instead.
        String sid = sessionLoginData == null ? sessionId : sessionLoginData.getSid();
        return rxNetworkManager.getAppApi()
                .retry(new RetryObject(sid, type, "send_2fa_code"))
                .doOnNext(NetworkUtilsKt::errorParser);
    }

    public Observable<Enroll> generateMobileKey(String code) {
        // Sends the code and the device name, then unwraps the returned Profile and enrolls it
        // through activateProfile. The second errorParser call checks the enroll response before
        // its Enroll data is unwrapped. Registration calls this with a null code.
        String sid = sessionLoginData == null ? sessionId : sessionLoginData.getSid();
        return rxNetworkManager.getAppApi()
                .generateMobileKey(new GenerateMobileKeyRequestObject(sid, code, Build.DEVICE, true,
                        "generate_mobile_key"))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .flatMap(this::activateProfile)
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<EnrollResponse> activateProfile(Profile profile) {
        // The device id and the device details below are sent with the enroll request.
        String deviceId = Utils.getDeviceId(context);
        Map<String, String> deviceDictionary = new HashMap<>();
        deviceDictionary.put("version_sdk", String.valueOf(Build.VERSION.SDK_INT));
        deviceDictionary.put("release", Build.VERSION.RELEASE);
        deviceDictionary.put("device", Build.DEVICE);
        deviceDictionary.put("model", Build.MODEL);
        deviceDictionary.put("brand", Build.BRAND);
        deviceDictionary.put("manufacturer", Build.MANUFACTURER);
        // The screen size is reported as width x height in pixels, for example "1080x2340".
        deviceDictionary.put("screen_res", App.app.getResources().getDisplayMetrics().widthPixels
                + "x"
                + App.app.getResources().getDisplayMetrics().heightPixels);
        // ZONE_OFFSET is the raw offset from UTC in milliseconds and leaves out daylight saving.
        // For example, a UTC+2 zone gives "7200000".
        deviceDictionary.put("timezone_offset", String.valueOf(Calendar.getInstance().get(Calendar.ZONE_OFFSET)));

        // The request is signed with credentials derived from the profile being enrolled, before
        // that profile is marked active.
        return rxNetworkManager.getAppApi()
                .mobile(new MobileRequestObject(
                        credentialStorage.getUserCredentials(profile),
                        deviceId, "enroll", "Android",
                        deviceDictionary))
                .doOnNext(NetworkUtilsKt::errorParser)
                .doOnNext(__ -> {
                    // These side effects run only after errorParser has seen the enroll response.
                    // They reset the remembered tab to the buy screen, mark the profile as active
                    // in the repository, and attach it to analytics.
                    sharedSessionDataStorage.setLastTab(R.id.buy_menu);
                    profileRepository.activateProfile(profile);
                    analytic.setUserProfile(profile);
                });
    }

    public void changeProfile(Profile profile) {
        // Switches the active profile locally only. Nothing is sent to the server and the
        // credentials are not reloaded here.
        profileRepository.activateProfile(profile);
    }

    public void logout(Activity activity) {
        // Local state is cleared first, then MainActivity is started as the top activity.
        clearUserPreferences();
        NavigationUtils.startTopActivity(activity, new Intent(activity, MainActivity.class));
    }

    private void clearUserPreferences() {
        // Profiles are deactivated but stay stored, so they can still be listed and activated
        // again.
        profileRepository.deactivateAllProfiles();
        tradePairPref.delete();
        credentialStorage.logout();
        sharedSessionDataStorage.clearSessionData();
        // The socket reconnects after the credentials and session data have been cleared.
        socketCommunicator.retryToConnect();
        // The currency profile is reloaded in the background, and its result is discarded.
        configurationProvider.uploadCurrencyProfile().subscribe();
    }

    public Observable<TokenResponse> deleteProfile(Profile profile) {
        // Test users are removed locally without a server call, using a ready-made empty
        // TokenResponse.
        if (testUsersProvider.isTestUser(profile)) {
            return Observable.just(new TokenResponse())
                    .doOnNext(__ -> deleteProfile(profile.getUserId()))
                    .doOnNext(__ -> clearUserPreferences());
        }
        // Both steps run as soon as this method is called, not on subscription. They make the
        // profile being deleted the logged-in one, so that the parameterless deleteToken request
        // runs under its credentials.
        changeProfile(profile);
        credentialStorage.loginWithProfile(profileRepository.getActiveProfile(), null);
        // The local profile is deleted and preferences are cleared only after the server responds
        // to deleteToken.
        return rxNetworkManager.getAppApi()
                .deleteToken(new DeleteTokenRequestObject())
                .doOnNext(__ -> deleteProfile(profile.getUserId()))
                .doOnNext(__ -> clearUserPreferences());
    }

    public Observable<UserConfig> loginWithActiveProfile() {
        // On subscription, logs in with the active profile but without a config, so that the calls
        // inside loadUserConfig are made with its credentials. When the config arrives, logs in
        // again with the config attached, updates analytics and clears the card provider. It then
        // reloads the currency profile and emits the same UserConfig again.
        return loadUserConfig()
                .doOnSubscribe(disposable -> credentialStorage.loginWithProfile(profileRepository.getActiveProfile(), null))
                .doOnNext(userConfig -> {
                    credentialStorage.loginWithProfile(profileRepository.getActiveProfile(), userConfig);
                    analytic.setUserProfile(profileRepository.getActiveProfile());
                    analytic.updateUserProfile(userConfig.getUser());
                })
                .doOnNext(userConfig -> sharedSessionDataStorage.getCardProvider().clear())
                .flatMap(userConfig -> configurationProvider.uploadCurrencyProfile().map(currencyProfile -> userConfig));
    }

    public Observable<UserConfig> loadUserConfig() {
        // Runs the steps one after another: send the FCM token, load the currency profile through
        // the session storage's provider, then fetch the user config. A failure at any step ends
        // the chain.
        return sendFirebaseToken()
                .flatMap(tokenResponse -> sharedSessionDataStorage.getConfigurationProvider().uploadCurrencyProfile())
                .flatMap(currencyProfile -> getUserProfileObservable());
    }

    public Observable<UserConfig> getUserProfileObservable() {
        // As a side effect, the config is stored in CredentialStorage. The update methods below
        // change that cached copy's user in place.
        return rxNetworkManager
                .getAppApi()
                .userConfiguration()
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .doOnNext(credentialStorage::setCurrentUserConfig);
    }

    public Observable<UserConfig> loadActiveUserConfig() {
        // Unlike getUserProfileObservable, this call sends the active profile's credentials in the
        // request body and does not store the result in CredentialStorage.
        return rxNetworkManager.getAppApi()
                .userConfiguration(new BaseAuthRequestObject(credentialStorage.getUserCredentials(getActiveProfile())))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public void setProfilePasscode(String newPasscode) {
        // Requires an active profile. The passcode is hashed with its user id and saved
        // synchronously.
        Profile activeProfile = getActiveProfile();
        String passcodeHashed = getPasscodeHash(newPasscode, activeProfile.getUserId());
        activeProfile.setPasscode(passcodeHashed);
        profileRepository.putOrUpdateSync(activeProfile);
    }

    private Observable<TokenResponse> sendFirebaseToken() {
        // Turns the Firebase token Task into an Observable: a success callback emits the token,
        // and a failure callback errors the stream.
        return Observable
                .<String>create(emitter ->
                        FirebaseMessaging.getInstance()
                                .getToken()
                                .addOnSuccessListener(emitter::onNext)
                                .addOnFailureListener(emitter::onError))
                .flatMap(token ->
                        rxNetworkManager.getAppApi()
                                .setToken(new UserTokenRequestObject("set_token", token))
                                .doOnNext(tokenResponse -> Logr.d("FCM token was sent to the server " + token))
                                .doOnNext(NetworkUtilsKt::errorParser)
                );
    }

    public Observable<Retry> retry2faCode(String type) {
        // Always uses sessionId as the sid, whereas requestLogin2faCode prefers the login sid.
        return rxNetworkManager.getAppApi()
                .retry(new RetryObject(sessionId, type, "send_2fa_code"))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<Retry> retry2faCodeWithHeaders(String type) {
        // Sends no sid. Instead, the request is authenticated with the environment origin together
        // with the key, nonce and signature from the active profile's credentials, all passed as
        // separate arguments.
        UserCredentials userCredentials = credentialStorage.getUserCredentials(getActiveProfile());
        return rxNetworkManager.getAppApi()
                .retry(
                        new RetryObject(null, type, "send_2fa_code"),
                        currentEnvironment.get().getOrigin(),
                        userCredentials.getKey(),
                        userCredentials.getNonce(),
                        userCredentials.getSignature()
                )
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<UpdateUserInfoData> updateUserInfo(Phone phone) {
        // A registration-time phone update tied to sessionId. The phone number returned by the
        // server is kept in sessionPhone.
        return rxNetworkManager.getAppApi().updateUserInfo(new UpdateUserInfoRequestObject(sessionId, phone))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .doOnNext(updateUserInfoData -> this.sessionPhone = updateUserInfoData.getPhone());
    }

    public Observable<UpdateUserInfoData> sendCodeToNewPhone(Phone phone) {
        // Changes the phone of a signed-in account. Work runs on the io scheduler and results are
        // delivered on the Android main thread, so callers can update UI directly.
        return rxNetworkManager
                .getAppApi()
                .updateUserInfo(new ChangeContactPhoneRequestObject(phone))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .doOnNext(updateUserInfoData -> this.sessionPhone = updateUserInfoData.getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Retry> sendConfirmationCode() {
        // Sends an empty request object, using whatever defaults its no-argument constructor sets.
        return sendConfirmationCode(new ConfirmationCodeRequestObject());
    }

    public Observable<Retry> sendConfirmationCode(ConfirmationCodeRequestObject request) {
        return rxNetworkManager
                .getAppApi()
                .sendConfirmationCode(request)
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<DefaultResponse<Object>> checkConfirmationCode(String code) {
        return rxNetworkManager
                .getAppApi()
                .checkPhoneConfirmationCode(new ConfirmationCode("contact", code))
                .doOnNext(NetworkUtilsKt::errorParser);
    }

    public Observable<? extends List<? extends State>> loadUSStates() {
        return rxNetworkManager.getApiCard()
                .stateUSList().retry(3)
                .map(DefaultResponse::getData);
    }

    public Observable<Enroll> registration(FragmentActivity activity, RegistrationObject registrationInfo) {
        // Gets the captcha first. It then hashes the password the same way login does and reads
        // the stored UTM value at request time, so the value current at that moment is sent. The
        // request is subscribed on the io scheduler.
        return ReCaptchaObservable.Companion.getRecaptchaObservable(activity, RECAPTCHA_KEY)
                .flatMap(captcha -> {
                    String passwordHash = HASH.INSTANCE.sha256(registrationInfo.password + getSalt());
                    String utm = utmPreference.get();
                    return rxNetworkManager.getAppApi()
                            .registration(new RegistrationRequestObject(
                                    registrationInfo.email,
                                    passwordHash,
                                    captcha,
                                    true,
                                    true,
                                    registrationInfo.termsStatus,
                                    registrationInfo.privacyStatus,
                                    registrationInfo.marketing,
                                    registrationInfo.userLocation,
                                    utm,
                                    registrationInfo.referral,
                                    "create_account"
                            ))
                            .subscribeOn(Schedulers.io());
                })
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .doOnNext(registrationData -> {
                    // These fields must be set before generateMobileKey builds its request,
                    // because it reads the sid at call time. The flatMap below calls it only after
                    // this step. If sessionLoginData is still set from an earlier login,
                    // generateMobileKey will use that sid instead, so clearSessionData matters
                    // before registration.
                    sessionId = registrationData.getSid();
                    sessionEmail = registrationInfo.email;
                })
                .flatMap(registrationData -> generateMobileKey(null));
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Observable<UserConfig> updateUserInfo(String firstName, String lastName) {
        // After the name update succeeds, the whole user config is fetched again, which also
        // refreshes the cached copy in CredentialStorage.
        return rxNetworkManager.getAppApi()
                .updateUserInfo(new UpdateRestrictedUserInfoRequestObject(
                        firstName, lastName, null,
                        true, null))
                .doOnNext(NetworkUtilsKt::errorParser)
                .flatMap(objectDefaultResponse -> getUserProfileObservable());
    }

    public Observable<DefaultResponse<Object>> updateUserLocation(UserLocation userLocation, Boolean notifyMe) {
        // After a successful update, only the location is changed in the cached config, in place,
        // without reloading it.
        return rxNetworkManager.getAppApi().updateUserInfo(
                new UpdateRestrictedUserInfoRequestObject(
                        null,
                        null,
                        userLocation,
                        true,
                        null))
                .doOnNext(NetworkUtilsKt::errorParser)
                .doOnNext(objectDefaultResponse ->
                        credentialStorage.getCurrentUserConfig().getUser().setUserLocation(userLocation));
    }

    public Observable<DefaultResponse<Object>> confirmEmail(String email, String code) {
        // Uses the default credentials rather than those of the active profile. The email is
        // recorded as sessionEmail only once the response has passed errorParser.
        return rxNetworkManager.getAppApi()
                .confirmEmail(new ConfirmEmailRequest(code, credentialStorage.getUserCredentials()))
                .doOnNext(NetworkUtilsKt::errorParser)
                .doOnNext(__ -> sessionEmail = email);
    }

    @Deprecated
    public Observable<DefaultResponse<Object>> confirmEmailRegistration(String code) {
        return rxNetworkManager.getAppApi()
                .confirmEmail(new ConfirmEmailRequest(code, credentialStorage.getUserCredentials(getActiveProfile())))
                .doOnNext(NetworkUtilsKt::errorParser);
    }

    public Observable<UpdateUserInfoData> updateUserEmailRegistration(String code) {
        // The registration variant signs with the active profile's credentials, while
        // updateUserEmail uses the default credentials. Both send sessionEmail.
        return rxNetworkManager.getAppApi()
                .updateUserEmail(new UpdateUserEmailRequest(
                        sessionEmail,
                        code,
                        credentialStorage.getUserCredentials(getActiveProfile()),
                        "update_user_info"
                ))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<UpdateUserInfoData> updateUserEmail(String code) {
        return rxNetworkManager.getAppApi()
                .updateUserEmail(new UpdateUserEmailRequest(
                        sessionEmail,
                        code,
                        credentialStorage.getUserCredentials(),
                        "update_user_info")
                )
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<UpdateUserInfoData> changeUserEmailRegistration(String code) {
        // Sends newEmail signed for the active profile. Once the response has passed errorParser,
        // newEmail becomes sessionEmail.
        return rxNetworkManager.getAppApi()
                .updateUserEmail(new UpdateUserEmailRequest(
                        newEmail,
                        code,
                        credentialStorage.getUserCredentials(getActiveProfile()),
                        "update_user_info"
                ))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData)
                .doOnNext(__ -> sessionEmail = newEmail);
    }

    public Observable<UpdateUserInfoData> changeUserEmail(String code) {
        // Sends newEmail with the default credentials. Unlike the registration variant, it leaves
        // sessionEmail unchanged.
        return rxNetworkManager.getAppApi()
                .updateUserEmail(new UpdateUserEmailRequest(
                        newEmail,
                        code,
                        credentialStorage.getUserCredentials(),
                        "update_user_info")
                )
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(DefaultResponse::getData);
    }

    public Observable<Enroll> addAllTestUsers() {
        // flatMap runs all connections concurrently and emits one Enroll per test profile, in the
        // order the responses arrive.
        return Observable.fromIterable(testUsersProvider.getAllTestProfiles())
                .flatMap(this::connectTestUser);
    }

    public Observable<Enroll> connectTestUser(Profile profile) {
        // The profile is saved before activation, so it is stored even if the later steps fail.
        return Observable.just(profile)
                .doOnNext(profileRepository::putOrUpdateTestUserSync)
                .flatMap(this::activateTestProfile)
                .map(DefaultResponse::getData);
    }

    public Observable<EnrollResponse> activateTestProfile(Profile profile) {
        // Fixed labels replace the real device values used by activateProfile.
        String deviceId = "TestUser_deviceId";
        Map<String, String> deviceDictionary = new HashMap<>();
        deviceDictionary.put("version_sdk", "TestUser_sdk");
        deviceDictionary.put("release", "TestUser_release");
        deviceDictionary.put("device", "TestUser_device");
        deviceDictionary.put("model", "TestUser_model");
        deviceDictionary.put("brand", "TestUser_brand");
        deviceDictionary.put("manufacturer", "TestUser_manufacturer");

        // This response wraps an empty Enroll and is emitted in place of any error.
        EnrollResponse enrollResponseFilledSData = new EnrollResponse();
        enrollResponseFilledSData.setData(new Enroll());

        return rxNetworkManager
                .getAppApi()
                .mobile(new MobileRequestObject(
                        credentialStorage.getUserCredentials(profile),
                        deviceId, "enroll", "Android",
                        deviceDictionary))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(NetworkUtilsKt::errorParser)
                .onErrorReturnItem(enrollResponseFilledSData)
                .doOnNext(__ -> profileRepository.activateTestuserProfile(profile));
    }

    public CredentialStorage getCredentialStorage() {
        return credentialStorage;
    }

    public void updateUserMarketingPreference(boolean checked) {
        // Fire and forget: the boolean is mapped to the Marketing enum and sent, and after a
        // successful response the cached user gets the same value. Errors are only logged.
        Observable.just(checked)
                .map(isChecked -> isChecked
                        ? Marketing.TRUE
                        : Marketing.FALSE)
                .flatMap(marketing -> rxNetworkManager.getAppApi()
                        .updateUserInfo(new UpdateUserMarketingPreferenceObject(marketing))
                        .doOnNext(NetworkUtilsKt::errorParser)
                        .doOnNext(updateUserInfoResponse ->
                                getCredentialStorage()
                                        .getCurrentUserConfig()
                                        .getUser()
                                        .setMarketing(marketing))
                )
                .subscribe(
                        updateUserInfoResponse -> Logr.d("Preference updated"),
                        Logr::e);
    }

    public void updateUserTosConsent(TermsPrivacyStatus status) {
        // Sends the given status as both the terms status and the privacy status. Once the
        // response has passed errorParser, the cached user is marked ACCEPTED for both, whatever
        // status was passed. The call is subscribed here and errors are only logged.
        rxNetworkManager.getAppApi()
                .updateUserInfo(new UpdateUserTosConsentObject(status, status))
                .doOnNext(NetworkUtilsKt::errorParser)
                .doOnNext(updateUserMarketingResponse -> {
                    credentialStorage.getCurrentUserConfig().getUser().setTermsStatus(TermsPrivacyStatus.ACCEPTED);
                    credentialStorage.getCurrentUserConfig().getUser().setPrivacyStatus(TermsPrivacyStatus.ACCEPTED);
                })
                .subscribe(updateUserInfoResponse -> Logr.d("Preference updated"), Logr::e);
    }

    public Observable<DefaultResponse<Object>> updateUserMTLTosConsent(TermsPrivacyStatus status) {
        // Same local effect as updateUserTosConsent, but it uses the MTL request object and
        // returns the stream for the caller to subscribe.
        return rxNetworkManager.getAppApi()
                .updateUserInfo(new UpdateUserMTLTosConsentObject(status, status))
                .doOnNext(NetworkUtilsKt::errorParser)
                .doOnNext(updateUserMarketingResponse -> {
                    credentialStorage.getCurrentUserConfig().getUser().setTermsStatus(TermsPrivacyStatus.ACCEPTED);
                    credentialStorage.getCurrentUserConfig().getUser().setPrivacyStatus(TermsPrivacyStatus.ACCEPTED);
                });
    }

    public Observable<DefaultResponse<Object>> updateAffiliateProgramTerms() {
        // Once activation succeeds, the referral program is marked active in the cached user.
        return rxNetworkManager.getAppApi()
                .activateAffiliateProgram()
                .doOnNext(NetworkUtilsKt::errorParser)
                .doOnNext(objectDefaultResponse ->
                        credentialStorage.getCurrentUserConfig().getUser().setReferralProgramActive(true));
    }

    public void updateOrderExecutionNotificationPreference(boolean enable) {
        // On success, the cached user's flag is set to the requested value. On error, it is set to
        // the opposite value: for example, a failed request with enable=true leaves the cached
        // flag false.
        rxNetworkManager.getAppApi()
                .updateUserInfo(new UpdateUserOrderNotificationsObject(enable))
                .doOnNext(NetworkUtilsKt::errorParser)
                .map(objectDefaultResponse -> getCredentialStorage().getCurrentUserConfig().getUser())
                .subscribe(user -> {
                    user.setOrderNotificationEnabled(enable);
                    Logr.d("Preference updated");
                }, error -> {
                    Logr.e(error);
                    getCredentialStorage().getCurrentUserConfig().getUser().setOrderNotificationEnabled(!enable);
                });
    }
}
