/*
 * Touchable scene2d group whose base child draws a released or pressed atlas region depending on
 * _pressed, sized to the released region, with an optional image child drawn on top. A gesture
 * listener turns touches into callbacks on registered IButtonListeners: OnPressed and OnDown on a
 * press, and OnUp on a release. While pressed, act sends OnHold every frame. _raster makes each
 * touch-down toggle the state, and _stayIn ignores touch-downs while the button is already
 * pressed.
 */
package com.alrador.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Button extends Group {
		
	/**
	 * Public, so outside code can change the drawn state without notifying listeners.
	 */
	public boolean _pressed = false;
	private Actor _base = null;
	private ActorGestureListener _actorGestureListener = null;
	private Actor _image = null;
	private TextureAtlas _textureAtlas = null;
	private List<IButtonListener> _buttonListeners = null;
	
	public boolean _raster = false;
	public boolean _stayIn = false;
	
	
	private Object _data = null;
	private String _id = "";
	
	/**
	 * initVisuals must run before the size is set because it creates _base. findRegion returns
	 * null for an unknown name, which then fails when the region size is read.
	 */
	public Button(TextureAtlas textureAtlas, String released, String pressed) {
		_textureAtlas = textureAtlas;
		
		_buttonListeners = new ArrayList<IButtonListener>();
		initVisuals(textureAtlas, released, pressed);
		setWidth(_base.getWidth());
		setHeight(_base.getHeight());	
		initListeners();
	}
		
	public void act(float delta) {
		if(_pressed == true) {
			Iterator<IButtonListener> it = _buttonListeners.iterator();
			while(it.hasNext()) {
				IButtonListener buttonListener = it.next();
				buttonListener.OnHold(this, delta);
			}
		}
		
		super.act(delta);
	}
	
	private void initVisuals(TextureAtlas textureAtlas, String released, String pressed) {
		final TextureRegion normal_region = textureAtlas.findRegion(released);
		final TextureRegion pressed_region = textureAtlas.findRegion(pressed);
		
		_base = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				if(_pressed == false)
					batch.draw(normal_region, getX(), getY(), getOriginX(), getOriginY(),getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				else
					batch.draw(pressed_region, getX(), getY(), getOriginX(), getOriginY(),getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		_base.setBounds(0.0f, 0.0f, normal_region.getRegionWidth(), normal_region.getRegionHeight());
		addActor(_base);
	}
	
	public boolean IsPressed() {
		return _pressed;
	}

	private void initListeners() {
		_actorGestureListener = new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y, int count, int button) {					
			}
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				
			}
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				
			}
			
			// With _stayIn, a touch-down on an already pressed button does nothing. Every branch
			// sends OnPressed to all listeners before any listener gets OnDown.
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(_stayIn == true) {
					if(_pressed == false) {
						_pressed = true;
						
						Iterator<IButtonListener> it = _buttonListeners.iterator();
						while(it.hasNext())  {
							IButtonListener buttonListener = it.next();
							buttonListener.OnPressed(Button.this);
						}
						
						it = _buttonListeners.iterator();
						while(it.hasNext()) {
							IButtonListener buttonListener = it.next();
							buttonListener.OnDown(Button.this);
						}
					} 
				} else {
					if(_raster == false) {
						_pressed = true;
						
						Iterator<IButtonListener> it = _buttonListeners.iterator();
						while(it.hasNext())  {
							IButtonListener buttonListener = it.next();
							buttonListener.OnPressed(Button.this);
						}
						
						it = _buttonListeners.iterator();
						while(it.hasNext()) {
							IButtonListener buttonListener = it.next();
							buttonListener.OnDown(Button.this);
						}
						
					} else {
						// Toggle mode: a touch on a pressed button releases it, and listeners get
						// OnUp instead of OnDown. touchUp ignores this mode, so the state holds
						// between touches.
						_pressed = !_pressed;
						
						Iterator<IButtonListener> it = _buttonListeners.iterator();
						while(it.hasNext())  {
							IButtonListener buttonListener = it.next();
							buttonListener.OnPressed(Button.this);
						}
						
						it = _buttonListeners.iterator();
						while(it.hasNext()) {
							IButtonListener buttonListener = it.next();
							if(_pressed == true)
								buttonListener.OnDown(Button.this);
							if(_pressed == false)
								buttonListener.OnUp(Button.this);
						}
					}
				}
			}
			
			// In every mode except _raster, including _stayIn, lifting the finger releases the
			// button and sends OnUp.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(_raster == false) {
					_pressed = false;
					
					Iterator<IButtonListener> it = _buttonListeners.iterator();
					while(it.hasNext()) {
						IButtonListener buttonListener = it.next();
						if(_pressed == false)
							buttonListener.OnUp(Button.this);
					}
				}
			}
			
		};
		addListener(_actorGestureListener);		
	}
	
	/**
	 * Without center the image keeps its own position and the offsets are unused. Each call adds
	 * another child, and an earlier image stays in the group.
	 */
	public void SetImage(Actor image, float xOffset, float yOffset, boolean center) {
		_image = image;
		addActor(_image);
		if(center == true) {
			_image.setX(getWidth() / 2.0f - _image.getWidth() / 2.0f + xOffset);		
			_image.setY(getHeight() / 2.0f - _image.getHeight() / 2.0f + yOffset);		
		}
	}
	/**
	 * Flipping replaces the centred x with the image width and mirrors the image with scale -1.
	 * With the default origin of 0, the mirrored image spans x from 0 to its width, and xOffset no
	 * longer applies.
	 */
	public void SetImage(final String region, float xOffset, float yOffset, boolean flipx) {
		SetImage(region, xOffset, yOffset);
		if(flipx == true) {
			_image.setX(_image.getWidth());
			_image.setScaleX(-1.0f);
		}
	}
	public void SetImage(final String region, float xOffset, float yOffset)
	{
		final TextureRegion image_region = _textureAtlas.findRegion(region);
		_image = new Actor() {
			
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Pressed images shrink to 98 percent about the actor's origin.
				float localscale_x = 1.0f;
				float localscale_y = 1.0f;
				if(_pressed == true) {
					localscale_x = 0.98f;
					localscale_y = 0.98f;
				}
				batch.draw(image_region, getX(), getY(), getOriginX(), getOriginY(),getWidth(), getHeight(), getScaleX() * localscale_x, getScaleY() * localscale_y, getRotation());
			}
		};
		_image.setBounds(0.0f, 0.0f, image_region.getRegionWidth(), image_region.getRegionHeight());
		addActor(_image);	
		// Centred on the button plus the offset, then truncated toward zero: a 64-wide button with
		// a 21-wide image and offset 0 gives 32 - 10.5 = 21.5, which is set as 21.
		_image.setX((int)(getWidth() / 2.0f - _image.getWidth() / 2.0f + xOffset));		
		_image.setY((int)(getHeight() / 2.0f - _image.getHeight() / 2.0f + yOffset));			
	}
	
	public void AddButtonListener(IButtonListener buttonListener) {
		_buttonListeners.add(buttonListener);
	}
	
	public void RemoveButtonListener(IButtonListener buttonListener) {
		_buttonListeners.remove(buttonListener);
	}
	
	public void SetUserData(Object data) {
		_data = data;
	}
	
	public Object GetUserData() {
		return _data;
	}
	
	public Actor GetImage() {
		return _image;
	}
	
	/**
	 * Sets the pressed state and sends OnPressed only. No OnDown follows, and OnHold starts on the
	 * next act.
	 */
	public void Press() {
		_pressed = true;
		Iterator<IButtonListener> it = _buttonListeners.iterator();
		while(it.hasNext())  {
			IButtonListener buttonListener = it.next();
			buttonListener.OnPressed(this);
		}
	}
	
	public void SetId(String id) {
		_id = id;
	}
	
	public String GetId() {
		return _id;
	}
	
	/**
	 * Callbacks from the touch listener, act and Press, each receiving the button that raised it.
	 */
	public interface IButtonListener {
		public void OnPressed(Button button);
		public void OnDown(Button button);
		public void OnHold(Button button, float delta);
		public void OnUp(Button button);
	}
}
