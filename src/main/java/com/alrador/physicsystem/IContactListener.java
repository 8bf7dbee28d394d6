/*
 * Receives ContactInfo at the start and end of a contact.
 */
package com.alrador.physicsystem;

public interface IContactListener 
{
	public abstract void beginContact(ContactInfo info);
	public abstract void endContact(ContactInfo info);
}
