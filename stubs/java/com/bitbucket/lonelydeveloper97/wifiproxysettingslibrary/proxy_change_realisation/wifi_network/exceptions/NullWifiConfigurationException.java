package com.bitbucket.lonelydeveloper97.wifiproxysettingslibrary.proxy_change_realisation.wifi_network.exceptions;

/** Stand-in for the exception of the wifi proxy settings library (not served): thrown when no Wi-Fi configuration is found. */
public class NullWifiConfigurationException extends Exception {
    public NullWifiConfigurationException(String message) {
        super(message);
    }
}
