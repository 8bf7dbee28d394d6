/*
 * Defines an achievement that counts as accomplished once Achievements.getAchievementValue for the
 * given id reaches mValue; it reports no progress text and does nothing extra on success.
 */
package com.alrador.achievements;

import com.alrador.Achievements;

public class ConditionAchievement extends Achievement {

    public ConditionAchievement(String iconRegion, String id, final int mValue) {
        super(iconRegion);
        final String _id = id;
        SetAchievementListener(new IAchievementListener() {

            @Override
            public void OnSuccess(Achievement achievement) {

            }

            @Override
            public boolean IsAccomblished() {
                int value = Achievements.getAchievementValue(_id);
                return value >= mValue;
            }

            @Override
            public String GetValue() {
                return "";
            }

        });
    }

}
