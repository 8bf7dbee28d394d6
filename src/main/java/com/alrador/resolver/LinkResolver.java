/*
 * Declares one call that shows a link chosen by an int id.
 */
package com.alrador.resolver;

public interface LinkResolver {
	public void showLink(int linkID);
}
