/*
 * Stores the application context in AppUtils. When the digit sequence still equals the default
 * prefix, ignoring case, or instance is null, it sets the title from the package name and replaces
 * the sequence with a generated code with spaces removed.
 */
package gardazo.mikemaina.com.gardazo.helpers;

import android.content.Context;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.tools.code.CodeGenerator;

public class AppInitializer {
    public AppInitializer(Object instance, Context context) {
        AppUtils.appContext=context;
        if (AppUtils.digitSequence.equalsIgnoreCase(AppUtils.defaultPrefix)||instance==null){
            AppUtils.appTitle=context.getPackageName().replace(" ","");
            CodeGenerator rand=new CodeGenerator();
            String titleCode=rand.generate(context);
            AppUtils.digitSequence=titleCode.replace(" ","");
        }

    }
}
