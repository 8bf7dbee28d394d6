/*
 * Shows a list of actors as pages of rows over a background image, with two arrow buttons to step
 * between pages. AddBar and SetPage both end in update, which detaches the previous page's bars,
 * clamps the page index into range, picks that page's slice of bars and stacks them in _base. The
 * arrow listeners go through SetPage and then call the overridable _onPage hook. The panel takes
 * its size from the background region, and _overlay is added after _base so anything a subclass
 * puts there draws above the bars.
 */
package com.alrador.achievements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.ui.Button;

import java.util.ArrayList;
import java.util.List;

public class BarPanel<T extends Actor> extends Group {
    /**
     * Margin added to every row's offset in update; the gap between rows comes from the literal 3
     * there.
     */
    private final int _space = 3;
    protected TextureAtlas _textureAtlas = null;
    protected BitmapFont _bitmapFont = null;
    /**
     * Every bar added, in order; _contentBarsPage holds only the bars currently attached to _base,
     * so update can detach them again.
     */
    protected List<T> _contentBars = null;
    private List<T> _contentBarsPage = null;
    private int _page = 0;
    private Button _buttonL = null;
    private Button _buttonR = null;
    private Group _base = null;
    protected Group _overlay = null;
    /**
     * When true, update measures rows down from the panel's top edge, so the first bar of a page
     * sits highest.
     */
    private boolean _invertY = true;

    public BarPanel(TextureAtlas textureAtlas, BitmapFont bitmapFont, String nine_patch_base, String buttonRRegionName, String buttonRPressedRegionName) {
        _textureAtlas = textureAtlas;
        _bitmapFont = bitmapFont;
        _contentBars = new ArrayList<T>();
        _contentBarsPage = new ArrayList<T>();
        final TextureRegion _bgTexture = textureAtlas.findRegion(nine_patch_base);

        Actor header = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(_bgTexture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };
        // The header draws stretched to its bounds, so sizing it to the region keeps the art
        // unscaled and also sets the panel's own width and height.
        header.setBounds(0, 0, _bgTexture.getRegionWidth(), _bgTexture.getRegionHeight());
        setWidth(header.getWidth());
        setHeight(header.getHeight());
        addActor(header);
        _base = new Group();
        addActor(_base);
        _overlay = new Group();
        addActor(_overlay);
        // Button R
        Button btnR = new Button(textureAtlas, buttonRRegionName, buttonRPressedRegionName);
        _buttonR = btnR;
        // The right arrow sits just past the panel's right edge, centred vertically.
        btnR.setX(header.getWidth());
        btnR.setY(header.getHeight() / 2.0f - btnR.getHeight() / 2.0f);
        btnR.AddButtonListener(new Button.IButtonListener() {
            @Override
            public void OnPressed(Button button) {
                // The hook receives the incremented number as requested, which can differ from the
                // clamped _page that SetPage stores.
                int page = _page;
                page ++;
                SetPage(page);
                _onPage(page);
            }

            @Override
            public void OnDown(Button button) {
            }

            @Override
            public void OnHold(Button button, float stateTime) {
            }

            @Override
            public void OnUp(Button button) {
            }
        });
        addActor(btnR);
        // Button L (mirrored right button)
        Button btnL = new Button(textureAtlas, buttonRRegionName, buttonRPressedRegionName);
        _buttonL = btnL;

        btnL.setY(header.getHeight() / 2.0f - btnL.getHeight() / 2.0f);
        // Negative X scale mirrors the right-arrow art so the same regions serve the left button,
        // which keeps x at 0.
        btnL.setScaleX(-1.0f);
        btnL.AddButtonListener(new Button.IButtonListener() {
            @Override
            public void OnPressed(Button button) {
                int page = _page;
                page--;
                SetPage(page);
                _onPage(page);
            }

            @Override
            public void OnDown(Button button) {

            }

            @Override
            public void OnHold(Button button, float stateTime) {

            }

            @Override
            public void OnUp(Button button) {

            }
        });
        addActor(btnL);
    }

    public void AddBar(T bar) {
        _contentBars.add(bar);
        update();
    }

    public int GetTotalPages() {
        // Rounds up so a partial page counts: 9 bars at 4 per page give ceil(2.25) = 3 pages, and
        // no bars give 0.
        return (int) Math.ceil((float) _contentBars.size() / (float) GetTotalBarsOnPage());
    }

    private void update() {
        for (int i = 0; i < _contentBarsPage.size(); i++) {
            T t = _contentBarsPage.get(i);
            t.remove();
        }
        _contentBarsPage.clear();
        int totalPages = GetTotalPages();
        // With zero pages this sets _page to -1, and the next check lifts it back to 0.
        if (_page >= totalPages) {
            _page = totalPages - 1;
        }
        if (_page < 0) {
            _page = 0;
        }
        int totalBarsOnPage = GetTotalBarsOnPage();

        int s = 0;
        int e = 0;

        s = totalBarsOnPage * _page;
        e = s + +totalBarsOnPage;
        if (_page > 0) {
            _buttonL.setVisible(true);
        }else {
            _buttonL.setVisible(false);
        }

        if (_page > 0) {
            _buttonL.setVisible(true);
        }else {
            _buttonL.setVisible(false);
        }

        // Each arrow shows only when a page exists in its direction; with one page or none both
        // are hidden.
        if (_page < totalPages - 1) {
            _buttonR.setVisible(true);
        }else {
            _buttonR.setVisible(false);
        }

        int pos_cnt = 0;
        // The range stops at the list's end, so the last page may hold fewer bars than
        // GetTotalBarsOnPage.
        for (int i = s; i < e && i < _contentBars.size(); i++) {
            T t = _contentBars.get(i);
            _contentBarsPage.add(t);

            float h = t.getHeight() * t.getScaleY();
            t.setX(getWidth() /2.0f - t.getWidth() * t.getScaleX() / 2.0f );
            // A slot's offset is its index times the bar's own scaled height, plus _space, plus 3
            // per earlier row, so rows line up evenly only when bars share a height. With panel
            // height 200, h 40 and _space 3, slot 0 lands at 200-3-40-3 = 154 and slot 1 at
            // 200-46-40-3 = 111.
            float y = pos_cnt * h + _space + pos_cnt * 3;
            if (_invertY) {
                y = getHeight() * getScaleY() - y - h - _space;
            }
            t.setY(y);

            _base.addActor(t);
            pos_cnt++;
        }
    }

    /**
     * Empty hook called after each arrow press; subclasses override it to react to page changes.
     */
    protected void _onPage(int page) {

    }

    /**
     * Clamps the index to 0..pages-1 before rebuilding, so an out-of-range value lands on the
     * first or last page.
     */
    public void SetPage(int page) {
        _page = page;
        int pages = GetTotalPages();
        if (_page >= pages) {
            _page = pages - 1;
        }
        if (_page < 0) {
            _page = 0;
        }
        update();
    }

    /**
     * Rows per page; the paging math and the layout both read it through this method, so a
     * subclass can change it.
     */
    public int GetTotalBarsOnPage() {
        return 4;
    }
}
