// Stand-in for Fabric (not served): keeps the kits it is given, so each kit can be found again.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    private static final List<Kit> kits = new ArrayList<>();

    public static Fabric with(Context context, Kit... given) {
        for (Kit kit : given) {
            kits.add(kit);
        }
        return new Fabric();
    }

    /** The last kit of this type given to with, or null. */
    public static <T extends Kit> T getKit(Class<T> type) {
        for (int i = kits.size() - 1; i >= 0; i--) {
            if (type.isInstance(kits.get(i))) {
                return type.cast(kits.get(i));
            }
        }
        return null;
    }
}
