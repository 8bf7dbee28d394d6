/*
 * Stacks added actors vertically inside an inner group and scrolls that group with drag gestures,
 * snapping to the nearest section when the drag ends. The gesture listener changes the scroll
 * offset _amountY during a pan and may pick a target on a fast fling. Each act() moves the inner
 * group to -_amountY, scales each child by its distance from the panel's vertical center and fixes
 * the draw order. It then either re-aims the target at the nearest section while panning, or steps
 * toward the target. Section numbers are 1-based internally and reported to listeners 0-based.
 */
package com.alrador.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;

public class VerticalSlidingPanel extends Group
{
    /**
     * Scroll offset in pixels; section n is aligned when this equals (n - 1) * _sectionHeight.
     */
    private float _amountY;    
    /**
     * Direction toward the target (1 up, -1 otherwise), kept so move() can tell when it has
     * overshot.
     */
    private int _transmission;

    /**
     * Target scroll offset in pixels that move() heads toward.
     */
    private float _stopSection;
    
    /**
     * Scroll speed in pixels per second; move() multiplies it by the frame delta.
     */
    private float speed;
    
    /**
     * 1-based; changed only when move() lands on the target or by SetCurrentSection.
     */
    private int _currentSection;
    
    /**
     * Minimum absolute fling velocity that jumps one section.
     */
    private float flingSpeed;
    /**
     * How far past the first or last section a pan may go before further pan deltas are ignored.
     */
    private float overscrollDistance;
    public boolean _invert;
    
    /**
     * Gap added between stacked items.
     */
    private float _itemDistance;
    
    /**
     * Scroll distance between neighbouring sections.
     */
    private float _sectionHeight;
    
    /**
     * Set once the panel rests on a section, so OnSectionFits fires once per rest.
     */
    private boolean _stopped;
    
    private Actor _touchFocusedChild;
    
    /**
     * True between touchDown and touchUp; OnSectionFits is held back while it is set.
     */
    private boolean _pressed;
    public boolean _disable;
    
    /**
     * Last section number reported through OnSectionChanged; starting at 0 makes the first act()
     * with children report.
     */
    int _tempSection;
    int _tempClickedSection;
    
    private List<ISlidingPanelListener> _verticalSlidingPanelListener;
    
    private ActorGestureListener actorGestureListener;
    
    private Group _sections;
    
    /**
     * Keeps add order, because sortActorsByDepth reorders the inner group's children; index
     * lookups use this list.
     */
    private List<Actor> _actors;

	public VerticalSlidingPanel(float sectionSize) {
		_amountY = 0;
		_transmission = 0;
		_stopSection = 0.0f;
		speed = 1500;
		_currentSection = 1;
		flingSpeed = 1000;
		overscrollDistance = 500;
		_invert = false;
		_itemDistance = 15;
		_pressed = false;
		_disable = false;
		_tempSection = 0;
		_tempClickedSection = 0;
		_verticalSlidingPanelListener = new ArrayList<ISlidingPanelListener>();
		_sections = new Group();
		_actors = new ArrayList<Actor>();
		
		// Must bypass the overridden addActor, which would reposition _sections and add it into
		// itself.
		super.addActor(_sections);
		
        // For example, a sectionSize of 200 gives 215.
        _sectionHeight = sectionSize + _itemDistance;

		actorGestureListener = new ActorGestureListener() {
			public void pan (InputEvent event, float x, float y, float deltaX, float deltaY) {
				// dont scroll out of scroll border
				if (_amountY < -overscrollDistance)	return;
				// With 3 sections, a height of 215 and an overscroll of 500, the upper limit is 2
				// * 215 + 500 = 930. The check runs before the delta is added, so one step can
				// pass the limit.
				if (_amountY > (_sections.getChildren().size -1) * _sectionHeight + overscrollDistance)	return;
				
            	if (_invert) {            		
            		_amountY += deltaY;
            	}
            	else {            		
            		// The inner group's y is -_amountY, so subtracting deltaY makes the content
            		// follow the finger.
            		_amountY -= deltaY;
            	}
				
				// if a drag is started, the touchFocused actor must be cancelled
				cancelTouchFocusedChild();
			}
			
			public void fling (InputEvent event, float velocityX, float velocityY, int button) {
				
				// _currentSection is 1-based while setStopSection takes a 0-based index, so -2
				// targets the previous section and _currentSection the next. Slower flings keep
				// the snap chosen during the pan. _invert reverses the direction, as in pan.
				if(Math.abs(velocityY) > flingSpeed) {
					// The target picked here stands because act() only re-aims the target while
					// the detector reports panning.
					if(_invert ? velocityY < 0 : velocityY > 0) {
						setStopSection(_currentSection - 2);
					}
					else {						
						setStopSection(_currentSection);
					}
				}
				
				// if a drag is started, the touchFocused actor must be cancelled
				cancelTouchFocusedChild();
			}
			
			public void touchDown (InputEvent event, float x, float y, int pointer, int button) {
				_pressed = true;
				// Remembered so a later pan or fling can cancel its touch focus.
				_touchFocusedChild = event.getTarget();
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				_pressed = false;
			}
			
			public void tap (InputEvent event, float x, float y, int count, int button) {
				
			}
			
		};
		addListener(actorGestureListener);
	}
	
