// Stand-in for the Material Design Iconic typeface: the icons used, each as a plain symbol character.
package com.mikepenz.material_design_iconic_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

public class MaterialDesignIconic {

    /** No icon font ships with the stand-in: the symbols are drawn with the default typeface. */
    public Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public enum Icon {
        gmi_android('A'),
        gmi_caret_down('\u25BE'),
        gmi_chevron_down('\u2228'),
        gmi_collection_plus('\u229E'),
        gmi_copy('\u2398'),
        gmi_email('\u2709'),
        gmi_eye('\u25C9'),
        gmi_facebook_box('f'),
        gmi_favorite('\u2665'),
        gmi_favorite_outline('\u2661'),
        gmi_info('\u2139'),
        gmi_info_outline('i'),
        gmi_instagram('\u25A3'),
        gmi_long_arrow_left('\u2190'),
        gmi_long_arrow_right('\u2192'),
        gmi_neg_1('\u2212'),
        gmi_notifications('\u237E'),
        gmi_notifications_active('\u2407'),
        gmi_open_in_new('\u2197'),
        gmi_pause_circle_outline('\u23F8'),
        gmi_play_circle_outline('\u25B6'),
        gmi_plus_1('+'),
        gmi_refresh('\u21BB'),
        gmi_settings('\u2699'),
        gmi_share('\u2934'),
        gmi_shuffle('\u21C4'),
        gmi_sort('\u21C5'),
        gmi_star('\u2605'),
        gmi_star_outline('\u2606'),
        gmi_twitter_box('t'),
        gmi_volume_up('\u266B');

        private final char character;

        Icon(char character) {
            this.character = character;
        }

        public char getCharacter() {
            return character;
        }
    }
}
