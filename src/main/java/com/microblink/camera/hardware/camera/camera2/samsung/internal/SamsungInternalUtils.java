package com.microblink.camera.hardware.camera.camera2.samsung.internal;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;

import com.microblink.camera.hardware.camera.camera2.samsung.SamsungUtils;
import com.microblink.internal.Logger;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates Samsung vendor camera keys.
 *
 * The key maker is loaded from the preloaded jar located in
 * path: /system/framework/scamera_sdk_util.jar.
 *
 *  NOTE: if this preloaded jar is not present, Key Maker implementation
 *  will fallback to embedded one (KeyMakerEmbed class)
 */

public class SamsungInternalUtils {

    /**
     * Name of the Samsung class which includes static method for generating a key
     */
    private static final String KEY_MAKER_NAME = "com.samsung.android.sdk.camera.impl.internal.KeyMaker";
    /**
     * Passed as the first argument to every createKey call, on both the reflected and the embedded
     * path.
     */
    private static int VERSION_CODE = 1;
    /**
     * Java reflection Method pointer for reflected key maker
     * */
    private static Method mKeyMakerMethod = null;
    /**
     * Classloader for loading Samsung SDK internal implementation
     * */
    private static ClassLoader mClassLoader = null;
    /**
     * Load Samsung Preloaded jar and find static key maker methods
     */
    static {
        // On other devices nothing is loaded and mKeyMakerMethod stays null. The create methods
        // return null before using it.
        if (SamsungUtils.isSamsungDevice()) {
            String os = "/system/framework/scamera_sdk_util.jar";
            // The loader is built on every Samsung device, whatever the SDK level. Its parent is
            // this class's loader.
            mClassLoader = new PathClassLoader(os, SamsungInternalUtils.class.getClassLoader());
            // Below Android M the reflected method is never looked up, so key creation always
            // falls back to KeyMakerEmbed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Class keyMaker = null;
                try {
                    // Passing true runs KeyMaker's static initializer here, during this class's
                    // static initialization.
                    keyMaker = Class.forName(KEY_MAKER_NAME, true, mClassLoader);
                    mKeyMakerMethod = keyMaker.getMethod("createKey", int.class, Object[].class);

                    Logger.d(SamsungInternalUtils.class, "Key Maker createKey Impl. from preloaded jar.");
                }
                catch (ClassNotFoundException e) {
                    // Only a missing class or method selects the fallback. Anything else thrown
                    // here propagates out of this class's initialization.
                    Logger.d(SamsungInternalUtils.class, "No Key Maker createKey Impl. Fallback to embedded one.");
                    mKeyMakerMethod = null;
                }
                catch (NoSuchMethodException e) {
                    Logger.d(SamsungInternalUtils.class, "No Key Maker createKey Impl. Fallback to embedded one.");
                    mKeyMakerMethod = null;
                }
            }
        }
    }

    /**
     * Calling Samsung reflected key maker method or if preloaded jar is not present, fallback
     * to embedded key maker method to create camera characteristics key
     *
     * @param <T> type of the key
     * @param name name of the property
     * @param tref type reference for the key
     * @return Key object for extended camera characteristics
     */
    public static <T> CameraCharacteristics.Key<T> createCameraCharacteristicsKey(String name, TypeReferenceForSDK<T> tref) {
        // Returns null on non-Samsung devices and on any creation failure, so callers must handle
        // a null key.
        if (!SamsungUtils.isSamsungDevice()) {
            return null;
        }
        // The argument array is {name, type, kind}. This method passes kind 0, the request and
        // result variants pass 1 and 2, and the three must not be mixed up.
        if (mKeyMakerMethod == null) {
            try {
                // The embedded path catches every Exception, which is wider than the reflected
                // path below.
                return (CameraCharacteristics.Key<T>) KeyMakerEmbed.createKey(VERSION_CODE, new Object[]{name, tref.getType(), 0});
            }
            catch(Exception e){
                Logger.e(SamsungInternalUtils.class, e, "Fail to create Camera Key.");
                return null;
            }
        }
        else {
            try {
                // createKey is static, so the target is null. The array is one argument,
                // createKey's Object[] parameter, because VERSION_CODE comes before it.
                return (CameraCharacteristics.Key<T>) mKeyMakerMethod.invoke(null, VERSION_CODE, new Object[]{name, tref.getType(), 0});
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                Logger.e(SamsungInternalUtils.class, e, "Fail to create Camera Key.");
                return null;
            }
        }
    }

    /**
     * Calling Samsung reflected key maker method or if preloaded jar is not present, fallback
     * to embedded key maker method to create camera characteristics key
     *
     * @param <T> type of the key
     * @param name name of the property
     * @param tclass type of the key
     * @return Key object
     */
    public static <T> CameraCharacteristics.Key<T> createCameraCharacteristicsKey(String name, Class<T> tclass) {
        // Wraps the class in a type reference and delegates, so the same null rules apply.
        return createCameraCharacteristicsKey(name, TypeReferenceForSDK.createSpecializedTypeReference(tclass));
    }

    /**
     * Calling Samsung reflected key maker method or if preloaded jar is not present, fallback
     * to embedded key maker method to create camera request key
     *
     * @param <T> type of the key
     * @param name name of the property
     * @param tref type reference for the key
     * @return Key object
     */
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, TypeReferenceForSDK<T> tref) {
        if (!SamsungUtils.isSamsungDevice()) {
            return null;
        }
        if (mKeyMakerMethod == null) {
            try {
                // Kind 1 marks capture request keys, on both paths.
                return (CaptureRequest.Key<T>) KeyMakerEmbed.createKey(VERSION_CODE, new Object[]{name, tref.getType(), 1});
            }
            catch(Exception e){
                Logger.e(SamsungInternalUtils.class, e, "Failed to create Camera Key");
                return null;
            }
        }
        else {
            try {
                return (CaptureRequest.Key<T>) mKeyMakerMethod.invoke(null, VERSION_CODE, new Object[]{name, tref.getType(), 1});
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                Logger.e(SamsungInternalUtils.class, e, "Fail to create Camera Key.");
                return null;
            }
        }
    }

    /**
     * Calling Samsung reflected key maker method or if preloaded jar is not present, fallback
     * to embedded key maker method to create camera request key
     *
     * @param <T> type of the key
     * @param name name of the property
     * @param tclass type of the key
     * @return Key object
     */
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, Class<T> tclass) {
        return createCaptureRequestKey(name, TypeReferenceForSDK.createSpecializedTypeReference(tclass));
    }

    /**
     * Calling Samsung reflected key maker method or if preloaded jar is not present, fallback
     * to embedded key maker method to create camera result key
     *
     * @param <T> type of the key
     * @param name name of the property
     * @param tref type reference for the key
     * @return Key object for capture results
     */
    public static <T> CaptureResult.Key<T> createCaptureResultKey(String name, TypeReferenceForSDK<T> tref) {
        if (!SamsungUtils.isSamsungDevice()) {
            return null;
        }
        if (mKeyMakerMethod == null) {
            try {
                // Kind 2 marks capture result keys, on both paths.
                return (CaptureResult.Key<T>) KeyMakerEmbed.createKey(VERSION_CODE, new Object[]{name, tref.getType(), 2});
            }
            catch(Exception e){
                Logger.e("ContentValues", e, "Fail to create Camera Key.");
                return null;
            }
        }
        else {
            try {
                return (CaptureResult.Key<T>) mKeyMakerMethod.invoke(null, VERSION_CODE, new Object[]{name, tref.getType(), 2});
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                Logger.e("ContentValues", "Fail to create Camera Key.", e);
                return null;
            }
        }
    }

    /**
     * Calling Samsung reflected key maker method or if preloaded jar is not present, fallback
     * to embedded key maker method to create camera result key
     *
     * @param <T> type of the key
     * @param name name of the property
     * @param tclass type of the key
     * @return Key object
     */
    public static <T> CaptureResult.Key<T> createCaptureResultKey(String name, Class<T> tclass) {
        return createCaptureResultKey(name, TypeReferenceForSDK.createSpecializedTypeReference(tclass));
    }
}