	@Override
	public void addActor (Actor item) {
		// stack children vertically, one section height apart
		item.setY(getHeight() / 2 - item.getHeight() / 2 + _sections.getChildren().size * (item.getHeight() + _itemDistance));
		item.setX(0);
		// A centered origin makes the depth scaling in handleSections shrink items around their
		// middles.
		item.setOrigin(item.getWidth() / 2, item.getHeight() / 2);
		
		_sections.addActor(item);
		_actors.add(item);
	}
	
	public int calculateCurrentSection() {
		// For example, an offset of 330 with a height of 215 gives round(1.53) + 1 = 3, clamped to
		// the child count. With no children it returns 0.
		int section = Math.round(_amountY / _sectionHeight) + 1;
		if (section > _sections.getChildren().size) {
			return _sections.getChildren().size;
		}
		if (section < 1) {
			return 1;
		}
		return section;
	}
	
	public int getSectionsCount()
	{
		return _sections.getChildren().size;
	}
	
	public void setStopSection(int section) {
		if(section < 0) {
			section = 0;
		}
		// Clamps the 0-based index to the last section and converts it to pixels. With 5 sections,
		// an index of 7 gives 4 * 215 = 860.
		_stopSection = (section > getSectionsCount() - 1 ? getSectionsCount() - 1:section) * _sectionHeight;
		
		if (_amountY < _stopSection) {
            _transmission = 1;
		}
        else {            
            // When already on the target, this is -1 and move() does nothing.
            _transmission = -1;
        }
	}
	
	/**
	 * Steps toward the target and snaps onto it once it has been passed. For example, a target of
	 * 215 from 200 at speed 1500 with a delta of 1/60 steps to 225. The next call sees 225 > 215
	 * with direction 1, sets the offset to exactly 215 and updates _currentSection.
	 */
	private void move(float delta) {
        if (_amountY < _stopSection)
        {
        	
            if (_transmission == -1) {	// we were moving down and passed the stop section
                _amountY = _stopSection; // set to stop section  
                _currentSection = calculateCurrentSection();
            }
            else {
                _amountY += speed * delta;
            }
        }
        else if (_amountY > _stopSection)
        {
            if (_transmission == 1) {	// we were moving up and passed the stop section
                _amountY = _stopSection; // set to stop section
                _currentSection = calculateCurrentSection();
            }
            else {
            	_amountY -= speed * delta;            
            }
        }
    }
	
	/**
	 * Returns the child at index _currentSection - 1 in add order. Throws if there are fewer children than
	 * _currentSection.
	 */
	public List<Actor> GetSectionActors() {
		float pos = 0;
        List<Actor> list = new ArrayList<Actor>();

        int start = (int)((_currentSection-1) * _sectionHeight);
        int end = (int)(start + _sectionHeight);
        // For any _sectionHeight of at least 1, i becomes (int)(start + _sectionHeight), which
        // equals end, after the first pass, so the loop adds exactly one actor.
        for (int i = start; i < end; i = (int)(pos + _sectionHeight)) {
            pos = i;
            int section = _currentSection - 1;
            list.add(_actors.get(section));
        }
        return list;
    }
    
	/**
	 * Every child except the one at index _currentSection - 1, in add order.
	 */
	public List<Actor> GetNonSectionActors() {
    	List<Actor> list = new ArrayList<Actor>();
    	
    	for (int i = 0; i < _currentSection - 1; i++) {
    		list.add(_actors.get(i));
    	}
    	
    	for (int i = _currentSection; i < _sections.getChildren().size; i++) {
            list.add(_actors.get(i));
        }

        return list;
    }
	
