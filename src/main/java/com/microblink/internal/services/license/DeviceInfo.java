package com.microblink.internal.services.license;

import com.microblink.camera.util.DeviceInformation;

/**
 * Facts about the device and its processor, as a licence request carries them.
 */
public final class DeviceInfo {

    private final String deviceModel;
    private final String deviceName;
    private final String manufacturer;
    private final String androidRelease;
    private final int apiLevel;
    private final int screenWidth;
    private final int screenHeight;
    private final boolean autofocusSupported;
    private final boolean cameraHasFlash;
    private final String chosenCameraStrategy;
    private final boolean camera2NativelySupported;
    private String processorABI;
    private long maxCPUFrequency;
    private int numberOfCores;
    private boolean processorCompatible;

    public DeviceInfo(DeviceInformation information) {
        deviceModel = information.getDeviceModel();
        deviceName = information.getDeviceName();
        manufacturer = information.getManufacturer();
        androidRelease = information.getAndroidRelease();
        apiLevel = information.getApiLevel();
        screenWidth = information.getScreenWidth();
        screenHeight = information.getScreenHeight();
        autofocusSupported = information.isAutofocusSupported();
        cameraHasFlash = information.isCameraHasFlash();
        chosenCameraStrategy = information.getChosenCameraStrategy();
        camera2NativelySupported = information.isCamera2NativelySupported();
    }

    public DeviceInfo processorABI(String processorABI) {
        this.processorABI = processorABI;
        return this;
    }

    public DeviceInfo maxCPUFrequency(long maxCPUFrequency) {
        this.maxCPUFrequency = maxCPUFrequency;
        return this;
    }

    public DeviceInfo numberOfCores(int numberOfCores) {
        this.numberOfCores = numberOfCores;
        return this;
    }

    public DeviceInfo processorCompatible(boolean processorCompatible) {
        this.processorCompatible = processorCompatible;
        return this;
    }

    @Override
    public String toString() {
        return "DeviceInfo{deviceModel='" + deviceModel + "', manufacturer='" + manufacturer
                + "', apiLevel=" + apiLevel + ", processorABI='" + processorABI + "', numberOfCores="
                + numberOfCores + ", processorCompatible=" + processorCompatible + '}';
    }
}
