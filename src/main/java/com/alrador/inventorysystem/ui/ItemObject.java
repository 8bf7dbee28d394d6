/*
 * A scene2d Group that shows an InvItem's Item as a 15-pixel image centered in a 19-by-19 cell,
 * with a level label on top. When the cooldown option is on, the image sits in a DesaturateGroup
 * and a second copy sits in a StencilMaskGroup. The mask drawer then reads the ICoolDownListener
 * each frame: it draws an arc whose size follows the cooldown time, fires OnCoolDown while the
 * time is below 1 and OnCoolDownEnd once when it reaches 1, and switches desaturation on or off.
 * CreateCooldownButton must run before SetItem for the image to go into the overlay groups.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.inventorysystem.InvItem;
import com.alrador.inventorysystem.Item;
import com.alrador.render.StencilMaskGroup;
import com.alrador.ui.TextActor;

/**
 * Deze class houdt rekening met dat alles wel in een Item gezet kan worden, dit item zit 
 * in eerste instantie in een Slot en later kan dit item verplaatst worden naar een andere
 * Slot die een andere positie heeft.
 */
public class ItemObject extends Group {

	/**
	 * SlotObject.Drag sets this to false while its slot is being dragged.
	 */
	protected boolean _visible = false;
	protected InvItem _invItem = null;
	protected Item _item = null;
	/**
	 * It is 1 once a cooldown has finished and 0 otherwise, and it is passed to the
	 * DesaturateGroup.
	 */
	private float _desaturateValue = 0;
	
	public IActorCreator _actorCreator = null;
	private DesaturateGroup _desaturateGroup = null;
	private StencilMaskGroup _stencilMaskGroup = null;
	public ICoolDownListener _coolDownListener = null;
	private TextActor _textActor = null;
	
	public ItemObject(){
		this(new InvItem(), false);
	}
	
	public ItemObject(boolean enableCooldownButton){
		this(new InvItem(), enableCooldownButton);
	}
	
	public ItemObject(InvItem item){
		this(item, false);
	}
	
	public ItemObject(InvItem item, boolean enableCooldownButton) {
		_invItem = item;
		// SlotObject listeners cast GetExternData_generic back to ItemObject, so this link is what
		// lets a slot add or remove this actor.
		_invItem.SetExternData(this);
		
		// The overlay groups are created before the label, so the label is added later and is
		// drawn above them.
		if(enableCooldownButton == true)
			CreateCooldownButton();
		
		_textActor = new TextActor();
		_textActor.setAlignment(Align.right);
		_textActor.setColor(Color.YELLOW);
		_textActor.setScale(0.4f);
		_textActor.setX(17.0f);
		_textActor.setY(-2.0f);
		addActor(_textActor);
	}
	
	/**
	 * It returns null when no creator is set. Otherwise the actor is made only once and is stored
	 * as the InvItem's data, and later calls return that stored actor.
	 */
	public Actor CreateActor(){
		if(_actorCreator == null)
			return null;
		
		Actor temp = GetActor();
		if(temp != null)
			return temp;
		
		temp = _actorCreator.CreateActor();
		GetInvItem().SetData(temp);
		return temp;
	}
	
	public InvItem GetInvItem(){
		return _invItem;
	}
	
	public Actor GetActor(){
		Object obj = GetInvItem().GetData();
		if(obj != null)
			return (Actor)obj;
		return null;
	}
	
