/*
 * Wires up the three data-access components used by the verification flow, choosing once, in the
 * constructor, between mocks and REST-backed implementations. A null config.endpoint selects the
 * mock set, which the debug configuration drives. Otherwise the identity service backs both the
 * verification and the address data, and the image uploader uses a separate service authenticated
 * by a token fetched through its own token service. The getters only return what the constructor
 * built.
 */
package com.zentano.sdk.data.storage;

import android.content.Context;

import com.zentano.sdk.DebugConfig;
import com.zentano.sdk.VerificationConfig;
import com.zentano.sdk.data.cache.AddressDataSource;
import com.zentano.sdk.data.cache.AddressDataSourceImpl;
import com.zentano.sdk.data.cache.ImageUploader;
import com.zentano.sdk.data.cache.ImageUploaderImpl;
import com.zentano.sdk.data.cache.VerificationDataSource;
import com.zentano.sdk.data.cache.VerificationDataSourceImpl;
import com.zentano.sdk.mock.MockDataRepository;
import com.zentano.sdk.mock.MockDossierRepository;
import com.zentano.sdk.data.storage.mock.MockImageUploader;
import com.zentano.sdk.net.retrofit.TokenRequest;
import com.zentano.sdk.net.retrofit.TokenSource;
import com.zentano.sdk.model.requests.EmptyParams;
import com.zentano.sdk.providers.rest.services.IdentityService;
import com.zentano.sdk.providers.rest.services.ServiceFactory;
import com.zentano.sdk.providers.rest.services.TUCService;
import com.zentano.sdk.providers.rest.services.TUCTokenService;
import com.zentano.sdk.util.AssetLoader;

import io.reactivex.Flowable;

import java.util.LinkedHashMap;

import okhttp3.Interceptor;

import org.reactivestreams.Publisher;

public class VerificationComponents {
    private VerificationDataSource verificationDataSource;
    private AddressDataSource addressDataSource;
    private ImageUploader imageUploader;

    public VerificationComponents(Context context, final VerificationConfig config, TokenSource applicant, Interceptor endpointInterceptor) {
        String debugStateId= null;

        DebugConfig debug = null;
        if (config.debugConfig != null) debug = config.debugConfig;
        // debugStateId stays null unless a debug config with a desired decision is present; both
        // branches pass it on.
        if (debug!= null && debug.desiredDecision != null) debugStateId = debug.desiredDecision.id;

        String endpoint = config.endpoint;
        if (endpoint == null) {
            // Mock mode reads debug.state and debug.livenessCheck, so it expects
            // config.debugConfig to be set whenever no endpoint is given.
            this.verificationDataSource = new MockDossierRepository(applicant, debug.state, debug.livenessCheck,debugStateId);
            this.addressDataSource =  new MockDataRepository(new AssetLoader(context));
            this.imageUploader = new MockImageUploader();
        } else {
            // This one identity request object is shared by the verification and address sources.
            TokenRequest<IdentityService> identityRequest = ServiceFactory.createIdentityService(endpoint, config.userId, applicant, endpointInterceptor,config.debugging);

            // Turns the token service's stream into a stream of token strings, making one request
            // per emitted service in order via concatMap; that stream then authenticates the
            // upload service below.
            Flowable<String> tokenSource = ServiceFactory.createTucTokenService(config.endpoint, config.userId, applicant, endpointInterceptor,config.debugging).get()
                    .concatMap(VerificationComponents::fetchToken);
            TokenRequest<TUCService> tucRequest = ServiceFactory.createTucService(config.endpoint, config.userId, new TokenSource(tokenSource), endpointInterceptor,config.debugging);

            this.verificationDataSource = new VerificationDataSourceImpl(identityRequest,debugStateId);
            this.addressDataSource = new AddressDataSourceImpl(identityRequest);
            this.imageUploader = new ImageUploaderImpl(context, tucRequest);
        }
    }

    /**
     * Calls the token endpoint with empty parameters and maps each reply to its first value.
     */
    private static Publisher fetchToken(TUCTokenService service) throws Exception {
            return service.getTucToken(new EmptyParams()).map(VerificationComponents::extractFirstValue);
        }

    public VerificationDataSource getVerificationDataSource() {
        return verificationDataSource;
    }

    public ImageUploader getImageUploader() {
        return imageUploader;
    }

    /**
     * Takes the first value in the map's insertion order as the token; an empty map throws
     * NoSuchElementException, and a non-string value throws ClassCastException.
     */
    private static String extractFirstValue(LinkedHashMap container) throws Exception {
        return (String) container.values().iterator().next();
    }

    public AddressDataSource getAddressDataSource() {
        return addressDataSource;
    }
}
