// Stand-in for React Native (com.facebook.react.shell.MainReactPackage): the core package; no core modules are needed here.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
