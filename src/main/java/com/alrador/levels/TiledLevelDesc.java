package com.alrador.levels;

/**
 * Carries two loading options, asynchronous loading and the static collision mesh; the no-argument
 * constructor leaves both off.
 */
public class TiledLevelDesc {

	public boolean _async = false;
	public boolean _enableStaticCollisionMesh = false;
	
	public TiledLevelDesc() {
	}
	
	public TiledLevelDesc(boolean async, boolean enableCollisionMesh) {
		_async = async;
		_enableStaticCollisionMesh = enableCollisionMesh;
	}
	
}
