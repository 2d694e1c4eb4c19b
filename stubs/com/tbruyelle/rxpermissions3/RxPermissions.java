/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served on Maven Central), on
 * rxjava3 and the platform's permission calls: requestEach asks the system for the permissions not
 * yet held and emits one Permission per name, in order, once the answer comes back to the activity.
 */
package com.tbruyelle.rxpermissions3;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    private static final int REQUEST_CODE = 42;
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            PermissionsFragment fragment = fragment();
            PublishSubject<Permission> subject = PublishSubject.create();
            // One pending subject per fragment: a second requestEach before the answer replaces
            // the first, which then gets no events, whereas the library keeps a subject per
            // permission name.
            fragment.pending = subject;
            // Every name is requested, held or not; the library's requestEach emits already held
            // permissions as granted at once and asks only for the rest.
            fragment.requestPermissions(permissions, REQUEST_CODE);
            return subject;
        });
    }

    private PermissionsFragment fragment() {
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class PermissionsFragment extends Fragment {
        PublishSubject<Permission> pending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            PublishSubject<Permission> subject = pending;
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            pending = null;
            Activity activity = requireActivity();
            for (int i = 0; i < names.length; i++) {
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(names[i], granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])));
            }
            subject.onComplete();
        }
    }
}
