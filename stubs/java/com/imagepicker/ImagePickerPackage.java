// Stand-in for the React Native image-picker package (com.imagepicker): a plug-in package with no modules (its JavaScript is absent too).
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
