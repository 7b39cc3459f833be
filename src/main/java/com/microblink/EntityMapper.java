package com.microblink;

/**
 * Maps an entity of type F to one of type T.
 */
public interface EntityMapper<T, F> {
    T transform(F entity);
}
