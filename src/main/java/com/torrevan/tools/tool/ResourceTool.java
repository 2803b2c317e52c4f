/*
 * Splits a name such as R.string.app_name on dots and looks up app_name of type string; a name
 * with fewer than three parts throws an index error.
 */
package com.torrevan.tools.tool;

import android.content.Context;

public class ResourceTool {
    /**
     * The id of "R.type.name" in the app's package, or 0 when there is none.
     */
    public static int getIdentifier(Context context, String fullName) {
        String[] parts = fullName.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
