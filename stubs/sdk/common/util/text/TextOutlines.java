// Stand-in for the mediation kit's TextOutlines (builds and logs a message), written for this build.
package sdk.common.util.text;

import android.util.Log;

public final class TextOutlines {
    private TextOutlines() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        Log.d(tag, builder.append(text).toString());
    }
}
