// Stand-in for RxPermissions 0.8 (com.tbruyelle.rxpermissions): runtime permission requests as an rx.Observable.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static RxPermissions instance;
    private final Context context;
    private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
    private int nextCode;

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        }
        return instance;
    }

    // Emits true once every permission is granted, asking the user through ShadowActivity if needed.
    public synchronized Observable<Boolean> request(String... permissions) {
        // An empty permissions list counts as granted at once.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        AsyncSubject<Boolean> subject = AsyncSubject.create();
        int code = nextCode++ & 0xff;
        pending.put(code, subject);
        context.startActivity(new Intent(context, ShadowActivity.class)
                .putExtra("permissions", permissions).putExtra("code", code)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return subject;
    }

    synchronized void onRequestPermissionsResult(int code, int[] grantResults) {
        AsyncSubject<Boolean> subject = pending.remove(code);
        if (subject == null) {
            return;
        }
        // Android gives empty results when the request is interrupted; that counts as refused
        // here.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onCompleted();
    }
}
