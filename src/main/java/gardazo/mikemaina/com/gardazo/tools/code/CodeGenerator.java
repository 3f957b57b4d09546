package gardazo.mikemaina.com.gardazo.tools.code;

import android.content.Context;

/**
 * Generates the base of the data keys from the package name, the same on every run.
 */
public class CodeGenerator {

    public String generate(Context context) {
        return String.valueOf(Math.abs((long) context.getPackageName().hashCode()));
    }
}
