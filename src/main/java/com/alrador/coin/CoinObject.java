/*
 * Animated tile for a Coin that homes in on a target and is collected when it arrives. The
 * constructor wires a FollowAction whose proxy reads and writes the Coin's position and takes its
 * goal from the IPostionProxy given to SetTarget. Each act checks the distance to that goal before
 * the actions run. Within 10 units, the coin removes itself and reports to its world's
 * _onCoinCollected.
 */
package com.alrador.coin;

import com.badlogic.gdx.math.Vector2;
import com.alrador.actions.FollowAction;
import com.alrador.assets.Assets;
import com.alrador.game.AnimatedTile;
import com.alrador.objects.Coin;

public class CoinObject extends AnimatedTile
{
	public interface IPostionProxy
	{
		Vector2 GetTargetPosition(); 
	}
	
	private IPostionProxy _proxy;
	private FollowAction _followAction = null;
	private Coin _coin = null;
	private float _collectMinDistance = 10;
	
	public CoinObject(Coin coin, String[] names) 
	{
		super(coin, names, Assets.GetInstance().GetImageTextureAtlas(), 0.1f);
				
		_coin = coin;
		
		_followAction = new FollowAction(new FollowAction.IProxy()
				{
					@Override
					public void SetSourcePosition(Vector2 value) 
					{
						_coin.setPosition(value);
					}
					
					@Override
					public Vector2 GetSourcePosition() 
					{
						return _coin.position();
					}
					
					@Override
					public Vector2 GetTargetPosition() 
					{
						// Without a proxy the target is null, so act skips its distance check and
						// the coin cannot be collected.
						if(_proxy == null)
						{
							return null;
						}
						
						return _proxy.GetTargetPosition();
					}			
				});
		
		_followAction.setTurnRate(0.4f);
		_followAction.setSpeed(3);
		
		addAction(_followAction);
	}

	public void SetTarget(IPostionProxy proxy)
	{
		_proxy = proxy;
	}
	
	@Override
	public void act(float delta) 
	{
		Vector2 target = _followAction.getTargetPosition();
		
		if(target != null)
		{
			// Distance is measured from this actor's own x and y. For example, a target at (13,
			// 14) seen from (10, 10) is 5 away, which is below the 10 threshold.
			float d_x = target.x - getX();
			float d_y = target.y - getY();
			
			float distance = (float) Math.sqrt(d_x * d_x + d_y * d_y);
					
			if(distance < _collectMinDistance)
			{
				_coin.removeSelf();
				
				_onCoinCollected();
			}
		}
		
		// The follow step runs after the check, so collection uses the position from the previous
		// frame.
		super.act(delta);
	}
	
	private void _onCoinCollected()
	{
		_coin.world()._onCoinCollected(_coin);
	}
	
	public boolean HasTarget()
	{
		return _proxy != null;
	}
}
