/*
 * Left-arrow button modul built from the "arrowleft_btn" region; selecting, deselecting and
 * unlocking it change nothing.
 */
package com.alrador.gui.stageChoosePanel.moduls;

import com.alrador.assets.Assets;

public class Back extends ImageModul
{
    public Back()
    {
        super("arrowleft_btn", Assets.GetInstance().GetImageTextureAtlas());
    }

    @Override
    public void OnSelected() {

    }

    @Override
    public void OnDeselected() {

    }

    @Override
    public void OnUnlock() {

    }
}
