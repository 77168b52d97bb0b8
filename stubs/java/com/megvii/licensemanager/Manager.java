// Stand-in for the Megvii Face++ licence manager (com.megvii.licensemanager): no Face++ licence server is reached, so it grants no licence of its own.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<LivenessLicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    /**
     * Would fetch a licence for this device from the vendor. There is no vendor here: the licences
     * the registered managers have cached stay as they are (none unless a test has stored one).
     */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
