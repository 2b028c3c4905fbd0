/*
 * Stand-in for the permission-request helper the app calls as com.a.a.b_2 (an obfuscated
 * permissions library, served by no registry): new b_2(activity).b(permissions...).subscribe(...)
 * asks Android for the permissions that are not granted yet and hands on one flag, true when every
 * one of them is granted. Android's answer comes back to a headless fragment of the activity.
 */
package com.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class b_2 {

    public interface Subscriber {
        void call(Boolean granted);
    }

    private final Activity activity;
    private String[] permissions;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public b_2 b(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void subscribe(Subscriber subscriber) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = permissions;
                fragment.subscriber = subscriber;
                activity.getFragmentManager().beginTransaction().add(fragment, "b_2").commit();
                return;
            }
        }
        subscriber.call(true);
    }

    /** Asks once it is added, and leaves with the answer. */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        Subscriber subscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            subscriber.call(granted);
        }
    }
}
