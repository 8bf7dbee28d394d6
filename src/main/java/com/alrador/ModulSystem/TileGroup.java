/*
 * Assembles tiles into one compound ship: each added tile becomes a child actor and adds fixtures
 * to a single dynamic Box2D body, which is created lazily in the level's world. A sensor-only
 * shield body is rebuilt around the convex hull of all tile polygons. Adding or removing a tile
 * sets the dirty flags for the cached rectangle, mesh, hull and path, and notifies listeners once
 * per module in the tile's slots and then once for the tile. Each frame act() marks the
 * stage-space bounds stale, optionally clamps spin and moves the shield onto the group centre.
 * _level must be set before the first tile arrives, because body and shield creation read its
 * world.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ShortArray;
import com.badlogic.gdx.utils.SnapshotArray;
import com.alrador.ModulSystem.Modul.ModulType;
import com.alrador.actions.PhysicsAction;
import com.alrador.game.Level;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.util.ArrayList;
import java.util.List;

public class TileGroup extends Group implements IContactListener
{	
	/**
	 * Passes each vertex color through unchanged and projects the 2D position with u_projTrans,
	 * with z fixed at 0.
	 */
	public static final String VERT_SHADER = 
			"attribute vec2 a_position;\n" +
			"attribute vec4 a_color;\n" +
			"uniform mat4 u_projTrans;\n" +
			"varying vec4 vColor;\n" +
			"void main() {\n" +
			" vColor = a_color;\n" +
			" gl_Position = u_projTrans * vec4(a_position.xy, 0.0, 1.0);\n" +
			"}";

	/**
	 * Outputs the interpolated vertex color; the GL_ES guard supplies the precision statement that
	 * mobile GLSL requires.
	 */
	public static final String FRAG_SHADER = 
			"#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 vColor;\n"
			+ "void main() {\n"
			+ " gl_FragColor = vColor;\n"
			+ "}";
	
	/**
	 * Tiles owned by this group, in insertion order; when this list becomes empty, removePhysic
	 * runs the group cleanup.
	 */
	protected List<Tile> 	_shipTiles 			= null;
	/**
	 * One body shared by all tiles. It is null until the first tile is added and again after
	 * DestroyPhysicBody. Its user data is this group.
	 */
	protected Body			_physicBody 		= null;
	/**
	 * When set, act() clamps the body's angular velocity to plus or minus _maxVel, in Box2D units
	 * of radians per second.
	 */
	private boolean 		_fastRotationBlock 	= false;
	private float			_maxVel				= 5.0f;
	/**
	 * PhysicsAction bound to _physicBody; it is attached in CreatePhysicBody and detached in
	 * DestroyPhysicBody.
	 */
	public Action			_aiAction 			= null;
	public Level		_level 				= null;
	private boolean			_grabbable			= true;
	/**
	 * _dirty guards _bounds and _dirty2 guards _boundingBox; act() sets both every frame because
	 * these are stage coordinates that follow the group's transform.
	 */
	private Vector3[]		_bounds				= null;
	private BoundingBox		_boundingBox		= null;
	private boolean			_dirty				= true;
	private boolean			_dirty2				= true;
	private Rectangle		_groupRectangle		= null;
	/**
	 * _dirty3 to _dirty6 guard the rectangle, mesh, convex hull and path; only AddTile and
	 * RemoveShipTile set them again.
	 */
	private boolean			_dirty3				= true;
	private Mesh			_mesh				= null;
	private boolean			_dirty4				= true;
	private Polygon			_convexHull			= null;
	private boolean			_dirty5				= true;
	private Path<Vector2>	_bezierHull			= null;
	private boolean			_dirty6				= true;
	
	
	/**
	 * Toggles read only by drawDebug.
	 */
	private boolean			_showShipTile		= true;
	private boolean			_showBounds			= true;
	private boolean			_showMassCenter 	= true;
	private boolean			_showPosition 		= true;
	private boolean			_showVelocity		= true;
	private boolean			_drawEnergyShield	= true;
	
	
	/**
	 * Multiplies shield vertices about the hull's coordinate origin, not its centre; with 1.1 a
	 * hull vertex (20,10) becomes (22,11). The debug outline uses the same factor.
	 */
	private float					_shieldScale = 1.1f;
	private EnergyShield			_energyShield = null;
	/**
	 * Checked only in AddTile; when false, an existing shield is destroyed there and no new one is
	 * created.
	 */
	private boolean					_enableEnergyShield = true;
	private List<IShipGroupListener>_shipGroupListener = null;
	
	/**
	 * Construction compiles the shader, so it needs a live GL context; a compile failure throws
	 * with the shader log. Pedantic mode is off, so setting uniforms or attributes the shader
	 * lacks does not throw.
	 */
	public TileGroup()
	{
		super();
		_shipTiles = new ArrayList<Tile>();
		_shipGroupListener = new ArrayList<IShipGroupListener>();
		
		 ShaderProgram.pedantic = false;
		 _shaderProgram = new ShaderProgram(VERT_SHADER, FRAG_SHADER);
	        if (!_shaderProgram.isCompiled())
	            throw new GdxRuntimeException(_shaderProgram.getLog());
	}

	/**
	 * The order of steps matters. The first tile sets the group size that applyPhysic reads.
	 * Fixtures must exist before the shield is rebuilt, because the shield's hull is recomputed
	 * from the tile polygons that applyPhysic has just positioned. Listeners hear about each
	 * module in the tile's slots, then about the tile, and the tile is told last.
	 */
	public void AddTile( Tile tile )
	{
		tile.RemoveFromShipTileGroup();
		if( _shipTiles.add( tile ) )
		{
			//update dirty flags:
			_dirty3 = true;
			_dirty4 = true;
			_dirty5 = true;
			_dirty6 = true;
			
			tile._shipTileGroup = this;
			addActor( tile );
			
			// Only the first tile sizes the group and centres its origin; later tiles leave width
			// and height unchanged.
			if( _shipTiles.size() == 1 )
			{
				this.setWidth( tile.getWidth() );
				this.setHeight( tile.getHeight() );
				this.setOrigin( this.getWidth() / 2, this.getHeight() / 2 );
			}
			
			applyPhysic( tile );

			// The shield bakes its fixtures from the hull at construction, so a new tile means a
			// new shield rather than an update.
			if( _energyShield != null )
			{
				_energyShield.Destroy();
				removeAction( _energyShield );
				_energyShield = null;
			}
			if( _enableEnergyShield )
			{
				_energyShield = new EnergyShield();
				addAction( _energyShield );
			}
			
			
			
			//fire event for modulanbindungen

			for( SlotGroup slotGroup : tile.GetSlotGroups() )
			{
				for( Slot slot : slotGroup.GetSlots() )
				{
					Modul modul = slot.GetModul();
					if( modul != null )
					{
						for(IShipGroupListener listener : _shipGroupListener)
							listener.OnShipModulAdded( modul );
					}
				}
			}
			
			for(IShipGroupListener listener : _shipGroupListener)
				listener.OnShipTileAdded( tile );
			
			
			tile.onAddedToShipTileGroup( this );
		}
	}
	

	/**
	 * Does nothing unless the tile was in the list. The tile is removed from the list before
	 * removePhysic runs, so the empty-list cleanup there sees the new size.
	 */
	public void RemoveShipTile( Tile tile )
	{
		if( _shipTiles.remove( tile ) )
		{
			//update dirty flags:
			_dirty3 = true;
			_dirty4 = true;
			_dirty5 = true;
			_dirty6 = true;
			
			tile._shipTileGroup = null;
			removeActor( tile );
			removePhysic( tile );
			
			// Rebuild the shield so it matches the remaining tiles.
			if( _shipTiles.size() > 0 && _energyShield != null )
			{
				_energyShield.Destroy();
				removeAction( _energyShield );
				_energyShield = new EnergyShield();
				addAction( _energyShield );
			}
			
			
			//fire event for modulanbindungen

			for( SlotGroup slotGroup : tile.GetSlotGroups() )
			{
				for( Slot slot : slotGroup.GetSlots() )
				{
					Modul modul = slot.GetModul();
					if( modul != null )
					{
						for(IShipGroupListener listener : _shipGroupListener)
							listener.OnShipModulRemoved( modul );
					}
				}
			}
			
			for(IShipGroupListener listener : _shipGroupListener)
				listener.OnShipTileRemoved( tile );

			tile.onRemovedFromShipTileGroup( this );			
		}	
	}
	
	
	
	/**
	 * Idempotent; the first call needs _level to provide the Box2D world.
	 */
	private void CreatePhysicBody()
	{
		if( _physicBody == null )
		{
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.DynamicBody;
			_physicBody = _level.b2world().createBody( bodyDef );
			_physicBody.setUserData( this );
			
			_aiAction = new PhysicsAction(_physicBody);
			addAction( _aiAction );
		}
	}
	
    /**
     * Destroys only the fixtures this tile recorded, which leaves the other tiles' fixtures on the
     * shared body.
     */
    private void removePhysic(Tile tile)
	{
		//delete old fixtures
		if( _physicBody != null )
			for( Fixture curFixture : tile.GetFixtures() )
				_physicBody.destroyFixture( curFixture );
		
		//clean up if no tile is left
		if( _shipTiles.size() == 0 )
		{
			RemoveShipTileGroup();
			if( _energyShield != null )
			{
				_energyShield.Destroy();
				_energyShield = null;
			}
		}	
	}
    
    
	/**
	 * Maps the tile into the body frame. With tile position (px,py), size (tw,th) and group size
	 * (gw,gh), newPos works out to (px+tw/2-gw/2, py+th/2-gh/2), the tile centre measured from the
	 * group centre. For example, a 32x32 tile at (32,0) in a 64x64 group gives (16,-16). newOrigin
	 * reduces to (ox-tw/2, oy-th/2), so an origin at (16,16) in that tile gives (0,0).
	 */
	private void applyPhysic(Tile tile)
	{
		//create physic body if not yet existing
		CreatePhysicBody();
		
		Vector2 pos 	= new Vector2( tile.getX(), tile.getY() );
		Vector2 origin 	= new Vector2( tile.getOriginX(), tile.getOriginY() );
		float angle 	= tile.getRotation();
		
		List<Polygon> polygons = tile.GetPolygons();
		if( polygons != null )
		{
			for( Polygon poly : polygons)
			{
				FixtureDef fX = new FixtureDef();
				fX.density = 0.5f;
				fX.friction = 1;
				fX.restitution = 0.6f;
				PolygonShape shape = new PolygonShape();
				
				
            	Vector2 v0 = new Vector2( -tile.getWidth()/2, tile.getHeight()/2);		//top-left vertex of tile
	        	Vector2 v1 = new Vector2( -getWidth()/2, getHeight()/2);		//top-left corner of group
	        	Vector2 d0 = v1.cpy().sub( new Vector2( -pos.x, pos.y ) );
	        	Vector2 newPos = new Vector2( -(v0.x-d0.x), v0.y-d0.y );
	            
	        	
	        	Vector2 d1 = v1.cpy().sub( new Vector2( -origin.x, origin.y ) );
	        	Vector2 newOrigin = new Vector2( -(v1.x-d1.x-v0.x), v1.y-v0.y-d1.y );		//calc object origin
	        	
				// This mutates the tile's own polygons; GetConvexHull and GetMesh later read the
				// same transformed vertices. Polygon rotation is in degrees, and Box2D accepts at
				// most eight vertices per polygon shape.
				poly.setPosition( newPos.x, newPos.y );
				poly.setOrigin( newOrigin.x, newOrigin.y );
				poly.setRotation( angle );
				shape.set( poly.getTransformedVertices() );
				
				fX.shape = shape;
				// Each fixture is recorded on the tile so that removePhysic can later destroy
				// exactly these fixtures.
				Fixture fixture = _physicBody.createFixture( fX );
				tile.GetFixtures().add( fixture );
			}
		}
		else
			System.out.println("ERROR: ShipTileGroup has no polygons");
		
		// Recomputes mass and centre from every fixture, so GetMassCenter reflects the new tile.
		_physicBody.resetMassData();
	}
	
	

	
	/**
	 * Returns the first match in tile order, or null; a null id matches nothing.
	 */
	public Tile GetShipTileById(String id)
	{
		for(Tile tile : _shipTiles )
		{
			if( tile.GetId().equals( id ) )
				return tile;
		}
		return null;
	}
	 
	 
	/**
	 * Concatenates the slots of each tile in tile order; with no tiles the result is an empty
	 * list.
	 */
	public List<Slot> FindSlotsByModulType(ModulType type)
	{
		List<Slot> retSlots = new ArrayList<Slot>();
		 
		for(Tile tile : _shipTiles )
		{
			retSlots.addAll( tile.FindSlotsByModulType( type ) );
		}
		 
		return retSlots;
	}
	 
	 
	public boolean HasModul( Class<?> cls )
	{
		for(Tile tile : _shipTiles )
		{
			if( tile.HasModul( cls ) )
				return true;
		}
		return false;
	}
	 
	/**
	 * T is chosen by the caller and is not checked against cls here.
	 */
	public <T> List<T> FindModulsByClass( Class<?> cls )
	{
		List<T> retModuls = new ArrayList<T>();
		
		for(Tile tile : _shipTiles )
			retModuls.addAll( tile.FindModulsByClass( cls ) );
		
		return retModuls;
	} 
	 
	public Slot GetSlotById(Tile tile, String id)
	{
		return tile.GetSlotById( id );
	}
	

	 
	/**
	 * Destroys the whole shared body whatever the tile argument is. In DeleteAllBodies, every call
	 * after the first finds a null body and does nothing.
	 */
	public void DeleteBody( Tile tile )
	{
		DestroyPhysicBody();
	}
	 
	 
	
	public Actor GetSlotGroup(Tile tile, int pos )
	{
		return tile.GetSlotGroup( pos );
	}
	 
	
	public Body GetPhysicBody()
	{
		return _physicBody;
	}

	
	public void DeleteAllBodies()
	{
		for(Tile tile : _shipTiles )
		{
			DeleteBody( tile );
		}
	}
	
	/**
	 * Returns the first non-null slot in tile order, or null.
	 */
	public Slot GetSlotById(String id)
	 {
		 Slot slot = null;
		 
		 for(Tile tile : _shipTiles )
		 {
			 if( ( slot = tile.GetSlotById( id ) ) != null  )
				 return slot;
		 }
		 return null;
	 }
	 
	/**
	 * This null initializer runs before the constructor body, so the program compiled in the
	 * constructor is kept.
	 */
	private ShaderProgram _shaderProgram = null;
	
	@Override
	 public void act(float delta)
	 {
		 _dirty2 = _dirty = true;
		 
		 // Example with _maxVel 5: a spin of -7.2 is set to -5, while a spin of 3 is left alone
		 // and setAngularVelocity is not called.
		 if( _fastRotationBlock && _physicBody != null )
		 {
			float angVelocity = _physicBody.getAngularVelocity();
		 	boolean upd = false;
		 	if( angVelocity < -1.0f*_maxVel )
		 	{
		 		angVelocity = -1.0f*_maxVel;
		 		upd = true;
		 	}
		 	if( angVelocity > _maxVel )
		 	{	
		 		angVelocity = _maxVel;
		 		upd = true;
		 	}
		 	if( upd )
		 		_physicBody.setAngularVelocity( angVelocity );
		 }
		 
		 // Moves the shield body before super.act runs the attached actions, including the
		 // shield's own act.
		 if( _energyShield != null )
			 _energyShield.Update();
		 super.act( delta );
	 }


	/**
	 * Destroying the body also destroys all of its fixtures. Removing the PhysicsAction keeps it
	 * from acting on a body that no longer exists.
	 */
	private void DestroyPhysicBody()
	{
		if( _physicBody != null )
		{
			_physicBody.getWorld().destroyBody( _physicBody );
			_physicBody = null;
		}
		if( _aiAction != null )
		{
			removeAction( _aiAction );
			_aiAction = null;
		}
	}
 
	/**
	 * Body-local centre, copied; (0,0) when there is no body.
	 */
	public Vector2 GetMassCenter()
	{
		if( _physicBody == null )
			return new Vector2(0,0);
		MassData m = _physicBody.getMassData();
		return new Vector2( m.center );
	}
	
	
	/**
	 * World-space centre; (0,0) when there is no body.
	 */
	public Vector2 GetGlobalMassCenter()
	{
		if( _physicBody == null )
			return new Vector2(0,0);
		return _physicBody.getWorldCenter();
	}
	
	/**
	 * Gives every fixture on the body the same category and mask bits, replacing any earlier
	 * filter.
	 */
	private void applyFilter( Body body, short categoryBits, short maskBits )
	{
		for(int i=0; i<body.getFixtureList().size; i++)
		{
			Fixture fixture = body.getFixtureList().get(i);
			Filter filter = new Filter();
			filter.maskBits = maskBits;
			filter.categoryBits = categoryBits;
			fixture.setFilterData( filter );
		}
	}
	
	
	public void disablePhysicBodyCollision(boolean dis)
	{
		if( _physicBody != null )
		{
			if( (dis) )
			{
				
			}
		}
	}
	
	public void disableCollision(boolean dis)
	{
		disablePhysicBodyCollision( dis );
        if( _energyShield != null )
        	_energyShield.disablePhysicBodyCollision( dis );
	}
	
	
	/**
	 * Requires _physicBody and _level. The screen point is taken into level coordinates and then
	 * into body-local coordinates t2. scl(-1) negates t2 in place, and m1.mul(m0) also changes m1.
	 * Applying m2 to the origin yields -t2 rotated by the body angle: for t2=(1,0) and angle 0 the
	 * result is (-1,0).
	 */
	public Vector2 ScreenToLocalPhysicBody( Vector2 pos )
	{
		 //object transformations
		 Vector2 t = _level.screenToLocalCoordinates( new Vector2( pos.x, pos.y ) );
		 Vector2 t2 = _physicBody.getLocalPoint( t );
		 
		 Matrix3 m0 = new Matrix3();
		 m0.translate( t2.scl(-1) );
		 
		 float angle = _physicBody.getAngle();
		 Matrix3 m1 = new Matrix3();
		 m1.rotate( (float) Math.toDegrees( angle ) );
		 
		 Matrix3 m2 = m1.mul( m0 );
		 
		 return new Vector2(0,0).mul( m2 );
	}
	
	
	
  /**
   * Turns on the clamp that act() applies each frame.
   */
  public void SetFastRotationBlock(float maxAngularVelocity )
  {
	  _fastRotationBlock = true;
	  _maxVel = maxAngularVelocity;
  }
	 
  /**
   * Turns off the clamp and restores the default limit.
   */
  public void RemoveFastRotationBlock()
  {
	  _fastRotationBlock = false;
	  _maxVel = 5.0f;
  }
  
  
  public Level GetUniverse()
  {
	  return _level;
  }
	 
  public boolean IsGrabbable()
  {
	  return _grabbable;
  }
  
  public void SetGrabbable(boolean grabbable)
  {
	  _grabbable = grabbable; 
  }
  

  /**
   * Sets the body's world position and keeps its angle; without a body nothing happens.
   */
  public void SetPosition( Vector2 pos )
  {
	  if( _physicBody != null )
	  {
		float angle = _physicBody.getAngle();
		_physicBody.setTransform( pos, angle );
	  }
  }
  
  
  /**
   * Angle is in radians, as Box2D expects; the body keeps its current position.
   */
  public void SetRotation( float angle )
  {
	  if( _physicBody != null )
	  {
		Vector2 pos = _physicBody.getPosition();
		_physicBody.setTransform( pos, angle );
	  }
  }


  
