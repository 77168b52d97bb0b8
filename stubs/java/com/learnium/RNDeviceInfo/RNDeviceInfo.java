// Stand-in for the React Native device-info package (com.learnium.RNDeviceInfo): a plug-in package with no modules (its JavaScript is absent too).
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
