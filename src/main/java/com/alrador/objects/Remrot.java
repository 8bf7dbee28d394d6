/*
 * Builds a stationary turret machine named "Flak" from two level body assets. A base body at the
 * given position serves as the main body, and a fuselage body sits 1.5 units above it. A simple
 * gun is mounted on the fuselage, aimed along the constructor angle, and is aimed by a turret
 * operator that is limited to an angle range. One damage manager with capacity 30000 owns the gun
 * and the operator, so they share its damage pool.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Vector2;
import com.alrador.assets.Assets;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.DamageManager;
import com.alrador.physicsystem.Gun;
import com.alrador.physicsystem.Machine;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.Turret;
import com.alrador.utils.polygon2D.Box2DData;

//---------------------------------------------------------------------------------
//	Flak 
//---------------------------------------------------------------------------------
public class Remrot extends Machine
{
	//------------------------------------
	//	VARIABLES
	//------------------------------------
	private PhysicBody _bodyBase						= null;
	private PhysicBody _bodyMain						= null;

	//--- systems
	private Gun _sysGun 								= null;
	private Turret _sysOperator							= null;
	private DamageManager _dmMain						= null;

	//-- others
	private float _lastDisplayedAngle					= 0f;
	

	//------------------------------------
	//	Constructors
	//------------------------------------
	public Remrot(Level world, Vector2 pos, float angle)
	{
		// The base constructor must run first, because initialize loads assets through world() and
		// creates bodies in it.
		super(world);
		initialize(pos, angle);
	}

	//------------------------------------------------------------------------------------------------------------
	//
	//	INITIALIZATION
	//
	//------------------------------------------------------------------------------------------------------------
	private void initialize(Vector2 pos, float angle)
	{
		//--- 
		setLayer((short) 2);
		setRenderLayer(2);
		
		setName("Flak");

		//--- positions
		Vector2 vec_base = new Vector2(pos);
		// The fuselage is created 1.5 units above the base point; for pos (10, 2) it sits at (10,
		// 3.5).
		Vector2 vec_main = new Vector2(pos).add(  new Vector2(0f, 1.5f) );

		//------------------------------------------------------------------------------------------------------
		//	DAMAGE MANAGER
		//------------------------------------------------------------------------------------------------------
		_dmMain = new DamageManager( 30000.0 );
		// Registered on the machine before the systems exist; they are added to it at the end of
		// initialize.
		addDamageManager(_dmMain);

		//------------------------------------------------------------------------------------------------------
		//	MAIN BODY
		//------------------------------------------------------------------------------------------------------
		Box2DData physicData = (Box2DData)world().GetLevelAssets().get("bodies/remrot_fuselage.body");
		// Each body must be positioned before create, since create builds it in the world at that
		// position.
		_bodyMain = BodyProvider.createBody(physicData,  null, Assets.GetInstance().GetConvexHullAtlas() , Assets.GetInstance().GetConcaveHullAtlas() );
		_bodyMain.setPosition( vec_main );
		_bodyMain.create(world());
		addBody(_bodyMain, BodyRendered1);

		//------------------------------------------------------------------------------------------------------
		//	BASE
		//------------------------------------------------------------------------------------------------------
		physicData = (Box2DData)world().GetLevelAssets().get("bodies/remrot_base.body");
		_bodyBase = BodyProvider.createBody(physicData,  null, Assets.GetInstance().GetConvexHullAtlas() , Assets.GetInstance().GetConcaveHullAtlas() );
		_bodyBase.setPosition( vec_base );
		_bodyBase.create(world());
		// Both bodies are added with the same render flag, and the base becomes the main body
		// right after.
		addBody(_bodyBase, BodyRendered1);

		//---
		setMainBody(_bodyBase);

		//---------------------------------------------------------------------------------------------------------------
		// Weapon
		//---------------------------------------------------------------------------------------------------------------
		_sysGun = new SimpleGun( this );;
		_sysGun.setBody(_bodyMain);
		// The muzzle sits at the fuselage origin, pushed 4 units out by the muzzle shift.
		_sysGun.setMuzzle( new Vector2(0f, 0) );
		_sysGun.setMuzzleShift(4f);
		// The angle is read as radians: 0 gives the normal (1, 0), and PI/2 gives (0, 1), straight
		// up.
		_sysGun.setNormal( new Vector2((float)Math.cos(angle), (float)Math.sin(angle)) );
		addSystem(_sysGun, 1);

		//---------------------------------------------------------------------------------------------------------------
		// operator (turret)
		//---------------------------------------------------------------------------------------------------------------
		_sysOperator = new Turret(this, "operator");
		_sysOperator.setGun(_sysGun);
		_sysOperator.setMinAngle( 0.5f );
		// The operator's aim is limited to 0.5 to PI/2 radians, that is about 28.6 to 90 degrees.
		_sysOperator.setMaxAngle( (float) (Math.PI * 0.5f) );

		_sysOperator.setDamageCapacity(100000.0);
		addSystem(_sysOperator, 1);
		// Starts equal to the operator's minimum angle of 0.5.
		_lastDisplayedAngle = 0.5f;

		//---------------------------------------------------------------------------------------------------------------
		//	ADD TO DAMAGE MANAGER
		//---------------------------------------------------------------------------------------------------------------
		_dmMain.addSystem(_sysGun , 1);
		// With weight 1 in the shared manager, both gun and operator take part in its damage
		// distribution.
		_dmMain.addSystem(_sysOperator, 1);
		_dmMain.addSystem(null , 2);
	}
}
