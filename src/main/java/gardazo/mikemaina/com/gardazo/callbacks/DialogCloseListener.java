/*
 * Single no-argument callback; DownloadPromptDialog calls close() after handling its Later button.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface DialogCloseListener {
    void close();
}
