/*
 * A scene2d group that acts as a split button, reporting touches on its left and right halves as
 * separate events. The input listener only records the latest local touch position and a pressed
 * flag. Each frame, act() turns these into a direction of -1, 0 or 1, and _setDir notifies
 * registered listeners only when that direction changes. The base actor draws one of three atlas
 * regions chosen from the same flag and direction, and an optional image child is drawn over it.
 */
package com.alrador.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

public class LeftRightButton extends Group {	

	/**
	 * Each callback receives the button that fired it, so one listener can serve several buttons.
	 */
	public interface IButtonListener{
		public void OnLeftDown(LeftRightButton button);
		
		public void OnLeftHold(LeftRightButton button, float dt);

		public void OnLeftUp(LeftRightButton button);
		
		public void OnLeftPressed(LeftRightButton button);
		
		public void OnRightDown(LeftRightButton button);
		
		public void OnRightHold(LeftRightButton button, float dt);

		public void OnRightUp(LeftRightButton button);
		
		public void OnRightPressed(LeftRightButton button);
	}
	
	private Actor _base = null;
	private ActorGestureListener _actorGestureListener = null;
	/**
	 * Set by touchDown and Press() and cleared by touchUp; it is public, so other code can change
	 * it too, and act() reads it every frame.
	 */
	public boolean _pressed = false;	

	private Actor _image = null;	
	private TextureAtlas _textureAtlas = null;
	public boolean _raster = false;
	public boolean _stayIn = false;
	
	private List<IButtonListener> _buttonListeners = null;
	
	private Object _data = null;
	
	private String _id = "";
	
	/**
	 * The last touch position in this group's local coordinates; only x is read, to pick the half.
	 */
	private Vector2 _localPos = new Vector2();
	
	/**
	 * Current direction: -1 for left, 0 for none, 1 for right; it changes only through _setDir, so
	 * each Down callback is later matched by an Up.
	 */
	private int _dir = 0;
	
	
	public LeftRightButton(TextureAtlas textureAtlas, String texNameLeftPressed , String texNameNormal, String texNameRightPressed) {
		_textureAtlas = textureAtlas;
		_buttonListeners = new ArrayList<IButtonListener>();
		initVisuals(textureAtlas, texNameLeftPressed, texNameNormal, texNameRightPressed);
		// The group takes the normal texture's size, so hit testing and the half-width split in
		// act() match what is drawn.
		setWidth(_base.getWidth());
		setHeight(_base.getHeight());		
		initListeners();
	}
	
	@Override
	public void act(float delta)
	{
		// For example, with a width of 100 the split is at 50: x = 49.9 gives -1 (left) and x = 50
		// gives 1 (right).
		float width = getWidth()/2.0f;
		float pos = _localPos.x;
		
		if(_pressed)
		{
			if(pos < width)//left
				_setDir(-1);
			else
				_setDir(1);
		}
		else
		{
			_setDir(0);
		}
			
		super.act(delta);
	}
	
	/**
	 * The old direction is ended before the new one begins, so dragging from the left half to the
	 * right while held fires OnLeftUp and then OnRightDown; setting the same value again fires
	 * nothing.
	 */
	private  void _setDir(int d)
	{
		
		if(_dir != d)
		{
			if(_dir != 0)
				onExitDir(_dir);
			
			_dir = d;
			
			if(_dir != 0)
				onEnterDir(_dir);
		}
	}
	
	private void onEnterDir(int d)
	{
		if(d == -1)
			for(IButtonListener listener : _buttonListeners)
				listener.OnLeftDown(this);
		else if(d == 1)
			for(IButtonListener listener : _buttonListeners)
				listener.OnRightDown(this);
	}
	
	private void onExitDir(int d)
	{
		if(d == -1)
			for(IButtonListener listener : _buttonListeners)
				listener.OnLeftUp(this);
		else if(d == 1)
			for(IButtonListener listener : _buttonListeners)
				listener.OnRightUp(this);
	}	
	
