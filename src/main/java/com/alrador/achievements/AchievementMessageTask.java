/*
 * A task that asks the HUD to show the message display for one achievement on entry, and counts as
 * finished once the HUD's AchievementEffect stops running.
 */
package com.alrador.achievements;

import com.alrador.tasksystem.Task;

public class AchievementMessageTask extends Task<Context> {

    public Achievement _achievement = null;

    public AchievementMessageTask(final Achievement achievement) {
        _achievement = achievement;
    }

    @Override
    public void OnEnter(Context context) {
        context.GetHud().ShowAchievementMessageDisplay(true, _achievement);
    }

    @Override
    public boolean Finished(Context context) {

        // If the effect is not yet running when this is first polled, the task ends at once.
        boolean running = context.GetHud().GetAchievementEffect().IsRunning();
        return !running;

    }

    @Override
    public void OnExit(Context context) {

    }

    @Override
    public void OnFrame(Context context, float timeStep) {

    }

    @Override
    public String toString() {
        return "<DLC_message_task> ";
    }


}
