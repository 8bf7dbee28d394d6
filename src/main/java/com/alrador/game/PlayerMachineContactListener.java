/*
 * Reacts to physics contacts in two ways. It pulls a coin toward the body it touches, and it
 * reports when an object enters or leaves a Shine, forwarding the Shine's _index to the
 * IBaseListener given at construction.
 */
package com.alrador.game;

import com.badlogic.gdx.math.Vector2;
import com.alrador.coin.CoinObject;
import com.alrador.objects.Coin;
import com.alrador.objects.Shine;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class PlayerMachineContactListener implements IContactListener
{
	private IBaseListener _baseListener = null;

	public PlayerMachineContactListener(IBaseListener listener)
	{
		_baseListener = listener;
		
	}

	@Override
	public void beginContact(ContactInfo contact)
	{
		final PhysicBody physicBody = contact.FirstPhysicBody();
		PhysicalObject contactOtherObject = contact.FirstPhysicalObject();
		PhysicalObject contactThisObject = contact.SecondPhysicalObject();

		if (contactThisObject instanceof Coin)
		{
			// The coin's user object must be a CoinObject. The target is set only if the coin has
			// none, so the first body a coin touches keeps it. The proxy calls
			// physicBody.position() on each request, so the target follows that body as it moves.
			CoinObject coinObject = (CoinObject)contactThisObject.getUserObject();
			if (coinObject.HasTarget() == false)
			{
				coinObject.SetTarget(new CoinObject.IPostionProxy()
				{
					@Override
					public Vector2 GetTargetPosition()
					{
						return physicBody.position();
					}
				});

			}

		}

		if (contactThisObject instanceof Shine)
		{
			Shine shine = (Shine) contactThisObject;
			_baseListener.onEnterBase(contactOtherObject, shine._index);

		}

	}

	@Override
	public void endContact(ContactInfo contact)
	{
		PhysicalObject contactOtherObject = contact.FirstPhysicalObject();
		PhysicalObject contactThisObject = contact.SecondPhysicalObject();

		// Only Shine contacts are reported on exit; a coin keeps its target after its contact
		// ends.
		if (contactThisObject instanceof Shine)
		{
			Shine shine = (Shine) contactThisObject;
			_baseListener.onExitBase(contactOtherObject, shine._index);

		}

	}

}
