/*
 * Callbacks that receive the other object and contact details when a contact begins and ends.
 */
package com.alrador.ModulSystem;

import com.alrador.physicsystem.ContactInfo;

public interface IContactListener {
	public void beginContact(Object other, ContactInfo info);
	public void endContact(Object other, ContactInfo info);
}
