/*
 * Horizontally scrolling carousel: act shifts an inner group of added children left by _amountX,
 * scales each child by its distance from the panel centre and reorders them so the nearest draws
 * on top. Panning moves _amountX directly and keeps the stop target on the nearest section.
 * Flings, section methods and the end of a pan let move glide _amountX to that target and snap
 * onto it. Listeners hear when the nearest section changes and when the panel rests on one, as
 * 0-based indexes, while the class counts sections from 1.
 */
package com.alrador.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HorizontalSlidingPanel extends Group{
	/**
	 * Children in add order. The inner group's child array is reordered by depth each frame, so
	 * index lookups go through this list.
	 */
	private List<Actor> _actors = new ArrayList<Actor>();
	
	/**
	 * Scroll offset in pixels: section n (1-based) rests at (n - 1) * _sectionWidth.
	 */
	private float _amountX = 0.0f;
	private int _transmission = 0;	
	private float _stopSection = 0.0f;
	private float speed = 1500;
	/**
	 * 1-based section updated only when move snaps or SetCurrentSectionByIndex runs, unlike
	 * _tempSection, which follows the nearest section every frame.
	 */
	private int _currentSection = 1;
	private float flingSpeed = 1000;
	private float overscrollDistance = 500;
	public boolean _invert = false;
	private float _itemDistance = 15.0f;
	private boolean _pressed = false;
	private boolean _stopped;
	
	private ActorGestureListener actorGestureListener;
	private Actor  _touchFocusedChild;
	
	int _tempSection = 0;
	int _tempClickedSection = 0;
	public boolean _disable = false;
	public boolean _disablePan = false;
	public boolean _disableFling = false;
	private List<ISlidingPanelListener> _horizontalSlidingPanelListener = new ArrayList<ISlidingPanelListener>();

	private float _sectionWidth = 0.0f;
	private Group _sections = new Group();

	
	public HorizontalSlidingPanel(float sectionWidth, float sectionHeight) {
		// Added through super because this class's addActor would place the group as a section.
		super.addActor(_sections);
			
		_sectionWidth = sectionWidth + _itemDistance;
		actorGestureListener = new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y, int count, int button) {					
			}
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				if(_disable == true)
					return;
				if(_disablePan == true)
					return;
				// The bounds are checked before the delta is applied, so the offset may pass a
				// limit by one delta. Beyond a limit, pan events are ignored.
				if(_amountX < -overscrollDistance)
					return;
				if(_amountX > _sectionWidth * (_sections.getChildren().size - 1) + overscrollDistance)
					return;
				
				if(_invert == false)
					_amountX -= deltaX;
				else
					_amountX += deltaX;
				
				cancelTouchFocusedChild();
			}
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				if(_disable == true)
					return;			
				if(_disableFling == true)
					return;

				// Flings at or below flingSpeed do nothing; positive velocity calls NextSection,
				// reversed when _invert is set, matching pan.
				if(Math.abs(velocityX) > flingSpeed) {
					float directionX = _invert ? -velocityX : velocityX;
					if(directionX > 0) {
						NextSection();
					}
					if(directionX < 0) {
						PrevSection();
					}
				}
				cancelTouchFocusedChild();
			}
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				_pressed = true;
				_touchFocusedChild = event.getTarget();
				_tempClickedSection = _currentSection;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				_pressed = false;
			}
			

		};
		addListener(actorGestureListener);		
	}
	
	@Override
	public void addActor(Actor actor) {

		// Placed from the panel centre using this actor's width plus the gap, the current child
		// count and the panel width at the time of the call.
		actor.setX(getWidth() / 2.0f - actor.getWidth() / 2.0f + _sections.getChildren().size * (actor.getWidth() + _itemDistance));
		actor.setY(0);
		actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
		_sections.addActor(actor);
		_actors.add(actor);
	}
	
	public Actor GetCurrentSectionActor() {
		return GetSectionActor(_currentSection - 1);
	}
	
	public Actor GetCurrentSectionOverActor() {
		return GetSectionActor(_tempSection - 1);
	}
	
	public Actor GetSectionActor(int index) {
		if(index < 0)
			return null;
		if(index >= _sections.getChildren().size)
			return null;		
		return _actors.get(index);		
	}
		
	
	/**
	 * Nearest section by rounding, clamped to 1..count: with a stride of 215 and an offset of 300,
	 * 300 / 215 = 1.40 rounds to 1, giving section 2.
	 */
	public int calculateCurrentSection() {
		float section = _amountX / _sectionWidth;
		int currentSection = Math.round(section) + 1;
		
		if(currentSection > _sections.getChildren().size)
			return _sections.getChildren().size;
		if(currentSection < 1)
			return 1;
		
		return currentSection;
	}
	
	public int getSectionsCount() {
		return _sections.getChildren().size;
	}
	
	public void setStopSection(int section) {
		if(section < 0)
			section = 0;		
		if(section > getSectionsCount() -1)
			section = getSectionsCount() - 1;
		
		// The index is 0-based here. An offset already at the stop gets -1, and move then does
		// nothing.
		_stopSection = section * _sectionWidth;
		if(_amountX < _stopSection)
			_transmission = 1;
		else
			_transmission = -1;
	}
	
	private void move(float delta) {
		// An overshoot is caught on the next frame because the offset is now on the side opposite
		// _transmission. Example: stop 215, offset 200, speed 1500 and delta 0.016 move the offset
		// to 224. The next call sees 224 above 215 with _transmission 1 and snaps to 215.
		if(_amountX < _stopSection) {
			if(_transmission == -1) {
				_amountX = _stopSection;
				_currentSection = calculateCurrentSection();
				return;
			}
			_amountX += speed * delta;
		}
		else if(_amountX > _stopSection) {
			if(_transmission == 1) {
				_amountX = _stopSection;
				_currentSection = calculateCurrentSection();
				return;
			}
			_amountX -= speed * delta;
		}
	}
	
	public List<Actor> GetSectionActors() {
		List<Actor> sectionActors = new ArrayList<Actor>(); 
		int start = (int)(_sectionWidth * (_currentSection - 1));
		int end = (int)(start +  _sectionWidth);

		// i is an int, and the float step is cast on each add, so this yields a single child at
		// index _currentSection - 1 in add order.
		for(int i = start; i < end; i+=_sectionWidth) {
			int actorIndex = _currentSection - 1;
			sectionActors.add(_actors.get(actorIndex));
		}
		
		return sectionActors;
	}
	
	/**
	 * All children except the current section's, in add order.
	 */
	public List<Actor> GetNonSectionActors() {
		List<Actor> sectionActors = new ArrayList<Actor>(); 
		
		for(int i = 0; i < _currentSection - 1; i++) {
			sectionActors.add(_actors.get(i));
		}
		
		for(int i = _currentSection; i < _sections.getChildren().size; i++) {
			sectionActors.add(_actors.get(i));
		}
		
		return sectionActors;
	}
	
	@Override
	public void act(float delta) {
		_sections.setX(-_amountX);
		
		handleCulling();
		sortActorsByDepth();
		handleSections();
		
		// While panning, the stop follows the nearest section, so when the finger lifts, move
		// glides to it.
		if(actorGestureListener.getGestureDetector().isPanning() == true) { 				
			setStopSection(calculateCurrentSection() - 1);
		} else {
			move(delta);
		}
		
		
		int section = calculateCurrentSection();
		// _tempSection starts at 0, so the first act with any children reports the nearest
		// section.
		if(section != _tempSection) {
			Iterator<ISlidingPanelListener>it = _horizontalSlidingPanelListener.iterator();
			while(it.hasNext()) {
				ISlidingPanelListener horizontalSlidingPanelListener = it.next();
				horizontalSlidingPanelListener.OnSectionChanged(section - 1);
			}
			_tempSection = section;
		}
		
		int currentSection = section - 1;
		float currentSectionPostion = currentSection * _sectionWidth;
				
		// This is an exact float comparison, so only the initial offset of 0, move's snap or
		// SetCurrentSectionByIndex count as resting. _stopped makes OnSectionFits fire once per
		// rest. OnSectionFitsChanged also fires when the section differs from the one saved at the
		// last touch-down.
		if(_pressed == false && _amountX == currentSectionPostion) {
			if(_stopped == false) {
				_stopped = true;
				Iterator<ISlidingPanelListener>it = _horizontalSlidingPanelListener.iterator();
				while(it.hasNext()) {
					ISlidingPanelListener horizontalSlidingPanelListener = it.next();

					horizontalSlidingPanelListener.OnSectionFits(currentSection);
					if(section != _tempClickedSection)
						horizontalSlidingPanelListener.OnSectionFitsChanged(currentSection);
				}
			}
		} else {
			_stopped = false;
		}
		super.act(delta);
	}
	
	private void handleCulling() {
	}
	
	/**
	 * One pass of adjacent swaps per frame moves the largest depth to the end, where it draws
	 * last, on top. A fuller ordering builds over several frames.
	 */
	private void sortActorsByDepth() {
		SnapshotArray<Actor> actors = _sections.getChildren();
		for(int i = 1; i < actors.size; i++) {			
			Actor swapActor = actors.get(i - 1);
			Actor hSwapActor = actors.get(i);

			if(calculateDepth(swapActor) > calculateDepth(hSwapActor))
				_sections.swapActor(hSwapActor, swapActor);
		}
	}
	
	private void handleSections() {
		Iterator<Actor> it = _sections.getChildren().iterator();
		while(it.hasNext()) {
			Actor actor = it.next();
			float depth = calculateDepth(actor);
			actor.setScale(depth);
		}
	}
	
	// Scale factor from 1 at the panel centre down to 0 towards the edges
	private float calculateDepth(Actor actor) {
	    // Actor centre in panel coordinates. Example: panel width 800 and a centre at x 600 give
	    // 200 / 800 = 0.25, so 1 - 0.25 * 2 = 0.5. At 400 units off centre the depth reaches 0.
	    Vector2 coordinate = new Vector2(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
		coordinate = actor.localToAscendantCoordinates(this, coordinate);

		float width = getWidth();
		
		float center = width / 2.0f;
		float depth = coordinate.x - center;
		float absDepth = Math.abs(depth / width);
		
		float scale = 2;
		float x = (1.0f - absDepth * scale); 
		
		if(x < 0)
			x = 0;
		
		if(x > 1)
			x = 1;
		
		x = ease(x);
		
		return x;
	}
	
	/** Cancels touch focus for all children, except the specified listener. */
	void cancelTouchFocusedChild () {
		// Any exception, such as from a missing stage, is ignored. Clearing the field makes later
		// calls no-ops until the next touch-down.
		if (_touchFocusedChild == null) return;
		
		try {
			getStage().cancelTouchFocusExcept(actorGestureListener, this);
		} catch (Exception e) {}
		
		_touchFocusedChild = null;
	}	
	
	private float ease(float p) {
		return p;
	}
	
	public void setFlingSpeed(float flingspeed) {
		flingSpeed = flingspeed;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setOverscrollDistance(float overscrolldistance)	{
		overscrollDistance = overscrolldistance;
	}
	
	public void AddHorizontalSlidingPanelListener(ISlidingPanelListener horizontalSlidingPanelListener) {
		_horizontalSlidingPanelListener.add(horizontalSlidingPanelListener);
	}
	
	public void RemoveHorizontalSlidingPanelListener(ISlidingPanelListener horizontalSlidingPanelListener) {
		_horizontalSlidingPanelListener.remove(horizontalSlidingPanelListener);
	}
	
	public int GetCurrentSection() {
		return _tempSection;
	}
	
	public void SetCurrentSectionByIndex(int index) {
		if(index <= 0)
			index =1;
		// Jumps without a glide. The index is 1-based with no upper clamp, and _currentSection is
		// set directly.
		_stopSection = (_sectionWidth) * (index - 1);
		_amountX = _stopSection;
		_currentSection = index;
	}
	
	/**
	 * Targets the 0-based index one below the current section, which is a smaller offset.
	 * PrevSection targets the one above.
	 */
	public void NextSection() {
		setStopSection(_currentSection - 2);
	}
	
	public void PrevSection() {	
		setStopSection(_currentSection);
	}
}
