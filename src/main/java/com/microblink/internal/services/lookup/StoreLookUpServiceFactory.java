package com.microblink.internal.services.lookup;

import com.microblink.internal.services.ServiceGenerator;
import com.microblink.internal.services.store.StoreApiService;

/**
 * Builds the store lookup service of a kind; the class names the service the caller expects.
 */
public final class StoreLookUpServiceFactory {

    /** Kind: the SDK's own server. */
    public static final int BLINK = 2;

    private StoreLookUpServiceFactory() {
    }

    public static <S> S create(int type, Class<S> service) {
        switch (type) {
            case BLINK:
                return service.cast(new BlinkStoreLookupService(ServiceGenerator.createService(StoreApiService.class)));
            default:
                throw new IllegalArgumentException("no store lookup service of type " + type);
        }
    }
}
