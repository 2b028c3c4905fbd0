/*
 * Gathers a snapshot of device, app and environment details and returns it either as a
 * SonarProto.DeviceInfo message or as nested HashMaps keyed by short strings. The two public
 * builders, buildDeviceInfo and getDeviceInfo, read the same sources: Build constants, the default
 * TimeZone and Locale, SdkIdentifiers, and Android system services for telephony, Wi-Fi, audio,
 * sensors, battery and Bluetooth. Each source is read through a small static helper, and those
 * helpers are shared by the proto path, the map path and getConnectivityInfo. Most helpers swallow
 * exceptions and fall back to a default value, so one unavailable service does not abort the whole
 * snapshot. The class holds no state, so every call queries the system again.
 */
package com.obleno.sdk.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obleno.sdk.SdkIdentifiers;
import com.obleno.sdk.logging.SonarLog;
import com.obleno.sdk.logging.LogLevel;
import com.obleno.sdk.sensor.SensorType;
import com.obleno.sdk.core.ad.data.model.AdContext;
import com.obleno.sdk.model.proto.SonarProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DeviceInfoCollector {

    /**
     * Fills the proto builder field by field and then appends the repeated sensor and Bluetooth
     * entries through addSensorInfo and addBluetoothInfo. adContext must carry a non-null ad data
     * and ad chain, because the ad id is read without checks. Carrier name and country come from
     * getCarrierInfo, which turns null values into empty strings, so the proto setters never
     * receive null from that map.
     */
    public static SonarProto.DeviceInfo buildDeviceInfo(Context context, AdContext adContext) {
        Map<String, String> carrier = getCarrierInfo(context);

        SonarProto.DeviceInfo.DeviceInfoBuilder builder = SonarProto.DeviceInfo.newBuilder();
        // Version
        builder.setVersion(1);
        // Device info
        builder.setIdfa(SdkIdentifiers.getIdfa() == null ? "" : SdkIdentifiers.getIdfa());
        builder.setIdfaEnabled(SdkIdentifiers.isIdfaEnabled());
        builder.setSdkVersion(SdkIdentifiers.getSdkVersion());
        builder.setDevice((Build.DEVICE == null ? "" : Build.DEVICE));
        builder.setGmt(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        builder.setWifi(getWifiName(context));
        builder.setAdId(adContext.getAdData().getAd().getId());
        builder.setBoard(Build.BOARD == null ? "" : Build.BOARD);
        builder.setBrand(Build.BRAND == null ? "" : Build.BRAND);
        builder.setDevice(Build.DEVICE == null ? "" : Build.DEVICE);
        builder.setManufacturer(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER);
        builder.setModel(Build.MODEL == null ? "" : Build.MODEL);
        builder.setProduct(Build.PRODUCT == null ? "" : Build.PRODUCT);
        builder.setOsVersion(VERSION.RELEASE == null ? "" : VERSION.RELEASE);
        builder.setDst(TimeZone.getDefault().getDSTSavings());
        builder.setGmt(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        builder.setLang(Locale.getDefault().getLanguage());
        builder.setCarrierName(carrier.get("name"));
        builder.setCarrierCountry(carrier.get("country"));
        builder.setBrightness(getScreenBrightness(context));
        builder.setPackageName(context.getPackageName());
        builder.setPackageVersion(getAppVersionCode(context));
        builder.setWifi(getWifiName(context));
        builder.setJackPlugged(isWiredHeadsetOn(context));
        builder.setBatteryLevel((float) getBatteryLevel(context));
        builder.setBatteryStatus(getPluggedStatus(context));
        // Locale is set only when resources, configuration and locale are all non-null, so on the
        // other path the proto field keeps its builder default.
        if (context.getResources() != null && context.getResources().getConfiguration() != null && context.getResources().getConfiguration().locale != null) {
            builder.setLocale(context.getResources().getConfiguration().locale.toString());
        }
        addSensorInfo(context, builder);
        addBluetoothInfo(builder);
        return builder.build();
    }

    /**
     * Maps a BluetoothAdapter state constant to a lowercase label, so that both the proto and the
     * map output carry readable text instead of the raw int. Any value outside the eight listed
     * constants yields "unknown", for example an int that matches none of the cases.
     */
    private static String getBluetoothStateName(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED: {
                return "disconnected";
            }
            case BluetoothAdapter.STATE_DISCONNECTING: {
                return "diconnecting";
            }
            case BluetoothAdapter.STATE_CONNECTED: {
                return "connected";
            }
            case BluetoothAdapter.STATE_CONNECTING: {
                return "connecting";
            }
            case BluetoothAdapter.STATE_OFF: {
                return "off";
            }
            case BluetoothAdapter.STATE_ON: {
                return "on";
            }

            case BluetoothAdapter.STATE_TURNING_OFF: {
                return "turning_off";
            }
            case BluetoothAdapter.STATE_TURNING_ON: {
                return "turning_on";
            }
            default: {
                return "unknown";
            }
        }
    }


    /**
     * Builds a connectivity info map with information about the device bluetooth state.
     *
     * @return an info map.
     */
    public static HashMap<String, Object> getBluetoothInfo() {
        // The map always ends up with a "devices" entry, even when the adapter lookup fails,
        // because the list is created before the try block and put after it.
        HashMap<String, Object> bluetoothInfos = new HashMap<>();
        List<Map<String, Object>> bluetoothDevices = new ArrayList<>();
        try {
            // On a device without Bluetooth, or when a call is not permitted, the calls below can
            // throw, and the exception is handled by the catch block.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothInfos.put("state", getBluetoothStateName(bluetoothAdapter.getState()));
            bluetoothInfos.put("deviceName", bluetoothAdapter.getName() != null ? bluetoothAdapter.getName() : "");
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // If there are paired devices
            if (pairedDevices.size() > 0) {
                // Loop through paired devices
                for (BluetoothDevice bluetoothDevice : pairedDevices) {
                    Map<String, Object> bluetoothDeviceInfo = new HashMap<>();
                    bluetoothDeviceInfo.put("name", bluetoothDevice.getName());
                    bluetoothDeviceInfo.put("address", bluetoothDevice.getAddress());
                    bluetoothDevices.add(bluetoothDeviceInfo);
                }
            }
        } catch (Exception e) {
            // On failure "state" is overwritten with the Integer -1 in place of a string label, so
            // readers of this map must handle both types. Any devices added before the exception
            // stay in the list.
            bluetoothInfos.put("state", -1);
            SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSonar", "getBluetoothDevices exception = " + e);
        }
        bluetoothInfos.put("devices", bluetoothDevices);
        return bluetoothInfos;
    }
    /**
     * Builds a device info map with information about the device.
     *
     * @param context Android context
     * @return an info map.
     */
    public static HashMap<String, Object> getDeviceInfo(final Context context) {
        // Builds a flat top-level map whose values are strings, numbers, booleans or nested
        // structures: carrier and battery are maps, bluetooth is the map from getBluetoothInfo,
        // and sensors is the list from getSensorList.
        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("idfa", SdkIdentifiers.getIdfa() == null ? "" : SdkIdentifiers.getIdfa());
        deviceInfo.put("idfaEnabled", SdkIdentifiers.isIdfaEnabled());
        deviceInfo.put("installationId", SdkIdentifiers.getInstallationId());
        deviceInfo.put("board", Build.BOARD == null ? "" : Build.BOARD);
        deviceInfo.put("brand", Build.BRAND == null ? "" : Build.BRAND);
        deviceInfo.put("device", Build.DEVICE == null ? "" : Build.DEVICE);
        deviceInfo.put("model", Build.MODEL == null ? "" : Build.MODEL);
        deviceInfo.put("manufacturer", Build.MANUFACTURER == null ? "" : Build.MANUFACTURER);
        deviceInfo.put("product", Build.PRODUCT == null ? "" : Build.PRODUCT);
        deviceInfo.put("osVersion", VERSION.RELEASE == null ? "" : VERSION.RELEASE);
        deviceInfo.put("dst", TimeZone.getDefault().getDSTSavings());
        deviceInfo.put("gmt", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        deviceInfo.put("lang", Locale.getDefault().getLanguage());
        deviceInfo.put("carrier", getCarrierInfo(context));
        deviceInfo.put("brightness", getScreenBrightness(context));
        deviceInfo.put("packageName", context.getPackageName());
        deviceInfo.put("packageVersion", getAppVersionCode(context));
        deviceInfo.put("wifi", getWifiName(context));
        deviceInfo.put("battery", getBatteryInfo(context));
        deviceInfo.put("bluetooth", getBluetoothInfo());
        deviceInfo.put("micStatus", getMicStatus(context));
        deviceInfo.put("sensors", getSensorList(context));


        // Double-brace initialization creates an anonymous HashMap subclass whose initializer runs
        // at once. The initializer reads context, which is why the parameter is final. The map
        // records the headset-jack flag and the STREAM_MUSIC volume fraction.
        HashMap<String, Object> outputInfo = new HashMap<String, Object>() {{
            put("jackPlugged", isWiredHeadsetOn(context));
            put("level", getVolumeLevel(context));
        }};

        deviceInfo.put("output", outputInfo);

        if(context.getResources() != null && context.getResources().getConfiguration() != null && context.getResources().getConfiguration().locale != null) {
            deviceInfo.put("locale", context.getResources().getConfiguration().locale.toString());
        }

        return deviceInfo;
    }

    /**
     * Appends one SensorInfo per sensor that the SensorManager lists under TYPE_ALL. isDefault is
     * an identity comparison with the sensor that getDefaultSensor returns for the same type, so
     * only one sensor per type can be marked default.
     */
    private static void addSensorInfo(Context context, SonarProto.DeviceInfo.DeviceInfoBuilder builder) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        int sensorNum = 0;
        for (Sensor sensor : deviceSensors) {
            try {
                // If any step for a sensor throws, the catch skips it and sensorNum is not
                // advanced, so the next sensor takes the same index and the repeated field has no
                // gaps.
                boolean isDefault = sensorManager.getDefaultSensor(sensor.getType()) == sensor;
                SonarProto.DeviceInfo.SensorInfo.SensorInfoBuilder sensorBuilder = SonarProto.DeviceInfo.SensorInfo.newBuilder();
                SensorType sensorType = SensorType.fromType(sensor.getType());
                // SensorType.fromType returns null for types it does not map, and that case is
                // stored under the key "unknown".
                sensorBuilder.setKey(sensorType != null ? sensorType.getKey() : "unknown");
                sensorBuilder.setIsDefault(isDefault);
                sensorBuilder.setName(sensor.getName());
                sensorBuilder.setType(sensor.getType());
                sensorBuilder.setVendor(sensor.getVendor());
                sensorBuilder.setVersion(sensor.getVersion());
                sensorBuilder.setPower(sensor.getPower());
                sensorBuilder.setResolution(sensor.getResolution());
                sensorBuilder.setMinDelay(sensor.getMinDelay());
                sensorBuilder.setMaximumRange(sensor.getMaximumRange());
                // FIFO event counts exist only from API 19, and max delay and reporting mode only
                // from API 21. On older releases these fields keep their builder defaults.
                if (VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sensorBuilder.setFifoMaxEventCount(sensor.getFifoMaxEventCount());
                    sensorBuilder.setFifoReservedEventCount(sensor.getFifoReservedEventCount());
                }
                if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sensorBuilder.setMaxDelay(sensor.getMaxDelay());
                    sensorBuilder.setReportingMode(sensor.getReportingMode());
                }
                builder.setSensor(sensorNum, sensorBuilder);
                sensorNum++;
            } catch (Exception e) {
                // intentionally empty catch block
            }
        }
    }

    /**
     * Proto counterpart of getBluetoothInfo. If any call fails, the exception is only logged, and
     * the state, name and device fields set before the failure remain while the rest keep their
     * defaults.
     */
    private static void addBluetoothInfo(SonarProto.DeviceInfo.DeviceInfoBuilder builder) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            builder.setBluetoothState(getBluetoothStateName(bluetoothAdapter.getState()));
            builder.setBluetoothDeviceName(bluetoothAdapter.getName() != null ? bluetoothAdapter.getName() : "");
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // If there are paired devices
            if (pairedDevices.size() > 0) {
                // Loop through paired devices
                int btDeviceNum = 0;
                for (BluetoothDevice bluetoothDevice : pairedDevices) {
                    SonarProto.DeviceInfo.BluetoothDeviceInfo.BluetoothDeviceInfoBuilder bluetoothDeviceInfoBuilder = SonarProto.DeviceInfo.BluetoothDeviceInfo.newBuilder();
                    bluetoothDeviceInfoBuilder.setName(bluetoothDevice.getName());
                    bluetoothDeviceInfoBuilder.setAddress(bluetoothDevice.getAddress());
                    // btDeviceNum++ gives paired devices consecutive indexes starting at 0, in the
                    // iteration order of the bonded-device Set.
                    builder.setBluetoothDevice(btDeviceNum++, bluetoothDeviceInfoBuilder);
                }
            }
        } catch (Exception e) {
            SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSonar", "getBluetoothDevices exception = " + e);
        }
    }

    /**
     * Returns only the identifiers plus the values that change while the app runs: Wi-Fi, battery,
     * Bluetooth, microphone and audio output. The static Build, locale, carrier and sensor details
     * that getDeviceInfo also includes are left out. The output submap is built the same way as in
     * getDeviceInfo.
     */
    public static HashMap<String, Object> getConnectivityInfo(final Context context) {
        HashMap<String, Object> connectivityInfo = new HashMap<>();
        connectivityInfo.put("idfa", SdkIdentifiers.getIdfa() == null ? "" : SdkIdentifiers.getIdfa());
        connectivityInfo.put("idfaEnabled", SdkIdentifiers.isIdfaEnabled());
        connectivityInfo.put("installationId", SdkIdentifiers.getInstallationId());
        connectivityInfo.put("wifi", getWifiName(context));
        connectivityInfo.put("battery", getBatteryInfo(context));
        connectivityInfo.put("bluetooth", getBluetoothInfo());
        connectivityInfo.put("micStatus", getMicStatus(context));
        HashMap<String, Object> outputInfo = new HashMap<String, Object>() {{
            put("jackPlugged", isWiredHeadsetOn(context));
            put("level", getVolumeLevel(context));
        }};
        connectivityInfo.put("output", outputInfo);
        return connectivityInfo;
    }

    /**
     * Returns one map per listed sensor, so the list size always equals the number of sensors
     * reported for TYPE_ALL. If reading a sensor throws, its map is still added, holding only the
     * keys put before the failure.
     */
    public static List<Object> getSensorList(final Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        List<Object> sensors = new ArrayList<>(deviceSensors.size());
        for (Sensor sensor : deviceSensors) {
            HashMap<String, Object> sensorMap = new HashMap<>();
            try {
                boolean isDefault = sensorManager.getDefaultSensor(sensor.getType()) == sensor;
                SensorType sensorType = SensorType.fromType(sensor.getType());
                sensorMap.put("key", sensorType != null ? sensorType.getKey() : "unknown");
                sensorMap.put("isDefault", isDefault);
                sensorMap.put("name", sensor.getName());
                sensorMap.put("type", sensor.getType());
                sensorMap.put("vendor", sensor.getVendor());
                sensorMap.put("version", sensor.getVersion());
                // The float values for power, resolution and range are widened to double before
                // they are stored, so consumers see Double values in this map. Delays and counts
                // stay as Integer.
                sensorMap.put("power", (double) sensor.getPower());
                sensorMap.put("resolution", (double) sensor.getResolution());
                sensorMap.put("minDelay", sensor.getMinDelay());
                sensorMap.put("maximumRange", (double) sensor.getMaximumRange());
                if (VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sensorMap.put("fifoMaxEventCount", sensor.getFifoMaxEventCount());
                    sensorMap.put("fifoReservedEventCount", sensor.getFifoReservedEventCount());
                }
                if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sensorMap.put("maxDelay", sensor.getMaxDelay());
                    sensorMap.put("reportingMode", sensor.getReportingMode());
                }
            } catch (Exception e) {
                // intentionally empty catch block
            }
            sensors.add(sensorMap);
        }
        return sensors;
    }

    /**
     * Builds a battery info map.
     *
     * @param context Android context.
     * @return a map.
     */
    public static HashMap<String, Object> getBatteryInfo(Context context) {
        // Both values come from separate reads of the sticky battery broadcast. "level" is a
        // fraction between 0 and 1 and "status" is a plug label, for example {level=0.45,
        // status=BATTERY_PLUGGED_USB}.
        HashMap<String, Object> info = new HashMap<>();
        info.put("level", getBatteryLevel(context));
        info.put("status", getPluggedStatus(context));
        return info;
    }

    /**
     * Collects info about the device carrier.
     *
     * @param context Android context.
     * @return info map.
     */
    public static HashMap<String, String> getCarrierInfo(Context context) {
        // The network operator name and the SIM country ISO are read from TelephonyManager, and
        // null values are replaced by empty strings. getSystemService is assumed to return a
        // manager, because the call is not null-checked.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        HashMap<String, String> map = new HashMap<>();
        String name = telephonyManager.getNetworkOperatorName();
        String country = telephonyManager.getSimCountryIso();
        map.put("name", name == null ? "" : name);
        map.put("country", country == null ? "" : country);
        return map;
    }

    /**
     * Gets the screen brightness.
     *
     * @param context Android context.
     * @return brightness value.
     */
    public static int getScreenBrightness(Context context) {
        // The value defaults to 0, so a missing setting or any failure reading it reports 0, which
        // is also a real brightness level.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            // Intentionally blank.
        }
        return brightness;
    }

    /**
     * Returns the application version code.
     *
     * @param context Android Context
     * @return application version code.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Looks up this app's own package, so NameNotFoundException is unlikely. When it does
            // occur the method returns -1, which lets callers tell the failure apart from a real
            // version code.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * The lint check is suppressed here because the Wi-Fi calls may need permissions the host app
     * declares. Any SecurityException or other failure is caught below, and the method then
     * returns the empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getWifiName(Context context) {
        String wifiName = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // An empty string comes back when Wi-Fi is off, when there is no connection info, or
            // when the supplicant state maps to a DetailedState other than CONNECTED or
            // OBTAINING_IPADDR. A network that is still associating or authenticating therefore
            // reports no name.
            if (!wifiManager.isWifiEnabled()) return wifiName;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo == null) return wifiName;

            NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
            if (detailedState != NetworkInfo.DetailedState.CONNECTED && detailedState != NetworkInfo.DetailedState.OBTAINING_IPADDR)
                return wifiName;

            // The SSID is returned exactly as WifiInfo.getSSID gives it, with no trimming or
            // unquoting.
            wifiName = wifiInfo.getSSID();
        } catch (Exception e) {
            SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSonar", "getWifiName exception = " + e);
        }
        return wifiName;
    }

    /**
     * Returns false both when no wired headset is reported and when the audio service call throws,
     * so the two cases look the same to callers.
     */
    public static boolean isWiredHeadsetOn(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
            // Intentionally blank
        }
        return false;
    }

    /**
     * Return package names.
     *
     * @param context Android context
     * @return List of installed packages' names.
     */
    public static List<String> getInstalledPackageNames(Context context) {
        // Collects the package name of each application the PackageManager lists, in the order it
        // returns them.
        List<String> packageNames = new ArrayList<>();
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : list) {
            packageNames.add(applicationInfo.packageName);
        }

        return packageNames;
    }

    /**
     * Get the current battery charge level.
     *
     * @param context Android context.
     * @return battery level as a fraction from 0 to 1.
     */
    private static double getBatteryLevel(Context context) {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything, so nothing has to be unregistered afterwards.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras (-1) or a zero scale give 0 rather than dividing. Example: level 45 and
        // scale 100 give 0.45, and level 200 with scale 255 gives about 0.784.
        if (level == -1 || scale == -1 || scale == 0) {
            return 0;
        }
        return (double) level / (double) scale;
    }

    /**
     * Gets the current battery status.
     *
     * @param context Android application context.
     * @return a status string.
     */
    private static String getPluggedStatus(Context context) {
        // Reads EXTRA_PLUGGED from the same sticky battery intent that getBatteryLevel uses.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "BATTERY_PLUGGED_AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "BATTERY_PLUGGED_USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "BATTERY_PLUGGED_WIRELESS";
            // A missing extra (-1), the value 0 and any plug type not listed here all fall through
            // to "unplugged".
            case -1:
            default:
                return "unplugged";
        }
    }

    /**
     * Returns the volume level from 0 to 1.
     *
     * @param context Android application context.
     * @return Volume as %.
     */
    private static double getVolumeLevel(Context context) {
        // Reports the media stream volume as a fraction of its maximum. Example: current 7 of max
        // 15 gives about 0.467, and current 15 of max 15 gives 1.0.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return (double) currentVolume / maxVolume;
    }

    /**
     * Encodes microphone availability as an int: 2 when RECORD_AUDIO is not granted, 3 when a
     * short test capture returns usable data, and 1 when the permission is granted but the capture
     * fails.
     */
    private static int getMicStatus(final Context context) {
        int res = 2; // Returned when the record permission is not granted
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            AudioRecord testRecorder = null;
            boolean isAvailable = false;
            try {
                // The probe uses 44100 Hz, mono, 16-bit PCM with the platform's minimum buffer
                // size. Any exception from sizing, construction, start or read leaves isAvailable
                // false, so the result becomes 1.
                int minRecordingBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // We're creating a test recorder
                testRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minRecordingBufferSize);
                // We start recording on it
                testRecorder.startRecording();
                // Then we try and read bytes from this recording
                short[] sBuffer = new short[minRecordingBufferSize];
                // A read result equal to ERROR_INVALID_OPERATION or to STATE_UNINITIALIZED (0)
                // counts as unavailable. Any other value, including other negative error codes,
                // counts as available.
                int samplesRead = testRecorder.read(sBuffer, 0, sBuffer.length);
                isAvailable = !(samplesRead == AudioRecord.ERROR_INVALID_OPERATION || samplesRead == AudioRecord.STATE_UNINITIALIZED);
            } catch (Exception e) {
                // An exception has been thrown, this mic is occupied and not recordable
            } finally {
                // We release the test recorder
                try {
                    // The recorder is released in finally so the microphone is freed whether or
                    // not the probe succeeded. Errors from release itself are ignored so they
                    // cannot replace the computed result.
                    if (testRecorder != null) {
                        testRecorder.release();
                    }
                } catch (Exception e) {
                    // Intentionally blank
                }
            }
            // Only reached when the permission check passed, so the default of 2 is replaced by 3
            // or 1.
            res = isAvailable ? 3 : 1; // 3 if samples could be read, otherwise 1
        }
        return res;
    }

}
