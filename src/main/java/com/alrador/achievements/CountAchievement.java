/*
 * Defines an achievement met once Achievements.getAchievementValue for the id reaches mValue, and
 * reports progress as current/target.
 */
package com.alrador.achievements;

import com.alrador.Achievements;

public class CountAchievement extends Achievement {

    public CountAchievement(String iconRegion, String id, final int mValue) {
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
                int value = Achievements.getAchievementValue(_id);
                // Capping keeps the text from overshooting: value 7 with target 5 shows 5/5.
                value = Math.min(mValue, value);
                return "" + value + "/" + mValue;
            }
        });
    }
}
