/*
 * Shows a looping animated gold coin with a number to its right, and pulses the coin's scale
 * whenever the count changes. setCoins and addCoins store the new value and reset a timer to 1. On
 * each frame, act rewrites the text, decays the timer toward 0 and derives the coin's scale from
 * it with a quadratic ease-in. The group's width follows the text, so callers can align to its
 * current extent.
 */
package com.alrador.gui;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.alrador.assets.Assets;
import com.alrador.entities.AnimatedActor;
import com.alrador.ui.TextActor;

/**
 * Panel to hold the coins
 */
public class CoinPanel extends Group {

	private AnimatedActor _coin = null;
	private TextActor _textActor = null;
	private int _coins = 0;
	/**
	 * Pulse timer: 1 at the start of a pulse, held at 0 when idle.
	 */
	float _time = 0;
	float _speed = 3;
	private float _scale = 0.6f;
	private TweenEquation _tweenEquation = Quad.IN;

	public CoinPanel(int coins) {
		_coins = coins;
		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();

		_coin = new AnimatedActor();
		String tags[] = { "goldcoin1", "goldcoin2", "goldcoin3", "goldcoin4", "goldcoin5" };
		Array<TextureRegion> anim = new Array<TextureRegion>();
		for (String tag : tags) {
			anim.add(textureAtlas.findRegion(tag));
		}
		// Five frames at 0.1 seconds each, looping, give a half-second cycle.
		Animation animation = new Animation(0.1f, anim);
		animation.setPlayMode(PlayMode.LOOP);

		_coin.SetAnimation(animation);
		_coin._autoSizeAdjust = false;
		// Scale origin at the coin's center, so the pulse grows around its middle instead of its
		// corner.
		_coin.setOrigin(_coin.getWidth() / 2.0f, _coin.getHeight() / 2.0f);

		_textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		_textActor.setAlignment(Align.left);
		_textActor.setScale(0.4f);

		_textActor.setX(_coin.getX() + _coin.getWidth() + 5);
		// Centers the scaled text vertically against the coin, one unit lower.
		_textActor.setY(_coin.getHeight() / 2 - _textActor.getHeight() * _textActor.getScaleY() / 2
			- 1);
		this.addActor(_coin);
		this.addActor(_textActor);
		
		this.setWidth(_textActor.getX()+_textActor.getWidth()*_textActor.getScaleX());
		this.setHeight(_coin.getHeight()*_coin.getScaleY()); 
	}

	public CoinPanel() {
		this(0);
	}

	@Override
	public void act(float dt) {

		// A count of -1 hides the number.
		if (_coins == -1) {
			_textActor.setText("");
		} else {
			_textActor.setText(_coins + "");
		}
		_time -= _speed * dt;
		if (_time < 0) {
			_time = 0;
		}
		// Quad.IN computes t*t, so the scale starts at 1.6 and eases back to 1; e.g. _time 0.7
		// gives 1 + 0.49*0.6 = 1.294, and with _speed 3 a pulse lasts a third of a second.
		_coin.setScale(1f + _tweenEquation.compute(_time) * _scale);
		// Width is recomputed each frame because the number of digits can change.
		this.setWidth(_textActor.getX()+_textActor.getWidth()*_textActor.getScaleX());
		super.act(dt);
	}

	public void setCoins(int coins) {
		// An unchanged value leaves the running pulse untouched.
		if (_coins == coins) {
			return;
		}

		_coins = coins;
		_time =1;
	}

	public void addCoins(int coins) {
		// Zero or negative amounts are ignored and do not start a pulse.
		if (coins <= 0) {
			return;
		}
		_coins += coins;
		_time =1;
	}

	public AnimatedActor coinObject() {
		return _coin;
	}

	public TextActor textActor() {
		return _textActor;
	}

}