	void SetActorCreator(IActorCreator actorCreator){
		_actorCreator = actorCreator;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	/**
	 * It scales the image so its longer side is 15 and centers it in a 19-pixel cell. For a 30×20
	 * image the scale is 0.5, the scaled size is 15×10, and the image is placed at x = 9.5 − 7.5 =
	 * 2 and y = 9.5 − 5 = 4.5. If the image is null, the item is stored but no image is shown and
	 * the label is not updated.
	 */
	public void SetItem(Item item){
		_item = item;
		Actor image = item.GetImageActor();
		
		//Dynamische constanten: ofwel moet dit gelijk zijn aan slot width/height of ook
		//gewoon getWidth() en getHeight() van dit object (wat ook waarschijnlijk beter is)
		if(image != null){
			float dw = 15;
			float dh = 15;
			
			float maxDim = Math.max(image.getWidth(), image.getHeight());
			float actorScale = Math.max(dw, dh) / maxDim;
	
			image.setScaleX(actorScale);
			image.setScaleY(actorScale);
			
			float centerX = (19 / 2.0f) - (image.getWidth() * image.getScaleX() / 2.0f);
			float centerY = (19 / 2.0f) - (image.getHeight() * image.getScaleY() / 2.0f);
			image.setX(centerX);
			image.setY(centerY);
			
			// Level 0 clears the label; level 3, for example, shows "LVL3".
			int tempInt = _item._lvl;
			if(tempInt == 0){
				_textActor.setText("");
			}
			else{
				_textActor.setText("LVL" + tempInt);
			}
			
			
			// With the overlay, the image goes to the back of the desaturate group, and a second
			// image from GetImageActor gets the same scale and position inside the stencil mask.
			// Index 0 keeps each image behind anything already in its group.
			if(_desaturateGroup != null){

				_desaturateGroup.addActorAt(0, image);
				Actor mskimage = item.GetImageActor();
				mskimage.setScaleX(actorScale);
				mskimage.setScaleY(actorScale);
				mskimage.setX(centerX);
				mskimage.setY(centerY);
				_stencilMaskGroup.addActorAt(0, mskimage);
			}
			else
				addActorAt(0, image);
		}
			
	}
	
	public Item GetItem(){
		return _item;
	}
	
	public void RemoveItem(){
		_invItem.Detach();
		_item = null;
	}
	
	public void CreateCooldownButton(){
		Group temp = new Group();
		DesaturateGroup desaturate = new DesaturateGroup();
		desaturate.SetValue(0.0f);
		temp.addActor(desaturate);
		
		StencilMaskGroup mask = new StencilMaskGroup();
		// The 19×19 size matches the cell size that SetItem uses to center the image.
		mask.setWidth(19);
		mask.setHeight(19);
		mask.SetMaskDrawer(new StencilMaskGroup.IMaskDrawer() {
			// The cooldown arc begins at 90 degrees.
			private float _start = 90;
			//Vorige geclampte waarde, zodat OnCoolDownEnd maar een keer wordt aangeroepen
			private float _tempValue = -1;
			
			@Override
			public void draw(ShapeRenderer shapeRenderer) {
				if(_coolDownListener != null){
					float value = _coolDownListener.GetCoolDownTime();
					float start = _start;
					shapeRenderer.setColor(0,0,0,0);
					// The arc is centered at half the width, its radius is the full width, and it
					// sweeps (1 − value) × 360 − 90 degrees. For example, value 0.5 gives 90
					// degrees and value 0 gives 270.
					shapeRenderer.arc(mask.getWidth() / 2, mask.getWidth() / 2, mask.getWidth(), start, start + ((1 - value) * 360 - start));
				}
			}
			
			@Override
			public void act(float delta) {
				if(_coolDownListener != null){
					float value = _coolDownListener.GetCoolDownTime();
					// The time is clamped to the range 0 to 1, so values outside it count as not
					// started or finished.
					if(value < 0)
						value = 0;
					if(value > 1)
						value = 1;
					// OnCoolDown receives the frame delta on every frame while the clamped time is
					// below 1.
					if(value >= 0 && value < 1){
						if(_coolDownListener != null)
							_coolDownListener.OnCoolDown(delta);
							
					}
					// Because _tempValue holds the previous frame's value, OnCoolDownEnd fires
					// only on the frame the time first reaches 1.
					if(value == 1 && _tempValue != value){
						if(_coolDownListener != null)
							_coolDownListener.OnCoolDownEnd();
					}
					
					if(_desaturateGroup != null){
						// A finished cooldown sets 1, which makes DesaturateGroup draw normally; a
						// running one sets 0, which keeps the shader on.
						if(value == 1){
							_desaturateValue = 1.0f;
						}
						else{
							_desaturateValue = 0.0f;
						}
						_desaturateGroup.SetValue(_desaturateValue);
					}
					_tempValue = value;
				}
			}
		});
		
		temp.addActor(mask);
		
		_desaturateGroup = desaturate;
		_stencilMaskGroup = mask;
		
		addActor(desaturate);
		addActor(mask);
	}
	
	/**
	 * Without a listener this returns false. With one, any raw time other than exactly 1,
	 * including values above 1, counts as cooling down, because no clamping is done here.
	 */
	public boolean IsCooldown(){
		float value = 1;
		if(_coolDownListener != null){
			value = _coolDownListener.GetCoolDownTime();
		}
		
		if(value != 1)
			return true;
		return false;
	}
	
	/**
	 * It only notifies the listener; the overlay follows whatever the listener's GetCoolDownTime
	 * returns afterwards.
	 */
	public void Cooldown(){
		if(_coolDownListener != null)
			_coolDownListener.OnCoolDownBegin();
	}
	
	public void SetCoolDownListener(ICoolDownListener coolDownListener){
		this._coolDownListener = coolDownListener;
	}
	
	
	public interface IActorCreator{
		Actor CreateActor();
	}
	
	/**
	 * GetCoolDownTime is read as a fraction where 1 means ready. The mask drawer clamps it, but
	 * IsCooldown does not.
	 */
	public interface ICoolDownListener{
		public void OnCoolDownBegin();
		public void OnCoolDown(float delta);
		public void OnCoolDownEnd();
		
		public float GetCoolDownTime();
	}
}
