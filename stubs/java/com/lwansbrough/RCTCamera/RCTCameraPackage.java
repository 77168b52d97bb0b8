// Stand-in for the React Native camera package (com.lwansbrough.RCTCamera): a plug-in package with no modules (its JavaScript is absent too).
package com.lwansbrough.RCTCamera;

import com.facebook.react.ReactPackage;

public class RCTCameraPackage implements ReactPackage {
}
