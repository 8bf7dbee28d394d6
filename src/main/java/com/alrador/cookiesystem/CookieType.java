/*
 * Seven cookie kinds, C0 to C6, used by CookieNode's type-based neighbour queries.
 */
package com.alrador.cookiesystem;

public enum CookieType
{
	C0,
	C1,
	C2,
	C3,
	C4,
    C5,
    C6
}
