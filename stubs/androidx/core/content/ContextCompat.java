/* Replacement for androidx.core's ContextCompat (an AAR that the build cannot put on the class
 * path): called members only. */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