	private void initVisuals(TextureAtlas textureAtlas, String texNameLeftPressed, String texNameNormal, String texNameRightPressed) {		
		final TextureRegion normal_region = textureAtlas.findRegion(texNameNormal);
		final TextureRegion pressedleft_region = textureAtlas.findRegion(texNameLeftPressed);
		final TextureRegion pressedright_region = textureAtlas.findRegion(texNameRightPressed);
		
		_base = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {						
				// Any direction other than 1 shows the left region, including 0 on a frame where a
				// press has not yet reached act().
				if(_pressed)
				{
					if(_dir == 1)					
						batch.draw(pressedright_region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),getScaleY(), getRotation());
					else
						batch.draw(pressedleft_region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),getScaleY(), getRotation());
				}
				else 
					batch.draw(normal_region, getX(), getY(),getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),getScaleY(), getRotation());
				
				
			}
		};
		// All three regions are drawn at the normal region's size.
		_base.setBounds(0, 0, normal_region.getRegionWidth(), normal_region.getRegionHeight());
		this.addActor(_base);
	}
	
	public boolean IsPressed()
	{
		return _pressed;
	}
	
	private void initListeners() {
		addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y ,
					int pointer, int button) {			
				_localPos.set(x, y);				
				_pressed = true;	
				// Returning true makes this listener receive the drag and up events for the same
				// touch.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				_localPos.set(x, y);				
				// The next act() sets the direction to 0, which fires the matching Up callback.
				_pressed = false;	
			}
			
			@Override	
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				_localPos.set(x, y);	
			}
		});
	}	
	
	/**
	 * When center is false the actor keeps its own position and both offsets are ignored.
	 */
	public void SetImage(Actor actor, float offsetX, float offsetY, boolean center)
	{
		_image = actor;	
		this.addActor(_image);
		if(center)
		{
			_image.setX(((this.getWidth() / 2) - (_image.getWidth() / 2) ) +  offsetX);
			_image.setY(((this.getHeight() / 2) - (_image.getHeight() / 2) ) +  offsetY);
		}
	}
	
	public void SetImage(String texName, float offsetX, float offsetY, boolean flip)
	{
		SetImage(texName, offsetX, offsetY);	
		if(flip)
		{
			// With scaleX -1 the region is mirrored leftward from x, so setting x to its width
			// puts it back over 0 to width; this replaces the centred x and offsetX from the
			// three-argument overload.
			_image.setX(_image.getWidth());
			_image.setScaleX(-1);
		}
	}
	
	public void SetImage(String texName, float offsetX, float offsetY)
	{
		final TextureRegion image_region = _textureAtlas.findRegion(texName);	
		_image = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {	
				// While pressed the image shrinks to 98% of its scale.
				float scale = 1;
				if(_pressed)
					scale = 0.98f;
		
				batch.draw(image_region, getX(), getY(),getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX() * scale, getScaleY() * scale, getRotation());
			}
		};
		_image.setBounds(0, 0, image_region.getRegionWidth(), image_region.getRegionHeight());
		this.addActor(_image);
		
		// Centred and truncated to whole pixels: a 100-wide group, a 30-wide image and offsetX 2
		// give (50 - 15) + 2 = 37.
		_image.setX((int) (((this.getWidth() / 2) - (_image.getWidth() / 2)) +  offsetX));
		_image.setY((int) (((this.getHeight() / 2) - (_image.getHeight() / 2)) +  offsetY));	
	}	
	
	public void AddButtonListener(IButtonListener listener)
	{
		_buttonListeners.add(listener);
	}
	
	public void RemoveButtonListener(IButtonListener listener)
	{
		_buttonListeners.remove(listener);
	} 
	
	public void SetUserData(Object obj)
	{
		_data = obj;
	}
	
	public Object GetUserData()
	{
		return _data;
	}
	
	
	public Actor GetImage()
	{
		return _image;
	}
	
	public void Press()
	{
		// Only the flag is set; _localPos keeps the last touch, so the next act() picks its side
		// from that old position (left while it is still 0,0).
		_pressed = true;
	}
	
	public void SetId(String id)
	{
		_id = id;
	}
	
	public String GetId()
	{
		return _id;
	}
}
