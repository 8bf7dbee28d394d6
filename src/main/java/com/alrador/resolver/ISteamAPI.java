/*
 * Declares init taking an error listener, then update and shutdown.
 */
package com.alrador.resolver;

public interface ISteamAPI {
    public void init(IError listener);
    public void update();
    public void shutdown();

    public interface IError {
        void onError(String message);
    }
}
