/*
 * A scene2d row for one achievement, made of a background image, an ins badge, info and value
 * text, and an unlock icon, added in that draw order. Each act frame copies the achievement's info
 * and value into the text actors. It also moves the bar between locked and unlocked to match
 * IsAccomblished, recoloring the text and notifying IAchievementBarListener callbacks only when
 * the state actually changes. The bar starts locked.
 */
package com.alrador.achievements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.alrador.ui.TextActor;

import java.util.ArrayList;
import java.util.List;

public class AchievementBar extends Group
{

    public interface IStringProxy
    {
        String GetValue();
    }

    /**
     * Background region drawn by the first child; its pixel size fixes the bar's width and height.
     */
    private TextureAtlas.AtlasRegion _tr = null;

    private boolean _lock = false;
    private Actor _insLabel = null;

    private Achievement _achievement = null;

    public int _price = 0;

    public interface IAchievementBarListener
    {
        public void OnUnlocked();

        public void OnLocked();
    }

    private List<IAchievementBarListener> _listener = new ArrayList<IAchievementBarListener>();

    private TextActor _value_tf = null;
    private TextActor _info_tf = null;

    private TextureAtlas.AtlasRegion _lock_tr = null;
    private TextureAtlas.AtlasRegion _unlock_tr = null;

    private float _timer = 0;
    private int _tempTime = 0;

    public AchievementBar(final TextureAtlas atlas, final BitmapFont font, final String background, final Achievement achievement)
    {

        _achievement = achievement;

        _price = 0;
        _tr = atlas.findRegion(background);

        Actor item = new Actor()
        {

            public void draw(Batch batch, float alpha)
            {

                batch.draw(_tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                        getHeight(), getScaleX(), getScaleY(), getRotation());

            }

        };

        // The group takes the background's size, so the other children are placed inside that
        // rectangle.
        item.setBounds(0, 0, _tr.getRegionWidth(), _tr.getRegionHeight());

        setWidth(item.getWidth());
        setHeight(item.getHeight());

        _lock_tr = atlas.findRegion("lock1");
        _unlock_tr = atlas.findRegion("unlock3");

        Actor unlock = new Actor()
        {

            public void draw(Batch batch, float alpha)
            {

                batch.draw(_unlock_tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                        getHeight(), getScaleX(), getScaleY(), getRotation());

            }
        };

        unlock.setBounds(0, 0, _lock_tr.getRegionWidth(), _lock_tr.getRegionHeight());

        // The unlock icon sits 6 pixels right of and 4 pixels up from the bar's lower-left corner.
        unlock.setX(6);
        unlock.setY(4);

        final TextureAtlas.AtlasRegion ins_tr = atlas.findRegion("ins");
        Actor ins = new Actor()
        {

            public void draw(Batch batch, float alpha)
            {
                batch.draw(ins_tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                        getHeight(), getScaleX(), getScaleY(), getRotation());
            }

        };
        ins.setBounds(0, 0, ins_tr.getRegionWidth(), ins_tr.getRegionHeight());

        _insLabel = ins;
        // Places the badge in the top-right corner with a 2-pixel margin: for a 200-pixel-wide bar
        // and a 30-pixel badge at scale 1, x is 200 - 30 - 2 = 168.
        _insLabel.setX(item.getWidth() - _insLabel.getWidth() * _insLabel.getScaleX() - 2f);
        _insLabel.setY(item.getHeight() - _insLabel.getHeight() * _insLabel.getScaleY() - 2f);
        // The badge starts hidden.
        _insLabel.setVisible(false);

        TextActor info_tf = new TextActor(font);
        info_tf.setTouchable(Touchable.disabled);
        // Info text is drawn at a quarter scale inside a 500 by 25 box, starting 20 pixels in and
        // 9 pixels up.
        info_tf.setScale(0.25f);
        info_tf.setBounds(0, 0, 500, 25);
        info_tf.setX(20);
        info_tf.setY(9);

        _info_tf = info_tf;

        TextActor value_tf = new TextActor(font);
        // The value text is right-aligned within its own 500-wide box.
        value_tf.setAlignment(Align.right);
        _value_tf = value_tf;

        value_tf.setTouchable(Touchable.disabled);
        value_tf.setScale(0.25f);
        value_tf.setBounds(0, 0, 500, 25);
        value_tf.setX(78);
        value_tf.setY(2);

        addActor(item);
        addActor(_insLabel);
        addActor(info_tf);
        addActor(value_tf);
        addActor(unlock);

        // _lock starts false, so this call flips it to true; the listener list is still empty at
        // this point, so no OnLocked callback fires.
        Lock();

    }

    /**
     * Returns true only when the bar was unlocked and is now locked, after notifying each listener
     * in order; on an already locked bar it does nothing and returns false. Unlock mirrors this.
     */
    public boolean Lock()
    {
        if (!_lock)
        {

            _lock = true;

            for (IAchievementBarListener l : _listener)
            {
                l.OnLocked();
            }

            return true;

        }
        return false;
    }

    public boolean Unlock()
    {
        if (_lock)
        {
            _lock = false;

            for (IAchievementBarListener l : _listener)
            {
                l.OnUnlocked();
            }

            return true;

        }
        return false;
    }

    public boolean IsLocked()
    {
        return _lock;
    }

    public int GetPrice()
    {
        return _price;
    }

    public void act(float delta)
    {

        // _timer advances at a quarter of real time, and _tempTime follows its whole-number part.
        _timer += (0.25f) * delta;
        int time = (int) _timer;

        if (_tempTime != time)
        {
            _tempTime = time;
        }

        String info = _achievement.GetInfo();
        _info_tf.setText(info);

        // A null value, as from an achievement with no listener, leaves the previous value text in
        // place.
        String value = _achievement.GetValue();
        if (value != null)
        {
            _value_tf.setText(value);
        }

        // Lock and Unlock return true only on a change, so the colors are set once per transition
        // rather than every frame.
        if (_achievement.IsAccomblished())
        {
            if (Unlock())
            {
                // The unlocked tint is (1, 0.957, 0.702), from 244/255 and 179/255; locked text
                // goes back to white.
                _info_tf.setColor(1f, 244f / 255f, 179f / 255f, 1f);
                _value_tf.setColor(1f, 244f / 255f, 179f / 255f, 1f);
            }
        }
        else
        {
            if (Lock())
            {
                _info_tf.setColor(1f, 1f, 1f, 1f);
                _value_tf.setColor(1f, 1f, 1f, 1f);
            }
        }

        // Calling super last lets the child actors act with this frame's text and colors already
        // in place.
        super.act(delta);
    }

    public void AddAchievementBarListener(final IAchievementBarListener l)
    {
        _listener.add(l);
    }

    public void RemoveAchievementBarListener(final IAchievementBarListener l)
    {
        _listener.remove(l);
    }

}
