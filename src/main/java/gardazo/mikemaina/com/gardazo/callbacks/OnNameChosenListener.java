/*
 * Single callback that receives one String, through a parameter named fontname.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface OnNameChosenListener {
    void onNameChosen(String fontname);
}
