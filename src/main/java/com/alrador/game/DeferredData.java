/*
 * Holds two cookie nodes plus optional targets for destroying a cookie or flopping a node. The
 * constructor calls set on the field-owned CookieNode instances instead of keeping the passed
 * references, and the two targets start null for callers to fill in.
 */
package com.alrador.game;

import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;

public class DeferredData
{
	//constructor / destructor
	public DeferredData(CookieNode cookieNode_lookup, CookieNode cookieNode) {
		_cookieNode_lookup.set(cookieNode_lookup);
		_cookieNode.set(cookieNode);
	}

	//variables
	public CookieNode _cookieNode_lookup = new CookieNode();
	public CookieNode _cookieNode = new CookieNode();

	public Cookie _to_destroy_cookie = null;
	public CookieNode _to_flop_cookieNode = null;
}
