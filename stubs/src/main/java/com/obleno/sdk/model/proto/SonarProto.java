/*
 * Stand-in for the Obleno audio-ad SDK's device-snapshot messages (an ad service, not rebuilt
 * here): each message is the map of the fields its builder was given; indexed sensors and
 * Bluetooth devices go into lists.
 */
package com.obleno.sdk.model.proto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SonarProto {

    public static class Message {
        public final Map<String, Object> fields;

        Message(Map<String, Object> fields) {
            this.fields = fields;
        }
    }

    static class Builder<B extends Builder<B>> {
        final Map<String, Object> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        B set(String name, Object value) {
            fields.put(name, value);
            return (B) this;
        }

        /**
         * Indexed setters such as setSensor and setBluetoothDevice insert at the index and shift
         * later entries; an index past the list's size throws. A protobuf-generated builder's
         * indexed setter replaces the element already at that index instead.
         */
        @SuppressWarnings("unchecked")
        B add(String name, int index, Builder<?> item) {
            ((List<Object>) fields.computeIfAbsent(name, k -> new ArrayList<>())).add(index, new Message(item.fields));
            return (B) this;
        }
    }

    public static class DeviceInfo extends Message {

        DeviceInfo(Map<String, Object> fields) {
            super(fields);
        }

        public static DeviceInfoBuilder newBuilder() {
            return new DeviceInfoBuilder();
        }

        public static class DeviceInfoBuilder extends Builder<DeviceInfoBuilder> {
            public DeviceInfoBuilder setVersion(int v) { return set("version", v); }
            public DeviceInfoBuilder setIdfa(String v) { return set("idfa", v); }
            public DeviceInfoBuilder setIdfaEnabled(boolean v) { return set("idfaEnabled", v); }
            public DeviceInfoBuilder setSdkVersion(String v) { return set("sdkVersion", v); }
            public DeviceInfoBuilder setDevice(String v) { return set("device", v); }
            public DeviceInfoBuilder setGmt(String v) { return set("gmt", v); }
            public DeviceInfoBuilder setWifi(String v) { return set("wifi", v); }
            public DeviceInfoBuilder setAdId(String v) { return set("adId", v); }
            public DeviceInfoBuilder setBoard(String v) { return set("board", v); }
            public DeviceInfoBuilder setBrand(String v) { return set("brand", v); }
            public DeviceInfoBuilder setManufacturer(String v) { return set("manufacturer", v); }
            public DeviceInfoBuilder setModel(String v) { return set("model", v); }
            public DeviceInfoBuilder setProduct(String v) { return set("product", v); }
            public DeviceInfoBuilder setOsVersion(String v) { return set("osVersion", v); }
            public DeviceInfoBuilder setDst(int v) { return set("dst", v); }
            public DeviceInfoBuilder setLang(String v) { return set("lang", v); }
            public DeviceInfoBuilder setCarrierName(String v) { return set("carrierName", v); }
            public DeviceInfoBuilder setCarrierCountry(String v) { return set("carrierCountry", v); }
            public DeviceInfoBuilder setBrightness(int v) { return set("brightness", v); }
            public DeviceInfoBuilder setPackageName(String v) { return set("packageName", v); }
            public DeviceInfoBuilder setPackageVersion(int v) { return set("packageVersion", v); }
            public DeviceInfoBuilder setJackPlugged(boolean v) { return set("jackPlugged", v); }
            public DeviceInfoBuilder setBatteryLevel(float v) { return set("batteryLevel", v); }
            public DeviceInfoBuilder setBatteryStatus(String v) { return set("batteryStatus", v); }
            public DeviceInfoBuilder setLocale(String v) { return set("locale", v); }
            public DeviceInfoBuilder setSensor(int i, SensorInfo.SensorInfoBuilder v) { return add("sensor", i, v); }
            public DeviceInfoBuilder setBluetoothState(String v) { return set("bluetoothState", v); }
            public DeviceInfoBuilder setBluetoothDeviceName(String v) { return set("bluetoothDeviceName", v); }
            public DeviceInfoBuilder setBluetoothDevice(int i, BluetoothDeviceInfo.BluetoothDeviceInfoBuilder v) { return add("bluetoothDevice", i, v); }

            /**
             * The built DeviceInfo shares this builder's map, so later setter calls on the builder
             * also change a message already built. Protobuf's build() returns an immutable message
             * that later builder changes do not affect.
             */
            public DeviceInfo build() {
                return new DeviceInfo(fields);
            }
        }

        public static class SensorInfo {

            public static SensorInfoBuilder newBuilder() {
                return new SensorInfoBuilder();
            }

            public static class SensorInfoBuilder extends Builder<SensorInfoBuilder> {
                public SensorInfoBuilder setKey(String v) { return set("key", v); }
                public SensorInfoBuilder setIsDefault(boolean v) { return set("isDefault", v); }
                public SensorInfoBuilder setName(String v) { return set("name", v); }
                public SensorInfoBuilder setType(int v) { return set("type", v); }
                public SensorInfoBuilder setVendor(String v) { return set("vendor", v); }
                public SensorInfoBuilder setVersion(int v) { return set("version", v); }
                public SensorInfoBuilder setPower(float v) { return set("power", v); }
                public SensorInfoBuilder setResolution(float v) { return set("resolution", v); }
                public SensorInfoBuilder setMinDelay(int v) { return set("minDelay", v); }
                public SensorInfoBuilder setMaximumRange(float v) { return set("maximumRange", v); }
                public SensorInfoBuilder setFifoMaxEventCount(int v) { return set("fifoMaxEventCount", v); }
                public SensorInfoBuilder setFifoReservedEventCount(int v) { return set("fifoReservedEventCount", v); }
                public SensorInfoBuilder setMaxDelay(int v) { return set("maxDelay", v); }
                public SensorInfoBuilder setReportingMode(int v) { return set("reportingMode", v); }
            }
        }

        public static class BluetoothDeviceInfo {

            public static BluetoothDeviceInfoBuilder newBuilder() {
                return new BluetoothDeviceInfoBuilder();
            }

            public static class BluetoothDeviceInfoBuilder extends Builder<BluetoothDeviceInfoBuilder> {
                public BluetoothDeviceInfoBuilder setName(String v) { return set("name", v); }
                public BluetoothDeviceInfoBuilder setAddress(String v) { return set("address", v); }
            }
        }
    }
}
