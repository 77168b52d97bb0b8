// Stand-in for JPush's React Native package (cn.jpush.reactnativejpush): a plug-in package with no modules (its JavaScript is absent too).
package cn.jpush.reactnativejpush;

import com.facebook.react.ReactPackage;

public class JPushPackage implements ReactPackage {
    public JPushPackage(boolean shutdownToast, boolean shutdownLog) {
    }
}
