/*
 * Shows a help box image with one hint text, and swaps to another randomly chosen hint whenever
 * its SimpleTimer's update reports true. Each pick excludes the hint currently shown, so with five
 * hints the same text never appears twice in a row. GetToolTip maps the chosen index to its
 * string.
 */
package com.alrador.gui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.actions.SimpleTimer;
import com.alrador.assets.Assets;
import com.alrador.render.ImageActor;
import com.alrador.ui.TextActor;

import java.util.ArrayList;
import java.util.List;

public class ToolTip extends Group 
{
	private TextActor _textActor = null;
	private SimpleTimer _changeTimer = null;
	/**
	 * -1 means no hint has been shown yet, so the first pick excludes nothing in range.
	 */
	private int _lastToolTipIndex = -1;
	private List<Integer> _tmpValues = new ArrayList<Integer>();

	public ToolTip()
	{
		this(0.2f);
	}
	
	public ToolTip(float changeInterval)
	{
		_changeTimer = new SimpleTimer(changeInterval);
		ImageActor image = new ImageActor("helptoolbox", Assets.GetInstance().GetImageTextureAtlas());
		
		setWidth(image.getWidth());
		setHeight(image.getHeight());
		_textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		_textActor.setScale(0.35f);
		_textActor.setAlignment(Align.center);
		_textActor.setX(image.getWidth() / 2f);
		_textActor.setY(35f - 7f);
		
		addActor(image);
		addActor(_textActor);
		
		// Picks a first hint right away, so the box has text before the timer first fires.
		setRandomToolTip();
	}
	
	
	@Override
	public void act(float deltaTime)
	{
		if(_changeTimer.update(deltaTime))
			setRandomToolTip();
		
		super.act(deltaTime);
	}
	
	
	
	/**
	 * Collects every value in [start, start + numValues) that is not listed in exclude, then
	 * returns one of them chosen uniformly. For example, start 0, numValues 5 and exclude 2 leaves
	 * 0, 1, 3 and 4. At least one value must stay unexcluded, since the random index range is 0 to
	 * size - 1.
	 */
	public int getRandomWithExclusion(int start, int numValues, int... exclude) 
	{
		// Cleared on each call because this list is a field reused across calls.
		_tmpValues.clear();

		for (int i = start; i < start + numValues; i++) 
		{
		  boolean isExcept = false;
		  for (int except : exclude) 
		  {
		    if (i == except) 
		    {
		      isExcept = true;
		      break;
		    }
		  }
		  if (!isExcept) 
		  {
			  _tmpValues.add(i);
		  }
		}

		int random = MathUtils.random(0, _tmpValues.size() - 1);
		return  _tmpValues.get(random);
	}
	
	private void setRandomToolTip()
	{
		// Passing the current index as the exclusion forces the text to change.
		_lastToolTipIndex = getRandomWithExclusion(0, GetNumToolTips(), _lastToolTipIndex);
		_textActor.setText(GetToolTip(_lastToolTipIndex));
	}
	
	/**
	 * Must match the indices GetToolTip handles, 0 to 4.
	 */
	public int GetNumToolTips()
	{
		return 5;
	}
	
	public String GetToolTip(int index)
	{
		if(index == 0)
			return "Collect all coins on your \nway to the next base and \nget a bonus of 100 coins";
		else if(index == 1)
			return "Coins you collect must be \nbrought to the next base \nin order to be credited";
		else if(index == 2)
			return "If your plane is broken \nyou'll start again at \nthe last reached base";
		else if(index == 3)
			return "There are coins that \nare worth more than \nothers";
		else if(index == 4)
			return "A long touch on the \nscreen lets you make \na looping";
			
		// Any index outside 0..4 yields an empty string.
		return "";
	}
}