	public void act(float delta) 
	{
		// Positioning comes first, so the depth scaling and sorting use this frame's offset.
		_sections.setY(-_amountY);
		handleCulling();
		sortActorsByDepth();
		handleSections();
		
		if (actorGestureListener.getGestureDetector().isPanning())
		{
			// Keeps the target on the nearest section during a drag, so release settles there.
			setStopSection((calculateCurrentSection()) - 1);
		}
		else{
			move(delta);
		}
		
		//get current section
		int section = calculateCurrentSection();
		if (section != _tempSection) {
			for(ISlidingPanelListener listener : _verticalSlidingPanelListener){
				listener.OnSectionChanged(section - 1);
                // OnSectionFitsChanged is skipped when the new section equals _tempClickedSection.
                if (section != _tempClickedSection) {
                    listener.OnSectionFitsChanged(section - 1);
                }
			}
			_tempSection = section;
		}
		
		float pos = (section - 1) * _sectionHeight;
		
		// Exact equality holds after a snap because move() assigns the same index * _sectionHeight
		// product used here.
		if(!_pressed && _amountY == pos) {
			if(!_stopped) {
				_stopped = true;
				for (ISlidingPanelListener listener : _verticalSlidingPanelListener) {
					listener.OnSectionFits(section - 1);
                }
			}
		}
		else {
			// Re-arms the one-time OnSectionFits notice once the panel moves or is pressed.
			_stopped = false;
		}
		
		super.act(delta);
	}
	
	// sort the actors so they are drawn back to front
	private void sortActorsByDepth() 
	{
		// A single pass swaps each out-of-order pair once, so the order settles over several
		// frames. Items nearer the center are drawn later and end up on top.
		SnapshotArray<Actor> children = _sections.getChildren();
		for (int i = 1; i < children.size; i++)
		{
			Actor item1 = children.get(i - 1);
			Actor item2 = children.get(i);
			if (calculateDepth(item1) > calculateDepth(item2))
			{
				_sections.swapActor(item2, item1);
			}
		}
	}
	
	private void handleSections() {
		for(Actor item : _sections.getChildren()) {
			// The depth is used directly as the scale: 1 at the center, falling to 0 half a panel
			// height away.
			item.setScale(calculateDepth(item));
		}
	}
	
	private float calculateDepth(Actor item) 
	{
	    Vector2 actorCenter = item.localToAscendantCoordinates(this, new Vector2(item.getWidth() / 2, item.getHeight() / 2));
		float panelHeight = this.getHeight();
		// Measured in panel coordinates, so it includes the scroll. For example, a panel height of
		// 600 and a center at y 450 give 1 - (150 / 600) * 2 = 0.5.
		float depth = 1 - (Math.abs((actorCenter.y - panelHeight / 2) / panelHeight)) *2;
		if (depth < 0) depth = 0;
		if (depth > 1) depth = 1;
				
		return ease(depth);
	}
	
	private float ease(float value) 
	{
		// linear
		return value;
	}
	
	private void handleCulling() 
	{
		// no culling
	}
	
	void cancelTouchFocusedChild() 
	{
		if (null == _touchFocusedChild)
			return;
		
		try {
			// Stops every other listener holding this touch, so the child under the finger does
			// not react after a drag.
			getStage().cancelTouchFocusExcept(actorGestureListener, this);
		}
		catch (Exception e){
			// ignored
		}
		
		// Cleared so later pan and fling events in the same drag skip the cancel.
		_touchFocusedChild = null;
	}
	
	public void setFlingSpeed(float flingSpeed) {
        this.flingSpeed = flingSpeed;
    }
	
	public void setSpeed(float speed) {
        this.speed = speed;
    }
	
	public void setOverscrollDistance(float overscrollDistance) {
        this.overscrollDistance = overscrollDistance;
    }
	
	public void AddVerticalSlidingPanelListener(ISlidingPanelListener listener){
		// Duplicates are kept, and a listener added twice is notified twice.
		_verticalSlidingPanelListener.add(listener);
	}
	
	public void RemoveVerticalSlidingPanelListener(ISlidingPanelListener listener){
		_verticalSlidingPanelListener.remove(listener);
	}
	
	public int GetCurrentSection(){
		return _currentSection;
	}
	
	/**
	 * Takes a 1-based section. _amountY is left unchanged, so the next act() sets the inner
	 * group's y from _amountY again and move() scrolls to the new section at speed.
	 */
	public void SetCurrentSection(int section){
		_currentSection = section;
		_stopSection = _currentSection;
		setStopSection(_currentSection - 1);
		_sections.setY((_currentSection - 1) * _sectionHeight);
	}
}
