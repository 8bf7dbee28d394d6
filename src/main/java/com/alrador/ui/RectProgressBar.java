/*
 * A group that shows an item icon with a radial cooldown. The background icon sits inside a
 * DesaturateGroup and the foreground inside a StencilMaskGroup, whose mask drawer draws an arc
 * sized from the fraction reported by an ItemObject.ICoolDownListener. Each frame the mask
 * drawer's act polls that listener, forwards OnCoolDown while the fraction is below 1 and
 * OnCoolDownEnd once when it reaches 1, and passes 1 or 0 to the desaturate group. Cooldown() only
 * forwards a begin request, since the fraction itself comes from the listener.
 */
package com.alrador.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.inventorysystem.ui.DesaturateGroup;
import com.alrador.inventorysystem.ui.ItemObject;
import com.alrador.render.Graphics;
import com.alrador.render.StencilMaskGroup;

public class RectProgressBar extends Group {
	
	private Color _bgColor = null;
	private Color _fgColor = null;
	private Color _outlineColor = null;
	private float _value = 0f;
	private Graphics.Rect _rect = null;	
	
	private DesaturateGroup _desaturateGroup = null;
	private StencilMaskGroup _stencilMaskGroup = null;
	
	private float _desaturateValue = 0;
	
	/**
	 * Without a listener no arc is drawn, no cooldown events fire, and IsCooldown() returns false.
	 */
	public ItemObject.ICoolDownListener _coolDownListener = null;
	private Actor _itemBg = null;
	private Actor _itemFg = null;
	
		
	public RectProgressBar(int width, int height, Color fgColor, Color bgColor, Color outlineColor) {
		
		_fgColor = fgColor;
		_bgColor = bgColor;
		_outlineColor = outlineColor;
		
		setWidth(width);
		setHeight(height);
		
		create();
		
	}
			
	public RectProgressBar(int width, int height, Color fgColor, Color bgColor) {
		this(width, height, fgColor, bgColor, null);
	}
	
	public RectProgressBar(int width, int height) {
		this(width, height, new Color(0, 0, 0, 1f), new Color(1, 1, 0, 1f));		
	}
	
	private void create()
	{
		Group g = new Group();
		
		DesaturateGroup desaturateGroup = new DesaturateGroup();
		desaturateGroup.SetValue(0f);
		g.addActor(desaturateGroup);
		
		
		
		StencilMaskGroup stencilMaskGroup = new StencilMaskGroup();
		stencilMaskGroup.setWidth(getWidth());
		stencilMaskGroup.setHeight(getHeight());
		

		
		stencilMaskGroup.SetMaskDrawer(new com.alrador.render.StencilMaskGroup.IMaskDrawer() {
			
			// The arc starts at 90 degrees, measured counter-clockwise from the x axis.
			float _start = 90f;

			// The previous frame's clamped value; it starts at -1, so a listener already at 1 on
			// the first frame still gets OnCoolDownEnd once.
			float _tempValue = -1;
			
			@Override
			public void draw(ShapeRenderer renderer) 
			{
				if(_coolDownListener != null)
				{				
					float value = _coolDownListener.GetCoolDownTime();					

					float start = _start;
					float x1 = stencilMaskGroup.getWidth() / 2;
					float y1 = stencilMaskGroup.getHeight() / 2;
					// The radius is the full width, which reaches past the corners, since half the
					// square's diagonal is about 0.71 of the width.
					float radius = stencilMaskGroup.getWidth();

					// masks out the part of the circle that has not cooled down yet
					renderer.setColor(0, 0, 0, 0);
					// The sweep reduces to (1 - value) * 360 degrees: a value of 0.25 covers 270
					// degrees starting from the top.
					renderer.arc( x1, y1, radius, start, start + ((1 - value) * 360f - start));
				}
				
			}

			@Override
			public void act(float dt) 
			{
				if(_coolDownListener != null)
				{			
					float value = _coolDownListener.GetCoolDownTime();
					
					if(value < 0)
						value = 0;
					
					if(value > 1)
						value = 1;
					
					// This runs on every frame while the clamped value is below 1.
					if(value >= 0 && value < 1)
						if(_coolDownListener != null)
							_coolDownListener.OnCoolDown(dt);
					
					// This fires only on the frame the value first becomes 1, not on later frames
					// that stay at 1.
					if(value == 1 &&  _tempValue != value)
						if(_coolDownListener != null)
							_coolDownListener.OnCoolDownEnd();	
					
					if(_desaturateGroup != null)
					{
						if(value == 1)
							_desaturateValue = 1f;
						else
							_desaturateValue = 0f;	
						_desaturateGroup.SetValue(_desaturateValue);
					}
					
					_tempValue = value;
				}
			}

			
		});	

		g.addActor(stencilMaskGroup);	

		_desaturateGroup = desaturateGroup;
		_stencilMaskGroup = stencilMaskGroup;
		
		// Adding the children here moves them out of g, because addActor detaches an actor from
		// its previous parent.
		addActor(desaturateGroup);
		addActor(stencilMaskGroup);
	}	
	
