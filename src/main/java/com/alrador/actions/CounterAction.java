/*
 * Turns elapsed time into a running frame count and reports each change to registered listeners,
 * as a scene2d action. While started, act adds delta, derives the frame from total time over frame
 * duration and, when it changes, calls OnCount either once with the jump size or, in progressive
 * mode, once per frame. When a non-negative maximum is reached it stops and calls OnFinished,
 * restarting from zero if looping. start, stop and reset only toggle and clear the timing fields
 * that act reads.
 */
package com.alrador.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

public class CounterAction extends Action {

    public static interface ICounterListener {
        public void OnCount(Action action, long count, long diff);

        public void OnFinished(Action action);
    }

    private boolean _start = false;
    private float _stateTime = 0.0f;
    private float _frameDuration = 1.0f;
    /**
     * Starts at -1 so the first act call after start or reset always reports frame 0, with diff 1.
     */
    private long _frameNumber = -1;
    private long _maxCount = -1;
    private boolean _loop = false;
    private List<ICounterListener> _listeners = null;
    public boolean invert = false;
    public boolean _progressive = false;
    private Object _userData = null;
    public CounterAction(float frameDuration, long maxCount) {
        _frameDuration = frameDuration;
        this._maxCount = maxCount;
        _listeners = new ArrayList<CounterAction.ICounterListener>();
    }

    public CounterAction(int maxCount) {
        this(1.0f, maxCount);
    }

    @Override
    public boolean act(float delta) {
        if (_start) {

            _stateTime += delta;
            // Truncation makes frame k cover the time from k*duration up to (k+1)*duration, so one
            // long delta can jump several frames at once.
            long fn = (int) (_stateTime / _frameDuration);
            long fno = _frameNumber;
            _frameNumber = fn;

            if (fno != _frameNumber) {
                for (ICounterListener l : _listeners) {
                    long n = _frameNumber;
                    if (invert) {
                        // Inverted mode counts down from the maximum: with max 10, frame 3 is
                        // reported as 7.
                        n = _maxCount - n;
                    }
                    long v = _frameNumber - fno;

                    if (!_progressive) {
                        l.OnCount(this, n, v);
                    } else {

                        // Progressive mode replays a jump frame by frame: going from frame 2 to 5,
                        // seek is 2 and counts 3, 4 and 5 are each sent with diff 1, skipping any
                        // at or above a non-negative maximum.
                        long seek = n - v;

                        // report every skipped frame one by one
                        int first = (int) seek + 1;
                        for (int i = first; i < first + v; i++) {
                            if (_maxCount == -1 || i < _maxCount) {
                                l.OnCount(this, i, 1);
                            }
                        }

                    }
                }
            }

            if (_maxCount >= 0 && _frameNumber >= _maxCount) {
                _start = false;
                for (ICounterListener l : _listeners) {
                    l.OnFinished(this);
                }

                if (_loop) {
                    reset();
                    _start = true;
                }

            }
        }

        // Returning false keeps the action on its actor even after finishing, so its owner has to
        // remove it.
        return false;
    }

    public long GetCurrentFrame() {
        return _frameNumber;
    }

    public void start() {
        if (!_start) {
            _start = true;
        }
    }

    public void stop() {
        if (_start) {
            _start = false;
        }
    }

    public boolean IsRunning() {
        return _start;
    }

    @Override
    public void reset() {
        _start = false;
        _stateTime = 0;
        _frameNumber = -1;
    }

    public void SetMaxCount(int value) {
        _maxCount = value;
    }

    public void SetLoop(boolean loop) {
        _loop = loop;
    }

    public void AddCounterListener(ICounterListener listener) {
        _listeners.add(listener);
    }

    public void RemoveCounterListener(ICounterListener listener) {
        _listeners.remove(listener);
    }

    public void SetUserData(Object data) {
        _userData = data;
    }

    public Object GetUserData() {
        return _userData;
    }

    public void SetFrameDuration(float count) {
        _frameDuration = count;
    }
}
