package com.quasafen.android.scraping;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** A plain "AndroidKeyStore" for the JVM: RSA pairs generated for an alias are kept in memory. */
public final class FakeAndroidKeyStore extends Provider {
    static final Map<String, KeyPair> PAIRS = new HashMap<>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    static Certificate certificate(PublicKey key) {
        return new Certificate("X.509") {
            @Override public byte[] getEncoded() { return key.getEncoded(); }
            @Override public void verify(PublicKey k) { }
            @Override public void verify(PublicKey k, String p) { }
            @Override public String toString() { return "fake"; }
            @Override public PublicKey getPublicKey() { return key; }
        };
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override public void initialize(int keysize, SecureRandom random) { }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                synchronized (PAIRS) {
                    PAIRS.put(alias, pair);
                }
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        private KeyPair pair(String alias) {
            synchronized (PAIRS) {
                return PAIRS.get(alias);
            }
        }

        @Override public Key engineGetKey(String alias, char[] password) { return pair(alias) == null ? null : pair(alias).getPrivate(); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return pair(alias) == null ? null : new Certificate[] {engineGetCertificate(alias)}; }
        @Override public Certificate engineGetCertificate(String alias) { return pair(alias) == null ? null : certificate(pair(alias).getPublic()); }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { synchronized (PAIRS) { PAIRS.remove(alias); } }
        @Override public Enumeration<String> engineAliases() { synchronized (PAIRS) { return Collections.enumeration(PAIRS.keySet()); } }
        @Override public boolean engineContainsAlias(String alias) { return pair(alias) != null; }
        @Override public int engineSize() { synchronized (PAIRS) { return PAIRS.size(); } }
        @Override public boolean engineIsKeyEntry(String alias) { return pair(alias) != null; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
