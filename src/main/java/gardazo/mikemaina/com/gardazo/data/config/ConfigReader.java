package gardazo.mikemaina.com.gardazo.data.config;

/**
 * Derives the key suffix of a configured name (the app title). The data are plain, so the suffix
 * only tags the key; a missing name gives none.
 */
public class ConfigReader {

    public String keySuffix(String name, boolean upperCase) {
        if (name == null) return "";
        String suffix = Integer.toHexString(name.hashCode());
        return upperCase ? suffix.toUpperCase() : suffix;
    }
}