	/**
	 * Any previous background is removed first, and the new one goes to index 0 of the desaturate
	 * group so it draws beneath its siblings; passing null just clears it.
	 */
	public void SetItemBg(Actor actor)
	{			
		if(_itemBg != null)
		{
			_itemBg.remove();
			_itemBg = null;
		}
		
		_itemBg = actor;
		
		if(_itemBg != null)
			if(_desaturateGroup != null)
				_desaturateGroup.addActorAt(0, _itemBg);
			else
				this.addActorAt(0, _itemBg);
	}
	
	/**
	 * The foreground goes inside the stencil group, so the cooldown mask clips it.
	 */
	public void SetItemFg(Actor actor)
	{	
		if(_itemFg != null)
		{
			_itemFg.remove();
			_itemFg = null;
		}
		
		_itemFg = actor;
		
		if(_itemFg != null)
			if(_stencilMaskGroup != null)
				_stencilMaskGroup.addActorAt(0, _itemFg);
			else
				this.addActorAt(0, _itemFg);
	}
	
	public Actor GetItemBg()
	{
		return _itemBg;
	}
	
	public void RemoveItemBg()
	{
		// A NullPointerException is thrown when no background is set.
		_itemBg.remove();
		_itemBg = null;
	}
	
	public Actor GetItemFg()
	{
		return _itemFg;
	}
	
	public void RemoveItemFg()
	{
		// A NullPointerException is thrown when no foreground is set.
		_itemFg.remove();
		_itemFg = null;
	}	
	
	public void SetValue(float value)
	{
		_value = value;
	}	
	
	public float GetValue()
	{
		return  _value;
	}
	
	public void SetValue(float value, float min, float max)
	{
		if(value < min)
			value = min;
		
		if(value > max)
			value = max;
		
		// The fraction is computed as in the other bars: min 0, max 50 and value 10 give 0.2.
		_value = (1 / (max - min) * (value - min));		
	}	
	
	@Override
	public void act(float delta) {
		
		if(_rect  != null)
		{
			_rect.setWidth(getWidth() * _value);
		}
		
		super.act(delta);
	}
	
	public boolean IsCooldown()
	{
		// The value is not clamped here, so anything other than exactly 1, such as 1.2, counts as
		// cooling down.
		float value = 1;
		
		if(_coolDownListener != null)
			value = _coolDownListener.GetCoolDownTime();
		
		if(value == 1)
			return false;
		else
			return true;
	}	
	
	public void Cooldown()
	{
		if(_coolDownListener != null)
			_coolDownListener.OnCoolDownBegin();	
	}
	
	
	public void SetCoolDownListener(ItemObject.ICoolDownListener listener)
	{
		_coolDownListener = listener;
	}	
}
