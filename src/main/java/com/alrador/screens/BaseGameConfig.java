/*
 * Groups eight platform service hooks into one object of public fields, each starting as null, so
 * code reading a hook has to allow for it never having been assigned.
 */
package com.alrador.screens;

import com.alrador.IDialogExecutor;
import com.alrador.ILinkExecutor;
import com.alrador.resolver.IAchievementsAndLeaderboardResolver;
import com.alrador.resolver.IAdResolver;
import com.alrador.resolver.IPermissions;
import com.alrador.resolver.ISigning;
import com.alrador.resolver.ISocial;
import com.alrador.resolver.ISteamAPI;

public class BaseGameConfig
{
    public ISigning _signingResolver = null;
    public IAchievementsAndLeaderboardResolver _achievementsAndLeaderboardResolver = null;
    public ISocial _socialAdapter = null;
    public IPermissions _permissionsAdapter = null;
    public IAdResolver _adResolver = null;
    public ILinkExecutor _linkExecutor = null;
    public IDialogExecutor _dialogExecutor = null;
    public ISteamAPI _steamAPI = null;
}
