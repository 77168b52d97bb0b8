// Stand-in for CodePush (com.microsoft.codepush.react): a plug-in package with no modules (its JavaScript is absent too).
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;

public class CodePush implements ReactPackage {
    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
    }

    // No update is ever downloaded, so there is no bundle file.
    public static String getJSBundleFile() {
        return null;
    }
}
