/*
 * An ItemObject for a stackable MultiItem that shows a centered count label. This label is
 * separate from ItemObject's level label. A listener on the MultiItem rewrites the label whenever
 * the amount is added or removed. Increment and Decrement change the count by 1, and the listener
 * keeps the label in step.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.alrador.assets.Assets;
import com.alrador.inventorysystem.MultiItem;
import com.alrador.ui.TextActor;

public class MultiItemObject extends ItemObject {
	
	private TextActor _textActor = null;
	
	public MultiItemObject(MultiItem item) {
		super(item);
		// The ItemObject constructor already links the item; this sets it again with this subclass
		// instance.
		item.SetExternData(this);
		
		BitmapFont temp = Assets.GetInstance().GetBitmapFont();
		TextActor textActor = new TextActor(temp);
		textActor.setAlignment(Align.center);
		textActor.setScale(0.35f);
		textActor.setColor(1, 1, 0, 1);
		textActor.setX(11.0f);

		// Shows the current amount; add or remove callbacks keep it updated.
		textActor.setText("" + item.GetCount());
		_textActor = textActor;
		addActor(textActor);
		
		MultiItem multiItem = item;
		// Both callbacks show the new amount they receive; maxAmount is not shown.
		multiItem.SetMultiItemListener(new MultiItem.IMultiItemListener(){

			@Override
			public void OnAddAmount(int amount, int maxAmount) {
				_textActor.setText("" + amount);
			}

			@Override
			public void OnRemovedAmount(int amount, int maxAmount) {
				_textActor.setText("" + amount);
			}
			
		});
	}
	
	/**
	 * The cast holds because the constructor only accepts a MultiItem.
	 */
	public int GetAmmount(){
		return ((MultiItem)_invItem).GetCount();
	}
	
	public void Increment(){
		((MultiItem)_invItem).AddAmount(1);
	}
	
	/**
	 * It returns true only when RemoveAmount(1) returns 0.
	 */
	public boolean Decrement(){
		 int stack = ((MultiItem)_invItem).RemoveAmount(1);
		 if(stack == 0)
			 return true;
		 return false;
	}
	
	public void SetAmmountColor(float r, float g, float b, float a){
		_textActor.setColor(r, g, b, a);
	}
	
	public void SetAmmountY(float y){
		_textActor.setY(y);
	}
}
