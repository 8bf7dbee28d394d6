/*
 * An Event subtype that carries an achievement name and an integer value alongside the event type;
 * the two-argument constructor uses a value of 0.
 */
package com.alrador.achievements;

import com.alrador.eventdispatcher.Event;

public class AchievementEvent extends Event {

    private String _achievementName =  "";
    private int _value = 0;

    public AchievementEvent(final String type, final String achievementName, int value) {
        super(type);
        _achievementName = achievementName;
        _value = value;
    }

    public AchievementEvent(final String type, final String achievementName) {
        this(type, achievementName, 0);
    }

    public String getAchievementName() {
        return _achievementName;
    }

    public int getValue() {
        return _value;
    }


}
