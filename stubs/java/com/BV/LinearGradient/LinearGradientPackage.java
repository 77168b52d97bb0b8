// Stand-in for the React Native linear-gradient package (com.BV.LinearGradient): a plug-in package with no modules (its JavaScript is absent too).
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
