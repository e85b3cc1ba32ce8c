// Stand-in for com.hjq.permissions.XXPermissions (not served by any registry): asks for the dangerous permissions
// the manifest declares through the support library (ActivityCompat, via a headless fragment that gets the answer).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Activity mActivity;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isHasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(OnPermission call) {
        PackageManager pm = mActivity.getPackageManager();
        List<String> all = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        try {
            String[] declared = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String p : declared == null ? new String[0] : declared) {
                if (!isDangerous(pm, p)) continue;
                all.add(p);
                if (!isHasPermission(mActivity, p)) denied.add(p);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (denied.isEmpty()) {
            call.hasPermission(all, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = all;
        fragment.call = call;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(denied.toArray(new String[0]), 1);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return true; // a host that does not know the permission (e.g. Robolectric) lets the request decide
        }
    }

    public static class PermissionFragment extends Fragment {
        List<String> all;
        OnPermission call;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            boolean quick = false; // true when one of them is denied for good ("don't ask again")
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) quick = true;
            }
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(denied);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (call == null) return; // re-created after a configuration change: the caller is gone
            if (!granted.isEmpty()) call.hasPermission(granted, denied.isEmpty());
            if (!denied.isEmpty()) call.noPermission(denied, quick);
        }
    }
}
