/*
 * Builds a popup of a background image, an optional picture and a row of yes and no buttons, all
 * taken from the shared texture atlas. The layout is computed once in the constructor from the
 * region sizes. A click on either button calls that button's registered listeners in the order
 * they were added.
 */
package com.alrador.ui.comps;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alrador.assets.Assets;

import java.util.ArrayList;
import java.util.List;

public class YesNoDialog extends Group {
	
	private List<IYesListener> _yesListeners;
	private List<INoListener> _noListeners;
	
	/**
	 * gap is the horizontal space between the two buttons. A region name equal to the empty
	 * string, as the one-argument constructor passes, adds no picture.
	 */
	public YesNoDialog(String textureRegion, float gap) {
		_yesListeners = new ArrayList<IYesListener>();
		_noListeners = new ArrayList<INoListener>();
		
		TextureAtlas ta = Assets.GetInstance().GetImageTextureAtlas();
		
		Actor imageActor = null;
		if(!"".equals(textureRegion)){
		
			// The named region must exist in the atlas, because its size is read right away.
			final TextureRegion tr1 = ta.findRegion(textureRegion);
			imageActor = new Actor()
			{
				@Override
				public void draw(Batch batch, float parentAlpha)
				{
					batch.draw(tr1, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				}
			};
			imageActor.setBounds(0, 0, tr1.getRegionWidth(), tr1.getRegionHeight());
			// The picture sits 30 pixels above the button row, which stays at y 0.
			imageActor.setY(30);
		}
		
		
		//Add yes and no buttons
		Group btnGroup = new Group();
		
		final TextureRegion yesbtn = ta.findRegion("YesFont");
		
		Actor yesBtnActor = new Actor()
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				batch.draw(yesbtn, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		yesBtnActor.setBounds(0, 0, yesbtn.getRegionWidth(), yesbtn.getRegionHeight());
		yesBtnActor.setX(0);
		yesBtnActor.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				for(IYesListener l : _yesListeners) {
					l.action();
				}
				
			}
		});
		btnGroup.addActor(yesBtnActor);
		
		final TextureRegion nobtn = ta.findRegion("NoFont");
		
		Actor noBtnActor = new Actor()
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				batch.draw(nobtn, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		noBtnActor.setBounds(0, 0, nobtn.getRegionWidth(), nobtn.getRegionHeight());
		// For example, a yes width of 120 and a gap of 20 put the no button at x 140.
		noBtnActor.setX(yesBtnActor.getWidth() + gap);
		noBtnActor.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				for(INoListener l : _noListeners) {
					l.action();
				}
				
			}
		});
		btnGroup.addActor(noBtnActor);	

		// Continuing that example, a no width of 100 gives a row width of 140 + 100 - 0 = 240.
		btnGroup.setWidth(noBtnActor.getX() + noBtnActor.getWidth() - yesBtnActor.getX());
		btnGroup.setHeight(yesBtnActor.getHeight());
		
		//If we got an image in the popup position these elements.
		if(imageActor != null) {
			float imageActorWidth = imageActor.getWidth();
			float btnGroupWidth = btnGroup.getWidth();
	
			//Center the narrower element over the wider one.
			if(imageActorWidth < btnGroupWidth) {
				imageActor.setX(btnGroupWidth / 2 - imageActorWidth / 2);
			}
			else {
				// For example, a picture 300 wide over a row 240 wide puts the row at x 150 - 120
				// = 30.
				btnGroup.setX(imageActorWidth / 2 - btnGroupWidth / 2);
			}
	
			//Position popup around image and buttons
			setWidth(Math.max(imageActor.getX() + imageActorWidth, btnGroup.getX() + btnGroupWidth) - Math.min(btnGroup.getX(), imageActor.getX()));
			// The height runs from the bottom of the buttons at 0 to the top of the picture, that
			// is 30 plus the picture height.
			setHeight(imageActor.getY() + imageActor.getHeight() - btnGroup.getY());
		}
		else {
			setWidth(btnGroup.getWidth());
			setHeight(btnGroup.getHeight());
		}
		
		final TextureRegion bg = ta.findRegion("FontBackground");
		
		Actor bgActor = new Actor()
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		bgActor.setBounds(0, 0, bg.getRegionWidth(), bg.getRegionHeight());
		// The background keeps its region size and is centered on the dialog, rounded toward zero
		// to whole pixels. A 400 by 300 background on a 300 by 230 dialog lands at (-50, -35).
		bgActor.setX((int)(getWidth() / 2f - bgActor.getWidth() / 2f));
		bgActor.setY((int)(getHeight() / 2f -bgActor.getHeight() / 2f));
	
		// The add order is the draw order: background, then picture, then buttons on top.
		addActor(bgActor);
		if(imageActor != null) {
			addActor(imageActor);
		}
		addActor(btnGroup);
	}
	
	public YesNoDialog(float gap) {
		this("", gap);
	}
	
	/**
	 * Listeners run in add order on each click of the yes button.
	 */
	public void AddYesListener(IYesListener yesListener)
	{
		_yesListeners.add(yesListener);
	}
	
	/**
	 * Listeners run in add order on each click of the no button.
	 */
	public void AddNoListener(INoListener noListener)
	{
		_noListeners.add(noListener);
	}
	
	public void RemoveYesListener(IYesListener yesListener){
		_yesListeners.remove(yesListener);
	}
	
	public void RemoveNoListener(INoListener noListener){
		_noListeners.remove(noListener);
	}
}