public int GetShipTileSize()
{
	return _shipTiles.size();
}

 
 
	/**
	 * Hook run by removePhysic once the last tile is removed.
	 */
	public void RemoveShipTileGroup()
	{	
	}
	
	
	/**
	 * Union of the children's unrotated rectangles in group-local space. It is seeded from the
	 * first child so that (0,0) is not forced into the result; with no children it is a zero
	 * rectangle at the origin. For children (0,0,32,32) and (32,-16,32,32) the union is
	 * (0,-16,64,48). The result is cached until a tile is added or removed.
	 */
	private Rectangle CalculateGroupRectangle(Group group)
	{
	   if( _dirty3 )
	   {
		   _dirty3 = false;
		   //generate rect incl all actors, as actors may not begin at (0/0)
		   Vector2 rectLeftBottom = new Vector2( 0, 0 );
		   Vector2 rectRightTop = new Vector2( 0, 0 );
		   
		   SnapshotArray<Actor> actors = group.getChildren();
		   int size = actors.size;
		   if( size != 0 )
		   {   
		       Actor actor = actors.get( 0 );
		       rectLeftBottom.x = actor.getX();
		       rectLeftBottom.y = actor.getY();
		       rectRightTop.x = rectLeftBottom.x + actor.getWidth();
		       rectRightTop.y = rectLeftBottom.y + actor.getHeight();
	       }
		   
		   for( int i=1; i<size; i++ )
		   {
		       Actor actor = actors.get( i );
		       float actorLeftBottomX = actor.getX();
		       float actorLeftBottomY = actor.getY();
		       float actorRightTopX = actor.getWidth()+actorLeftBottomX;
		       float actorRightTopY = actor.getHeight()+actorLeftBottomY;
		       
		       if( actorLeftBottomX < rectLeftBottom.x ) 	rectLeftBottom.x = actorLeftBottomX;
		       if( actorLeftBottomY < rectLeftBottom.y ) 	rectLeftBottom.y = actorLeftBottomY;
		       if( actorRightTopX > rectRightTop.x ) 		rectRightTop.x = actorRightTopX;
		       if( actorRightTopY > rectRightTop.y ) 		rectRightTop.y = actorRightTopY;
		   }
		   _groupRectangle = new Rectangle( rectLeftBottom.x, rectLeftBottom.y, rectRightTop.x - rectLeftBottom.x, rectRightTop.y - rectLeftBottom.y );
	   }
	   return _groupRectangle;
	}
	
	
	/**
	 * Recomputed at most once per frame, because act() sets _dirty again.
	 */
	public Vector3[] GetBounds()
	{
		if( _dirty )
		{
			_bounds = GetBounds( this );
			_dirty = false;
		}
		return _bounds;
	}
	
	/**
	 * GetBounds runs first so _bounds is current before it is converted.
	 */
	public BoundingBox GetBoundingBox()
	{
		Vector3[] bounds = GetBounds();
		
		if( _dirty2 )
		{
			_boundingBox = BoundsToBoundingBox( bounds );
			_dirty2 = false;
		}
		return _boundingBox;
	}
	
	public Rectangle GetAxisAlignRectangle()
	{
		return BoundingBoxToRectangle( GetBoundingBox() );
	}
	
	
	/**
	 * Corners are ordered left-bottom, right-bottom, right-top, left-top, so drawDebug can join
	 * consecutive entries and wrap the last to the first. localToStageCoordinates overwrites the
	 * vector it is given and returns it.
	 */
	private Vector3[] GetBounds( Group group )
	{
		 Rectangle groupRectangle = CalculateGroupRectangle( group );
		 Vector2 leftBottom = new Vector2( groupRectangle.x, groupRectangle.y );
		 Vector2 rightBottom = new Vector2( groupRectangle.x+groupRectangle.getWidth(), groupRectangle.y );
		 Vector2 rightTop = new Vector2( groupRectangle.x+groupRectangle.getWidth(), groupRectangle.y+groupRectangle.getHeight() );
		 Vector2 leftTop = new Vector2( groupRectangle.x, groupRectangle.y+groupRectangle.getHeight() );
		 
		 leftBottom = group.localToStageCoordinates( leftBottom );
		 rightBottom = group.localToStageCoordinates( rightBottom );
		 rightTop = group.localToStageCoordinates( rightTop );
		 leftTop = group.localToStageCoordinates( leftTop );
		 
		 Vector3[] bounds = new Vector3[] { new Vector3( leftBottom.x, leftBottom.y, 0 ), new Vector3( rightBottom.x, rightBottom.y, 0 ),
		 								   new Vector3( rightTop.x, rightTop.y, 0 ), new Vector3( leftTop.x, leftTop.y, 0 ) };
		 return bounds;
	}
	
	
	/**
	 * The box spans the minimum and maximum of the given points.
	 */
	public static BoundingBox BoundsToBoundingBox(Vector3[] bounds)
	{
		 BoundingBox boundingBox = new BoundingBox();
		 boundingBox.set( bounds );
		 return boundingBox;
	}
	
	/**
	 * Scratch vectors shared by all instances; the method returns a new Rectangle, so callers
	 * never receive them.
	 */
	private static Vector3 _tmpMin = new Vector3();
	private static Vector3 _tmpVec2j1 = new Vector3();
	public static Rectangle BoundingBoxToRectangle(BoundingBox boundingBox)
	{
		Vector3 min = boundingBox.getMin( _tmpMin );
		Vector3 max = boundingBox.getMax( _tmpVec2j1 );
		
		return new Rectangle( min.x, min.y, max.x-min.x, max.y-min.y );
	}
	
	
	/**
	 * Stage-space direction from local (0,1) toward local (0,0). For an unrotated, unscaled group
	 * this is (0,-1).
	 */
	public Vector2 GetGlobalForwardVector()
	{
		return localToStageCoordinates( new Vector2(0,0)).sub( localToStageCoordinates( new Vector2(0,1)) ).nor();
	}
	
	/**
	 * Same construction with local (1,0); for an unrotated, unscaled group this is (-1,0).
	 */
	public Vector2 GetGlobalUpVector()
	{
		return localToStageCoordinates( new Vector2(0,0)).sub( localToStageCoordinates( new Vector2(1,0)) ).nor();
	}
	
    /**
     * Releases the body, the PhysicsAction and the GL shader; __onAddedToUniverse recreates the
     * shader.
     */
    public void __onRemovedFromUniverse( Level level)
    {
		DestroyPhysicBody();
		if( _shaderProgram != null )
		{
			_shaderProgram.dispose();
			_shaderProgram = null;
		}
    }
    
    public void __onAddedToUniverse( Level level)
    {
    	if( _shaderProgram == null )
    		_shaderProgram = new ShaderProgram(VERT_SHADER, FRAG_SHADER);
    }
    
    /**
     * Each section begins and ends its own ShapeRenderer batch, so the caller must not have a
     * batch open. The bounds loop with i from 1 to 4 draws the edges 0-1, 1-2, 2-3 and 3-0. The
     * velocity line shows the distance the body would travel in one second.
     */
    public void drawDebug(final ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
	{
		if( _showShipTile )
			for(Tile tile : _shipTiles )
				tile.drawDebug(shapeRenderer, font, spriteBatch);
		
		if( _showBounds )
		{
			Gdx.gl.glLineWidth(1);
			Vector3[] bounds = GetBounds();
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.begin( ShapeType.Line );
			for( int i=1; i<bounds.length+1; i++ )
				shapeRenderer.line( bounds[(i-1)%bounds.length].x, bounds[(i-1)%bounds.length].y, bounds[i%bounds.length].x, bounds[i%bounds.length].y );
			shapeRenderer.end();
			
			shapeRenderer.setColor(Color.ORANGE);
			shapeRenderer.begin( ShapeType.Line );
			
			Rectangle axisAlignedRect = BoundingBoxToRectangle( BoundsToBoundingBox( bounds ) );
			shapeRenderer.rect( axisAlignedRect.x, axisAlignedRect.y, axisAlignedRect.width, axisAlignedRect.height );
			shapeRenderer.end();
		}
		
		if( _showMassCenter )
		{
			Vector2 massCenter = GetGlobalMassCenter();
			
			Gdx.gl20.glLineWidth(2);
			shapeRenderer.setColor(Color.CYAN);
			shapeRenderer.begin( ShapeType.Line );
			shapeRenderer.circle(massCenter.x, massCenter.y, 10);
			shapeRenderer.end();
		}
		
		if( _showPosition && _physicBody != null )
		{
			Vector2 bodyPos = _physicBody.getPosition();
			
			float radius = 5;
			Gdx.gl20.glLineWidth(2);
			shapeRenderer.setColor(Color.GREEN);
			shapeRenderer.begin( ShapeType.Filled );
			shapeRenderer.circle(bodyPos.x, bodyPos.y, radius );
			shapeRenderer.end();
		}
		
		if( _showVelocity && _physicBody != null )
		{
			Vector2 start = _physicBody.getPosition();
			Vector2 velo = _physicBody.getLinearVelocity();
			Vector2 end = new Vector2( start.x+velo.x, start.y+velo.y );
			
			Gdx.gl20.glLineWidth(3);
			shapeRenderer.setColor(Color.ORANGE);
			shapeRenderer.begin( ShapeType.Line );
			shapeRenderer.line( start, end );
			shapeRenderer.end();
		}
		
		if( _drawEnergyShield )
		{
			Path<Vector2> wayPoints = GetBezierHull();
			if( wayPoints != null )
			{
				Gdx.gl20.glLineWidth( 2.0f );
				shapeRenderer.setColor( Color.GREEN );
				shapeRenderer.begin( ShapeType.Line );
				// Samples 20 segments in steps of 0.05. The 1.00001 limit keeps the last step when
				// accumulated float error pushes i slightly past 1.
				for( float i=0.05f; i<=1.00001f; i+=0.05f )
				{
					Vector2 p0 = new Vector2();
					wayPoints.valueAt( p0, i-0.05f );
					wayPoints.valueAt( tmpV, i );
					
					Matrix3 m0 = new Matrix3();
					m0.translate( getX()+getWidth()/2, getY()+getHeight()/2 );
					Matrix3 m1 = new Matrix3();
				  	m1.rotate( getRotation() );
					Matrix3 m2 = new Matrix3();
					m2.scale( _shieldScale, _shieldScale );	
					// Each point is rotated, then scaled by _shieldScale, then moved to the group
					// centre in parent coordinates.
					Matrix3 mat = m0.mul( m2 ).mul( m1 );
					
					Vector2 int1 = p0.cpy().mul( mat );
					Vector2 int2 = tmpV.cpy().mul( mat );
					
					shapeRenderer.line( int1.x, int1.y, int2.x, int2.y );
				}
				shapeRenderer.end();
			}
		}
		
	
		
		if( _energyShield!= null )
			_energyShield.drawDebug(shapeRenderer, font, spriteBatch);
	}
    
    

    
	
    /**
     * The update argument matters only when a rebuild happens, which is after a tile is added or
     * removed. The previous mesh is disposed before it is replaced, and every polygon is colored
     * red.
     */
    public Mesh GetMesh( boolean update )
    {
    	if( _dirty4 )
    	{
        	MeshBatch meshBatch = new MeshBatch();
	        for( Tile tile : _shipTiles )
	        	for( Polygon polygon : tile.GetPolygons() )
	        		meshBatch.addPolygon( polygon, new Color( 1, 0, 0, 1 ), update );
	        if( _mesh != null )
	        	_mesh.dispose();
	        _mesh = meshBatch.GetMesh();
	        meshBatch.trace();
	        _dirty4 = false;
    	}
        return _mesh;
    }


	/**
	 * Collects the transformed vertices of every tile polygon as flat x,y pairs and runs the
	 * Jarvis march on them. A result longer than two floats replaces the cached hull; otherwise
	 * the earlier hull, which may be null, is kept.
	 */
	public Polygon GetConvexHull()
	{
		if( _dirty5 )
		{
			FloatArray p = new FloatArray();
			
			for( Tile tile : _shipTiles )
			{
				List<Polygon> polygons = tile.GetPolygons();
				if( polygons != null )
				{
					for( Polygon polygon : polygons)
						p.addAll( polygon.getTransformedVertices() );
				}
				else
					System.out.println("ERROR: ShipTileGroup has no polygon for convex hull");
			}

			ConvexHull_JarvisMarch convexHull = new ConvexHull_JarvisMarch();
			float[] input = p.toArray();
			float[] output = convexHull.computeHull( input );

			if( output.length > 2 )
				_convexHull = new Polygon( output );

			_dirty5 = false;
		}
		return _convexHull;
	}
    
	
	/**
	 * Splits the hull's flat array into points: [x0,y0,x1,y1] becomes (x0,y0) and (x1,y1). The
	 * flag is cleared even when there is no hull, so a failure is not retried until the next tile
	 * change.
	 */
	public Path<Vector2> GetBezierHull()
	{
		if( _dirty6 )
		{
			Polygon polygon = GetConvexHull(); 
			if( polygon != null )
			{
				float[] floatPoints = polygon.getVertices();
				Vector2[] points = new Vector2[ floatPoints.length / 2 ];		//pair between value[i] and value[i+1]
				for( int i=1; i<floatPoints.length; i+=2 )
				{
					float x = floatPoints[i-1];
					float y = floatPoints[i];
					
					points[ (i-1)/2 ] = new Vector2(x,y);
				}
				_bezierHull = new LinearPath<Vector2>( points, true );
			}
			else
				System.out.println("ERROR: ShipTileGroup has no convex hull fpor bezier hull");
			
			_dirty6 = false;
		 }
		 return _bezierHull;
	}


	
	/**
	 * Action that owns a separate sensor body shaped like the scaled hull. Update keeps that body
	 * on the group centre each frame, and act ages the recorded Hit entries until they expire.
	 */
	private class EnergyShield extends Action implements IContactListener
	{
		private Body		_body_energyShield = null;
		private List<Hit>		_hits = null;
		
		
		@Override
		public void beginContact(Object other, ContactInfo contactInfo)
		{
			// Contacts with the shield itself or with its owning group are ignored.
			if( other == this || other == TileGroup.this )
				return;
			
			System.out.println( other );

			
			// Only a Machine owner records hits, and only from another TileGroup or EnergyShield.
			// Each hit gets a random position in [0,1], a lifetime of 0.5 seconds and a length of
			// 0.4.
			if( TileGroup.this instanceof Machine )
			{
				boolean otherIsTileGroup = other instanceof TileGroup;
				boolean otherIsEnergyShield = other instanceof EnergyShield;
				
				if( otherIsTileGroup || otherIsEnergyShield )
				{
					Hit hit = new Hit();
					hit.pos = MathUtils.random( 0f, 1f );
					hit.max_time = 0.5f;
					hit.time = hit.max_time;
					hit.length = 0.4f;
					
					_hits.add( hit );

					if( otherIsTileGroup )
					{
						TileGroup tileGroup = (TileGroup) other;
						Vector2 p0 = TileGroup.this.localToAscendantCoordinates( _level, new Vector2( TileGroup.this.getWidth()/2, TileGroup.this.getHeight()/2) );
						Vector2 p1 = tileGroup.localToAscendantCoordinates( _level, new Vector2( tileGroup.getWidth()/2, tileGroup.getHeight()/2) );
						
						//normierter vector des abstandes vom shield zur collisionsquelle
						Vector2 normedLine = p1.sub(p0).nor();
					}
				}
			}

		}

		@Override
		public void endContact(Object other, ContactInfo contactInfo)
		{
			if( other == this)
				return;

		}
	
		
		
		/**
		 * Walks backwards so that removing an entry by index does not skip the next one. At 60 fps
		 * a hit lasts about 31 frames. Returning false keeps the action attached until
		 * removeAction.
		 */
		@Override
		public boolean act(float delta)
		{
			
			for( int i=_hits.size()-1; i>=0; i-- )
			{
				Hit hit = _hits.get( i );
				hit.time -= delta;
				if( hit.time < 0 )
					_hits.remove( i );
			}
			
			return false;
		}
		
	
		/**
		 * Builds its body immediately, so the outer _level must be set and the tile polygons
		 * already placed.
		 */
		public EnergyShield()
		{
			super();
			_hits = new ArrayList<Hit>();
			init();
		}
		
		
		/**
		 * Ear clipping splits the hull into triangles, and each triangle becomes one sensor
		 * fixture.
		 */
		private void init()
		{
			//create body and set position

			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.DynamicBody;
			_body_energyShield = _level.b2world().createBody( bodyDef );
			_body_energyShield.setUserData( this );
			Polygon polygon = GetConvexHull();
			if( polygon != null )
			{
				float[] vertices = polygon.getVertices();
				EarClippingTriangulator e = new EarClippingTriangulator();
				ShortArray indices = e.computeTriangles( vertices );
				short[] res = indices.toArray();

				for( int i=3; i<=res.length; i+=3 )
				{
					FixtureDef fX = new FixtureDef();
					fX.isSensor = true;
					
					PolygonShape shape = new PolygonShape();
					float[] polyVertices = new float[6];
					for( int j=1; j<polyVertices.length; j+=2 )
					{
						//make shape bigger
						int vertexIndex = ((int)res[ (i-(polyVertices.length-1-(j-1))/2) -1]) * 2;
						
						polyVertices[j-1] = vertices[ vertexIndex ];
						polyVertices[j] = vertices[ vertexIndex+1 ];
						
						polyVertices[j-1] *= _shieldScale;
						polyVertices[j] *= _shieldScale;
					}
					shape.set( polyVertices );
					fX.shape = shape;
					_body_energyShield.createFixture( fX );
				}
			}
			else
				System.out.println("ERROR: ShipTileGroup has no convex hull");
		}
		
		
		/**
		 * Clears the field, so a second call does nothing.
		 */
		public void Destroy()
		{
			if( _body_energyShield != null )
			{
				_level.b2world().destroyBody( _body_energyShield );
				_body_energyShield = null;
			}
		}


		
		/**
		 * Places the body at the group centre in the level's coordinates and converts the actor's
		 * degrees to radians.
		 */
		private void Update()
		{
			if( _body_energyShield != null )
			{
				Vector2 p = localToAscendantCoordinates( _level, new Vector2( getWidth()/2, getHeight()/2) );
				float angle = getRotation()*MathUtils.degreesToRadians;
				
				_body_energyShield.setTransform( p.x, p.y, angle );
			}
		}
		
		public void disablePhysicBodyCollision(boolean dis)
		{
			if( _body_energyShield != null )
			{
				
			}
				
		}
		
		public void drawDebug(final ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
		{
		}
		
		private class Hit
		{
			float pos = -1;
			float max_time = 0;
			float time = 0;
			float length = 0;
			
			/**
			 * Falls from 1 at creation to 0 at expiry. With the default max_time of zero the
			 * result is not finite.
			 */
			public float normedTime()
			{
				return 1/max_time*time;
			}
		}
		
		
	}



	/**
	 * Duplicates are allowed and are notified once per entry.
	 */
	public void AddShipGroupListener(IShipGroupListener shipGroupListener)
	{
		_shipGroupListener.add( shipGroupListener );
	}
	
	/**
	 * Removes one matching entry. Changing the list from inside a callback would break the
	 * for-each loops in AddTile and RemoveShipTile.
	 */
	public void RemoveShipGroupListener(IShipGroupListener shipGroupListener)
	{
		_shipGroupListener.remove( shipGroupListener );
	}

	/**
	 * Callbacks fire in this order: the module events for the tile's slots, then the tile event.
	 */
	public static interface IShipGroupListener
	{
		void OnShipTileAdded(Tile t);
		void OnShipTileRemoved(Tile t);
		void OnShipModulAdded(Modul m);
		void OnShipModulRemoved(Modul m);	
	}
	
	
	
	
    int SAMPLE_POINTS = 100;
    float SAMPLE_POINT_DISTANCE = 1f / (float) SAMPLE_POINTS;
    int currentPath = 0;
    float speed = 0.2f;
    float zspeed = 1.f;
    float t, t2, zt;
    float avg_speed;
    float pathLength;
    float wait = 0f;
    boolean zigzag = false;
    final Vector2 tmpV = new Vector2();
    final Vector2 tmpV2 = new Vector2();
    final Vector2 tmpV3 = new Vector2();
    final Vector2 tmpV4 = new Vector2();
    /**
     * Reads Gdx.graphics while fields are initialized, so a group can only be built after the
     * backend has started.
     */
    float ZIGZAG_SCALE = 96 * Gdx.graphics.getDensity();
    
	public void onModulAdded(Modul m) { }
	public void onModulRemoved(Modul m) { }
	/**
	 * The group's own contact callbacks do nothing; contact handling is in EnergyShield.
	 */
	@Override
	public void beginContact(Object other, ContactInfo contactInfo) { }
	@Override
	public void endContact(Object other, ContactInfo contactInfo) {	}
}
