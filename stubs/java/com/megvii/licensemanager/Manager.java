// Stand-in for the Megvii Face++ licence manager (com.megvii.licensemanager): no Face++ licence server is reached, so it grants no licence of its own.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {
    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    /** There is no vendor to fetch a licence from: the cached licence stays as it is (none unless a test stored one). */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
