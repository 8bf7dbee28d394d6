/*
 * Game-over panel that shows a label image chosen by game mode and three centred text lines: main
 * text, a smaller tinted line below it and a red record notice above it. Once start() is called,
 * act() runs three timed phases. First a start delay passes, then the counting timer ticks, then
 * an end delay passes before _onCountingEnd. The per-star and end hooks have empty bodies, so
 * these phases only change internal flags. Callers fill in the texts through textActor(),
 * textActor2() and setAsRecord.
 */
package com.alrador.gui.gameoverpanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.actions.SimpleTimer;
import com.alrador.gui.starspanel.StarPanel;
import com.alrador.levels.GameLevel;
import com.alrador.render.ImageActor;
import com.alrador.ui.TextActor;

public class GameOverPanel extends Group
{
	/**
	 * The three timers run one after another, and each is stopped once its phase is done.
	 */
	private SimpleTimer __startCountingTimer = new SimpleTimer(10.0f);
	private SimpleTimer _countingTimer = new SimpleTimer(8.0f);
	private SimpleTimer __endCountingTimer = new SimpleTimer(2.0f);
	private boolean _run = false;
	private StarPanel _starPanel = null;
	private int _numStars = 0;
	private boolean _startCounting = false;
	private boolean _endCounting = false;
	private boolean _countingFinished = false;
	private TextActor _textActor = null;
	private TextActor _textActor2 = null;
	private TextActor _textActorRecord = null;

	public GameOverPanel(TextureAtlas textureAtlas, BitmapFont font, GameLevel.GAME_MODE gameMode)
	{
		// Region chosen by mode ordinal: ordinal 1 loads gameover_label1.
		final ImageActor image = new ImageActor("gameover_label" + gameMode.ordinal(), textureAtlas);
		
        image.setColor(new Color(1,1,1,1));
		addActor(image);
		setWidth(image.getWidth());
		setHeight(image.getHeight());
		
		
		
		_textActor = new TextActor(font);
		_textActor.setAlignment(Align.center);
		_textActor.setX(image.getWidth() / 2f);
		_textActor.setY((image.getHeight() / 2f));
		
		addActor(_textActor);
		
		
		_textActor2 = new TextActor(font);
		_textActor2.setAlignment(Align.center);
		_textActor2.setColor(new Color( 0.53333336f, 1.0f, 0.9960785f,1));
		_textActor2.setX(image.getWidth() / 2f);
		// 12 units below the main text, drawn at 0.35 scale.
		_textActor2.setY((image.getHeight() / 2f) - 12f);
		_textActor2.setScale(0.35f);
				
		addActor(_textActor2);
		
		
		_textActorRecord = new TextActor(font);
		_textActorRecord.setAlignment(Align.center);
		_textActorRecord.setColor(new Color( 1f,0,0,1));
		_textActorRecord.setX(image.getWidth() / 2f);
		// 15 units above the centre; empty until setAsRecord(true).
		_textActorRecord.setY((image.getHeight() / 2f) + 15f);
		_textActorRecord.setScale(0.35f);
		
		addActor(_textActorRecord);
	}
	
	
	@Override
	public void act(float deltaTime)
	{
		if(_run)
    	{
    		// _startCounting becomes true in this same frame, so the counting timer also receives
    		// this frame's delta.
    		if(_startCounting == false && __startCountingTimer.update(deltaTime))
    		{
    			__startCountingTimer.stop();
    			_startCounting = true;
    		}
    		
    		if(_startCounting && _countingTimer.update(deltaTime))
    		{
    			// getTime() of 1 calls _onCounting(0) and 3 calls _onCounting(2); the first tick
    			// above 3 stops the timer and marks counting finished.
    			int time = _countingTimer.getTime();
	    		if(time <= 3)
		    	{
		    		_onCounting(time - 1);
		    	}
	    		else
	    		{
	    			_countingTimer.stop();
	    			_onCountingFinished();
	    		}
    		}
		
    		// The end delay only runs after counting has finished, and _endCounting makes
    		// _onCountingEnd run just once.
    		if(_countingFinished && _endCounting == false && __endCountingTimer.update(deltaTime))
    		{
    			__endCountingTimer.stop();
    			_endCounting = true;
    			_onCountingEnd();
    		}
    	}
		
		super.act(deltaTime);
	}
	
	private void _onCountingFinished()
	{
		_countingFinished = true;
	}
		
	public TextActor textActor()
	{
		return _textActor;
	}
	
	public TextActor textActor2()
	{
		return _textActor2;
	}
	
	private void _onCounting(int starIndex)
	{
	}
	
	private void _onCountingEnd()
	{}
		
	/**
	 * Clamps the star count to 1..3, so 0 becomes 1 and 5 becomes 3. Setting _run is what lets
	 * act() start the timers, and calling start again does not reset them.
	 */
	public void start(int numStars)
	{
		if(numStars < 1)
			numStars = 1;
		
		_numStars = numStars > 3 ? 3 : numStars;
		_run = true;
	}
	
	/**
	 * Passing false clears the notice by setting empty text.
	 */
	public void setAsRecord(boolean bRecord)
	{
		if(bRecord)
			_textActorRecord.setText("NEW RECORD");
		else
			_textActorRecord.setText("");
	}
}
