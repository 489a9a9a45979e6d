/*
 * Maps icon keys to characters in the icon font. key() turns each constant name into a hyphenated
 * key.
 */
package com.talsaria.wangfeng.wifimanage.icon;

import com.joanzapata.iconify.Icon;

/**
 * 图标Unicode
 */

public enum WifiIcon implements Icon {
    /**
     * Each constant carries a character from the Unicode private use range, which draws a glyph
     * only with this font.
     */
    wf_back('\ue67b'),
    wf_edit('\ue67c'),
    wf_delete('\ue67d'),
    wf_right('\ue67e'),
    wf_house('\ue67f'),
    wf_person_add('\ue680'),
    wf_add('\ue681');

    private char character;

    WifiIcon(char character) {
        this.character = character;
    }

    @Override
    public char character() {
        return character;
    }

    @Override
    public String key() {
        // wf_person_add gives the key "wf-person-add"; names without underscores stay as they are.
        return name().replace('_', '-');
    }
}
