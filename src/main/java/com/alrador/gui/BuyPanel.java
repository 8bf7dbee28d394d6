/*
 * Builds a purchase dialog for one level from a background image, a coin cost display, an accept
 * button, a deny button and a flash overlay. Pressing accept asks the registered IBuyPanelListener
 * to deduct the mission cost. A true result reports success, and a false one triggers the overlay
 * and reports denial. Pressing deny reports an abort. Every callback checks for a null listener at
 * release time, so the listener may be set or removed at any point after construction.
 */
package com.alrador.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alrador.render.ImageActor;
import com.alrador.render.OnHitActor;
import com.alrador.screens.LevelInfo;
import com.alrador.ui.Button;
import com.alrador.ui.Button.IButtonListener;

/**
 * Panel to allow the player to buy something in-game like levels to play.
 */
public class BuyPanel extends Group {

	/**
	 * Level whose mission cost is shown and charged, and which is handed back in every listener
	 * callback.
	 */
	private LevelInfo _currentLevelInfo = null;
	private OnHitActor _onHitActor = null;
	public IBuyPanelListener _listener = null;

	public BuyPanel(TextureAtlas textureAtlas, BitmapFont bitmapFont,
                    LevelInfo currentLevelInfo) {
		_currentLevelInfo = currentLevelInfo;

		ImageActor imageActorLabel = new ImageActor("buypanel", textureAtlas);

		addActor(imageActorLabel);

		// The group takes the background image's size, so the button and overlay positions below
		// derive from it.
		this.setWidth(imageActorLabel.getWidth());
		this.setHeight(imageActorLabel.getHeight());

		CoinPanel coinPanel = new CoinPanel(_currentLevelInfo._mission.costs());
		coinPanel.setScale(2);
		addActor(coinPanel);

		coinPanel.setX(30);
		
		// Centers the coin panel vertically by its scaled height, then raises it by 10; e.g. image
		// height 120 and panel height 20 at scale 2 give 60 - 20 + 10 = 50.
		coinPanel.setY(imageActorLabel.getHeight() / 2.0f - coinPanel.getHeight()
			* coinPanel.getScaleY() / 2 + 10);

		Button buyAcceptButton = new Button(textureAtlas, "buyAcceptButton", "buyAcceptButton");
		// The two buttons straddle the horizontal center, 60 apart; with panel width 300 and
		// button width 40, accept sits at X 100 and deny at X 160.
		buyAcceptButton
			.setX(getWidth() / 2.0f - buyAcceptButton.getWidth() / 2.0f - 30);
		buyAcceptButton.setY(5);
		buyAcceptButton.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if (_listener != null) {
					// Deduction is left to the listener, and its boolean result alone decides
					// between the success and denial paths.
					boolean ok = _listener.removeTotalCoins(_currentLevelInfo._mission.costs());
					if (ok) {
						_listener.onBoughtSuccess(_currentLevelInfo);
					} else {
						// Triggers the overlay with value 1 before the denial is reported.
						_onHitActor.SetValue(1);
						_listener.onBoughtDenied(_currentLevelInfo);
					}

				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});
		addActor(buyAcceptButton);

		Button buyDeniedButton = new Button(textureAtlas, "buyDeniedButton", "buyDeniedButton");
		buyDeniedButton.setX(getWidth() / 2.0f - buyDeniedButton.getWidth() / 2.0f + 30);
		buyDeniedButton.setY(5);
		buyDeniedButton.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if ( _listener!=null) {
				   _listener.onBoughtAbort(_currentLevelInfo);
				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});

		addActor(buyDeniedButton);
		
		// Added last so it draws over every other child; touch is disabled so presses still reach
		// the buttons beneath it.
		_onHitActor = new OnHitActor( imageActorLabel.getWidth(), imageActorLabel.getHeight(), Color.ORANGE);
		_onHitActor.SetSpeed(2);
		_onHitActor.setTouchable(Touchable.disabled);
		addActor(_onHitActor);

	}


    @Override
  	public void act(float delta) {
    	super.act(delta);
    }
    
	/**
	 * Listener if we have bought something (levels and so on...)
	 */
	public static interface IBuyPanelListener {
		public void onBoughtSuccess( LevelInfo levelInfo);
		
		public void onBoughtAbort( LevelInfo levelInfo);
		
		public boolean removeTotalCoins(int amount);
		
		public void onBoughtDenied( LevelInfo levelInfo);
		
	}
	
	public void setBuyPanelListener( IBuyPanelListener buyPanelListener) {
		_listener = buyPanelListener;
	}
	
	public void removeBuyPanelListener( IBuyPanelListener buyPanelListener) {
		// Compares by reference, so passing a different listener leaves the current one attached.
		if (_listener == buyPanelListener) {
			_listener = null;
		}
	}

}
