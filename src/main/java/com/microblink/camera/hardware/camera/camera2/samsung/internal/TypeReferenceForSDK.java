package com.microblink.camera.hardware.camera.camera2.samsung.internal;

import java.lang.reflect.Type;

/**
 * The value type of a vendor camera key, as the key maker needs it.
 */
public final class TypeReferenceForSDK<T> {

    private final Type mType;

    private TypeReferenceForSDK(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public static <T> TypeReferenceForSDK<T> createSpecializedTypeReference(Class<T> klass) {
        return new TypeReferenceForSDK<T>(klass);
    }
}
